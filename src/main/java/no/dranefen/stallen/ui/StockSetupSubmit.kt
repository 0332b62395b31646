/*
 * Writes the default stock setup, clears busy, and sets failed when the store returns false.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

suspend fun stockSetupSubmit(
    store: FarmStore,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    failed: MutableState<Boolean>,
) {
    val ok = store.stockSetupDefaults()
    setStockSetupBusy(busy, false)
    if (!ok) setStockSetupFailed(failed, true)
    // onDone runs whether or not the defaults were written.
    onDone()
}
