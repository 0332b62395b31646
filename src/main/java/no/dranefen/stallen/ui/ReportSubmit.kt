/*
 * Reports a contact with the trimmed reason, then ends the working state and sets either error or
 * done.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.ContactEntry
import no.dranefen.stallen.FarmStore

// Sends the report, then shows either the error or the done state.
internal suspend fun submitReport(
    store: FarmStore,
    entry: ContactEntry,
    reason: MutableState<String>,
    working: MutableState<Boolean>,
    error: MutableState<String?>,
    done: MutableState<Boolean>,
) {
    val accountId = entry.account_id
    // Surrounding whitespace is stripped before sending.
    val s = reason.value.trim().toString()
    val result: String? = (store.reportContact(accountId, reason = s))
    working.value = false
    // A non-null result is shown as the error text, while null marks the report as done.
    if (result != null) {
        error.value = result
    } else {
        done.value = true
    }
}
