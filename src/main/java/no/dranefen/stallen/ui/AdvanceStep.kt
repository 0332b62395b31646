/*
 * Saves the typed full name, then the pending images, and advances step by one only when both
 * report no error; otherwise the first error message goes to error.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveHorseProfileErr

suspend fun advanceStep(store: FarmStore, newId: Int, busy: androidx.compose.runtime.MutableState<Boolean>, full: androidx.compose.runtime.MutableState<String>, photoB64: androidx.compose.runtime.MutableState<String?>, coverB64: androidx.compose.runtime.MutableState<String?>, step: androidx.compose.runtime.MutableIntState, error: androidx.compose.runtime.MutableState<String?>) {
    busy.value = true
    // A blank name skips the profile save, so err stays null and the images still flush.
    var err: String? = if (full.value.isBlank()) {
        null
    } else {
        saveHorseProfileErr(store, newId, mapOf("full_name" to full.value))
    }
    if (err == null) {
        err = flushImagesNow(store, photoB64, coverB64, newId)
    }
    busy.value = false
    if (err == null) {
        step.intValue = step.intValue + 1
    } else {
        error.value = err
    }
}
