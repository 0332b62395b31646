/*
 * Gathers a horse's profile fields from the form's state holders and saves them with
 * saveHorseProfileErr, then either closes the form or shows the returned problem.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveHorseProfileErr

suspend fun saveHorseProfile(
    store: FarmStore,
    h: FarmUser,
    onClose: () -> Unit,
    everyday: MutableState<String>,
    full: MutableState<String>,
    sex: MutableState<String>,
    chip: MutableState<String>,
    passport: MutableState<String>,
    insCo: MutableState<String>,
    insNo: MutableState<String>,
    vetName: MutableState<String>,
    vetPhone: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val id = h.id
    // Only the everyday name is trimmed, and all other values are sent as typed, blank ones
    // included.
    val fields = mapOf(
        "horse_name" to everyday.value.trim(),
        "full_name" to full.value,
        "sex" to sex.value,
        "chip_no" to chip.value,
        "passport_no" to passport.value,
        "insurance_co" to insCo.value,
        "insurance_no" to insNo.value,
        "vet_name" to vetName.value,
        "vet_phone" to vetPhone.value,
    )
    val problem = saveHorseProfileErr(store, id, fields)
    // Busy is cleared whether or not the save failed, and on success the error state keeps its old
    // value.
    busy.value = false
    if (problem == null) onClose() else error.value = problem
}
