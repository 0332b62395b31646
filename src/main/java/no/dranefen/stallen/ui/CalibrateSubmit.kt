/*
 * Sends a "calibrate" stock event that carries newKg for one barn bale, then clears busy and
 * either closes or keeps the returned message.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockBarnBale
import no.dranefen.stallen.stockEventOnce

suspend fun calibrateSubmit(
    store: FarmStore,
    bale: StockBarnBale,
    newKg: Double,
    clientId: String,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    val s = stockEventOnce(store, bale.id, "calibrate", newKg, clientId)
    // Busy is reset before the branch, so it is cleared whether or not the event succeeded.
    setCalibrateBusy(busy, false)
    if (s == null) onClose() else setCalibrateProblem(problem, s)
}
