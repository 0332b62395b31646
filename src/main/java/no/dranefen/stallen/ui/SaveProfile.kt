/*
 * Saves the trimmed name and equipe through the store, then sets either saved or an error message.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser

suspend fun saveProfile(
    store: FarmStore,
    name: MutableState<String>,
    me: FarmUser?,
    equipe: MutableState<String>,
    saved: MutableState<Boolean>,
    profileProblem: MutableState<String?>
) {
    val n = name.value.trim()
    // The name is only sent when it differs from the current one.
    val name = if (n == me?.name) null else n
    val e = equipe.value.trim()
    // On failure, the store's lastError is shown when it is present, otherwise a generic message.
    if (store.saveProfileNow(name, e)) saved.value = true
    else profileProblem.value = store.lastError ?: "Kunne ikke lagre. Prøv igjen."
}
