/*
 * Turns the error-or-null result of barcodeForgetNow into screen state, and each call writes
 * exactly one of match or forgetFailed.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BarcodeMatch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.barcodeForgetNow

// Kaller barcodeForgetNow; ved suksess nullstilles treffet, ellers vises feilen.

internal suspend fun forgetBarcodeMatch(
    store: FarmStore,
    code: String,
    match: MutableState<BarcodeMatch?>,
    forgetFailed: MutableState<String?>,
) {
    val err = barcodeForgetNow(store, code)
    // A null result counts as success; on failure the current match stays shown next to the error.
    if (err == null) match.value = null
    else forgetFailed.value = err
}
