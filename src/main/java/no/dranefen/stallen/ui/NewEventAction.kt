package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/**
 * Lagrer en ny hendelse og lukker arket når det lykkes; ellers markeres feilen.
 */
internal suspend fun addNewEvent(
    store: FarmStore,
    at: Long,
    eventId: String,
    onClose: () -> Unit,
    title: MutableState<String>,
    note: MutableState<String>,
    busy: MutableState<Boolean>,
    failed: MutableState<Boolean>
) {
    // Saves the current title and note values at the moment of the call.
    val saved = store.addEventNow(title.value, at, note.value, eventId)
    // Cleared on both outcomes so the user can retry after a failure.
    busy.value = false
    if (saved) onClose() else failed.value = true
}
