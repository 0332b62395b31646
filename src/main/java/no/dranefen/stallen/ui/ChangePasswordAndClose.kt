/*
 * Submits the old and new password through the store and writes the outcome into Compose state
 * owned by the caller.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import no.dranefen.stallen.FarmStore

// Maps the error codes of changePassword to messages; on success shows the done state briefly, then closes.
suspend fun changePasswordAndClose(
    store: FarmStore,
    onClose: () -> Unit,
    old: MutableState<String>,
    new: MutableState<String>,
    busy: MutableState<Boolean>,
    done: MutableState<Boolean>,
    error: MutableState<String?>
) {
    // null means success, and any other string is an error code; codes not listed below get a
    // generic message.
    val r = store.changePassword(old.value, new.value)
    busy.value = false
    if (r == null) {
        done.value = true
        // The one-second pause keeps the done state visible before onClose runs.
        delay(1000)
        onClose()
    } else when (r) {
        "locked" -> error.value = "For mange forsøk. Vent litt og prøv igjen."
        "http_429" -> error.value = "For mange forsøk. Vent litt og prøv igjen."
        "bad_old" -> error.value = "Det gamle passordet stemmer ikke."
        "demo" -> error.value = "Ikke i demostallen."
        else -> error.value = "Kunne ikke bytte. Prøv igjen."
    }
}
