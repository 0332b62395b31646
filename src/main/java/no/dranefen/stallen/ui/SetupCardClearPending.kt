/*
 * Clears pending only while saving reads null, which is the state setupCardSlots leaves after a
 * save returns.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.MutableState
fun setupCardClearPending(pending: SnapshotStateMap<Int, Int>, saving: MutableState<String?>) {
    if (setupCardSaving(saving) == null) pending.clear()
}
