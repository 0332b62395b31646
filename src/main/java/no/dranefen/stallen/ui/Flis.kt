package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// The shavings (flis) card and the admin's month list keep their state in these holders; the
// save bodies (FlisCardAdd.kt, FlisAdminInvoice.kt) write them through these setters.

fun setAdding(adding: MutableState<Boolean>, on: Boolean) {
    adding.value = on
}

fun setJustAdded(justAdded: MutableState<Boolean>, on: Boolean) {
    justAdded.value = on
}

/** The client id the next extra is sent with, so a retry of the same tap is not counted twice. */
fun setFlisId(flisId: MutableState<String>, id: String) {
    flisId.value = id
}

fun setProblem(problem: MutableState<String?>, error: String?) {
    problem.value = error
}

fun setInvoiceProblem(invoiceProblem: MutableState<String?>, error: String?) {
    invoiceProblem.value = error
}

/** The month list reloads each time this count changes. */
fun readReloadCount(reloadMonth: MutableIntState): Int = reloadMonth.intValue

fun writeReloadCount(reloadMonth: MutableIntState, count: Int) {
    reloadMonth.intValue = count
}
