/*
 * Saves a horse's emergency contact details as one update: the five form fields are trimmed into a
 * JSON object and sent through saveHorseUpdateNow, and the result decides whether the card closes
 * or shows a problem.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveHorseUpdateNow

internal suspend fun saveEmergencyCard(
    store: FarmStore,
    horse: FarmUser,
    onClose: () -> Unit,
    vetName: MutableState<String>,
    vetPhone: MutableState<String>,
    insCo: MutableState<String>,
    insNo: MutableState<String>,
    chip: MutableState<String>,
    problem: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val u = horse.id
    // All five keys are always sent, so a field left blank is saved as an empty string rather than
    // skipped.
    val b = buildJsonObject {
        put("vet_name", JsonPrimitive(vetName.value.trim()))
        put("vet_phone", JsonPrimitive(vetPhone.value.trim()))
        put("insurance_co", JsonPrimitive(insCo.value.trim()))
        put("insurance_no", JsonPrimitive(insNo.value.trim()))
        put("chip_no", JsonPrimitive(chip.value.trim()))
    }
    val err = saveHorseUpdateNow(store, u, b)
    problem.value = err
    busy.value = false
    if (problem.value == null) onClose()
}
