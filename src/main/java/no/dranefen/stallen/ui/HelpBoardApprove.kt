package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.HelpApplication
import no.dranefen.stallen.Meal

// Approves the application; the store's result is kept as the error message.
suspend fun helpBoardApprove(store: FarmStore, application: HelpApplication, meal: Meal, decideError: MutableState<String?>, deciding: MutableState<String?>) {
    // A null result clears any earlier error, so the state reflects only this decision.
    decideError.value = store.decideHelp(application.day, meal, application.user_id, true)
    // Cleared whether or not it failed, so the row can be acted on again.
    deciding.value = null
}
