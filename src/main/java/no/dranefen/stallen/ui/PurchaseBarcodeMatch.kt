/*
 * Records a purchase of n scanned items and reports the result through three Compose states: busy,
 * a success text and an error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BarcodeMatch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.stockPurchaseOnce

// Kjører stockPurchaseOnce med clientId.

internal suspend fun purchaseBarcodeMatch(
    store: FarmStore,
    m: BarcodeMatch,
    n: Int,
    clientId: String,
    busy: MutableState<Boolean>,
    done: MutableState<String?>,
    failed: MutableState<String?>,
) {
    // The stored amount is n times m.qty; for example, n = 3 and qty = 12 store 36.
    val err = stockPurchaseOnce(store, m.kind_id, n * m.qty, clientId)
    // busy is cleared on both outcomes, before any message is set.
    busy.value = false
    if (err == null) {
        done.value = "$n × ${m.name} lagt på lageret."
    } else {
        failed.value = err
    }
}
