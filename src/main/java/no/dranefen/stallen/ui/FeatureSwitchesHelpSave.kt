/*
 * Saves the help switch by passing saveFarmNow a builder step that writes the Boolean under the
 * help_on key.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

internal suspend fun saveHelpOn(store: FarmStore, value: Boolean, problem: MutableState<String?>) {
    // Whatever the save returns overwrites any earlier problem value.
    problem.value = saveFarmNow(store) { setHelpOn(value) }
}

private fun JsonObjectBuilder.setHelpOn(value: Boolean) = put("help_on", value)
