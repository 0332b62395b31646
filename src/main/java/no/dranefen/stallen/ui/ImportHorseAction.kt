package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.ImportableHorse

// Imports the horse, then clears the busy state and shows any error.
internal suspend fun importHorseAction(
    store: FarmStore,
    horse: ImportableHorse,
    busy: MutableState<Boolean?>,
    error: MutableState<String?>,
) {
    // A null result means the import succeeded.
    val s: String? = store.importHorse(horse)
    // Busy is reset to null, not false, before the error is shown.
    busy.value = null
    error.value = s
}
