/*
 * Writes meal corrections through the store one at a time and reports the outcome through shared
 * state holders.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

// Saves each changed meal's correction and stops once an error is set.
private suspend fun purringCardSave(
    changed: List<Pair<Meal, String?>>,
    store: FarmStore,
    errorState: MutableState<String?>,
    busyState: MutableState<Boolean>,
    savedState: MutableState<Boolean>,
) {
    for ((meal, delta) in changed) {
        val error = store.savePurring(meal, delta)
        if (error != null) {
            errorState.value = error
        }
        // This reads errorState rather than the local error, so an error already set on entry also
        // stops after the first meal.
        if (errorState.value != null) break
    }
    busyState.value = false
    if (errorState.value == null) savedState.value = true
}
