/*
 * Records a "purchase" stock event for the given kind, using the quantity read from qty, then
 * clears busy.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockKindRow
import no.dranefen.stallen.stockEventOnce

suspend fun stockEventSubmit(
    store: FarmStore,
    kind: StockKindRow,
    clientId: String,
    onClose: () -> Unit,
    qty: MutableState<Double>,
    busy: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    val d = stockEventQty(qty)
    val s = stockEventOnce(store, kind.id, "purchase", d, clientId)
    setStockEventBusy(busy, false)
    // Null from stockEventOnce means success and closes the dialog. Any other string is stored in
    // problem.
    if (s == null) onClose() else setStockEventProblem(problem, s)
}
