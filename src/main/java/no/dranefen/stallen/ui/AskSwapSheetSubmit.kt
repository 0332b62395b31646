package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Meal

// Asks the user to swap the meal on the given day; closes the sheet on success, otherwise shows the error.
suspend fun askSwapSheetSubmit(store: FarmStore, day: String, meal: Meal, user: FarmUser, onClose: () -> Unit, problem: MutableState<String?>, busy: MutableState<Boolean>) {
    // Suspends until the store answers. busy stays set on success because the sheet closes.
    val ok = store.askSwapNow(day, meal.key, user.id)
    if (ok) onClose()
    else {
        // Falls back to a fixed message when the store gives no error text.
        problem.value = store.lastError ?: "Kunne ikke spørre. Prøv igjen."
        busy.value = false
    }
}
