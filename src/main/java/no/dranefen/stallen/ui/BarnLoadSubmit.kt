/*
 * Records a "load" stock event for the chosen kind, using the quantity read from qty and passing
 * clientId along with it.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockKindRow
import no.dranefen.stallen.stockEventOnce

suspend fun barnLoadSubmit(
    store: FarmStore,
    chosen: StockKindRow,
    clientId: String,
    onClose: () -> Unit,
    qty: MutableState<Double>,
    busy: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    val d = barnLoadQty(qty)
    val s = stockEventOnce(store, chosen.id, "load", d, clientId)
    setBarnLoadBusy(busy, false)
    // A null result from stockEventOnce counts as success and closes the dialog. Any returned
    // string is kept as the problem.
    if (s == null) onClose() else setBarnLoadProblem(problem, s)
}
