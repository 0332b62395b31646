/*
 * Flips the invoiced flag for one key's flis extras in a month, records the returned problem, then
 * increments the reload counter.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FlisExtra

suspend fun flisAdminInvoice(
    store: FarmStore,
    month: String,
    entry: Map.Entry<Int, List<FlisExtra>>,
    allInvoiced: Boolean,
    invoiceProblem: MutableState<String?>,
    reloadMonth: MutableIntState
) {
    // Negating allInvoiced unmarks a fully invoiced group.
    val e = store.flisInvoiced(month, entry.key, !allInvoiced)
    setInvoiceProblem(invoiceProblem, e)
    val i = readReloadCount(reloadMonth)
    writeReloadCount(reloadMonth, i + 1)
}
