package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/**
 * Saves the task edited in [CareTaskPopup], then closes on success or reports the failure via [failure].
 */
internal suspend fun saveCareTask(
    store: FarmStore, onClose: () -> Unit, edit: MutableState<TaskEdit>,
    busy: MutableState<Boolean>, failure: MutableState<String?>,
) {
    val e = edit.value
    // Only the name is trimmed before saving; icon, meal key and horse id go to the store as held
    // in the edit.
    val problem = store.carerSaveTask(e.defId, e.name.trim(), e.icon, e.mealKey, e.horseId)
    busy.value = false
    if (problem != null) failure.value = problem else onClose()
}
