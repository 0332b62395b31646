/*
 * Records stock taken out of a kind as an "adjust" event, then clears busy and either closes or
 * stores the returned message.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockKindRow
import no.dranefen.stallen.stockEventOnce

suspend fun stockTakeOutSubmit(
    store: FarmStore,
    kind: StockKindRow,
    clientId: String,
    onClose: () -> Unit,
    qty: MutableState<Int>,
    busy: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    // taking out is recorded as a negative adjustment
    val d = -takeOutQty(qty).toDouble()
    // For example, taking out 4 units sends -4.0, because qty holds a whole count that is
    // converted and negated.
    val s = stockEventOnce(store, kind.id, "adjust", d, clientId)
    setTakeOutBusy(busy, false)
    if (s == null) onClose() else setTakeOutProblem(problem, s)
}
