/*
 * Reads the form values through the newSession helpers, converts kilometres to metres, and saves
 * through the store. It then clears the busy flag and either closes or shows an error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser

internal suspend fun saveNewSession(
    store: FarmStore,
    user: FarmUser,
    km: Double?,
    formId: String,
    onClose: () -> Unit,
    kindState: MutableState<String>,
    minutesState: MutableIntState,
    noteState: MutableState<String>,
    intensityState: MutableIntState,
    busyState: MutableState<Boolean>,
    saveErrorState: MutableState<String?>,
) {
    val kind = newSessionKind(kindState)
    val minutes = newSessionMinutes(minutesState)
    val note = newSessionNote(noteState)
    val intensity = newSessionIntensity(intensityState)
    // Kilometer gjøres om til hele meter.
    val distanceM = km?.let { Math.round(it * 1000).toInt() }
    val saved = store.addTrainingNow(
        user.id,
        kind,
        minutes,
        note,
        intensity,
        distanceM,
        formId,
    )
    // This is cleared in both outcomes, before closing or setting the error.
    busyState.value = false
    // The store's own lastError is preferred over the generic text.
    if (saved) onClose() else saveErrorState.value = (
        store.lastError
            ?: "Fikk ikke lagret økta. Sjekk dekningen og prøv igjen — det du skrev står."
    )
}
