/*
 * Saves the ledger flag; on failure it shows the error and sets enabled to !v, undoing the
 * requested value.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal suspend fun saveLedgerChange(
    store: FarmStore,
    v: Boolean,
    problem: MutableState<String?>,
    enabled: MutableState<Boolean>,
) {
    val saveError = store.setLedgerNow(v)
    if (saveError != null) {
        problem.value = saveError
        enabled.value = !v
    }
}
