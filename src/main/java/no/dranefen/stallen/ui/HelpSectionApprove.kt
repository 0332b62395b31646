package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.HelpApplication
import no.dranefen.stallen.Meal

// Same as the board action, but for the given day key.
suspend fun helpSectionApprove(store: FarmStore, key: String, meal: Meal, application: HelpApplication, decideError: MutableState<String?>, deciding: MutableState<String?>) {
    // Uses the section's day key rather than the application's own day.
    decideError.value = store.decideHelp(key, meal, application.user_id, true)
    deciding.value = null
}
