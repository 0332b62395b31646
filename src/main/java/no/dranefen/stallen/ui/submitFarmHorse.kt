package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Adds the horse from [FarmHorsePopup], then closes on success or reports the failure. */
private suspend fun submitFarmHorse(
    store: FarmStore, name: MutableState<String>, section: MutableState<String>,
    onClose: () -> Unit, busy: MutableState<Boolean>, failure: MutableState<String?>,
) {
    // The name is trimmed but the section is passed unchanged; busy is cleared before the success
    // or failure branch runs.
    val problem = store.createFarmHorse(name.value.trim(), section.value)
    busy.value = false
    if (problem != null) failure.value = problem else onClose()
}
