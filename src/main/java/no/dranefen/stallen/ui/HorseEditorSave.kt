/*
 * Sends one horse's edited row as a JSON patch and writes the outcome into the caller's Compose
 * state: the problem text, the busy flag and the saved flag.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveHorseUpdateNow

suspend fun saveHorseEditorRow(
    store: FarmStore,
    horse: FarmUser,
    nm: String,
    section: MutableState<String>,
    rowProblem: MutableState<String?>,
    busy: MutableState<Boolean>,
    saved: MutableState<Boolean>,
) {
    val id = horse.id
    val patch = buildJsonObject {
        // The name is only sent when it was changed.
        if (nm != horse.horse_name) put("horse_name", JsonPrimitive(nm))
        // Section is sent on every save, even if unchanged.
        put("section", JsonPrimitive(section.value))
    }
    rowProblem.value = saveHorseUpdateNow(store, id, patch)
    busy.value = false
    // A null problem counts as success.
    saved.value = rowProblem.value == null
}
