/*
 * Submits the entered PIN through the store and writes the result into Compose state owned by the
 * caller.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

// Maps the error codes of setPin to messages; on success clears the entered code.
suspend fun savePinCode(
    store: FarmStore,
    code: MutableState<String>,
    busy: MutableState<Boolean>,
    saved: MutableState<Boolean>,
    error: MutableState<String?>
) {
    val p = store.setPin(code.value)
    // Cleared before branching, so busy ends false whatever the outcome.
    busy.value = false
    if (p == null) {
        saved.value = true
        // The code is cleared only on success, so a rejected code stays in place for editing.
        code.value = ""
    } else when (p) {
        "pin_taken" -> error.value = "Den koden er allerede i bruk i stallen. Velg fire andre sifre."
        "subscription_lapsed" -> error.value = "Stallen er i lesemodus til abonnementet er i orden."
        else -> error.value = "Kunne ikke lagre. Prøv igjen."
    }
}
