/*
 * Declines the applicant for the given day key by calling decideHelp with false, and stores its
 * returned value in decideError.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.HelpApplication
import no.dranefen.stallen.Meal

suspend fun helpSectionDecline(store: FarmStore, key: String, meal: Meal, application: HelpApplication, decideError: MutableState<String?>, deciding: MutableState<String?>) {
    decideError.value = store.decideHelp(key, meal, application.user_id, false)
    // Cleared only after the store call has returned.
    deciding.value = null
}
