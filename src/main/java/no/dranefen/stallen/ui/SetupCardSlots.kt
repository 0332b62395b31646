/*
 * Saves slot count n for kind k through onSlots, then sets saving back to null.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.StockKindRow

suspend fun setupCardSlots(
    onSlots: suspend (StockKindRow, Int) -> String?,
    k: StockKindRow,
    n: Int,
    pending: SnapshotStateMap<Int, Int>,
    saving: MutableState<String?>,
    slotsProblem: MutableState<Pair<Int, String>?>,
) {
    val s = onSlots(k, n)
    setSetupCardSaving(saving, null)
    // On failure the kind's pending entry is removed and the message is stored under k.id, so it
    // shows against that kind.
    if (s != null) {
        pending.remove(k.id)
        setSetupCardSlotsProblem(slotsProblem, k.id to s)
    }
}
