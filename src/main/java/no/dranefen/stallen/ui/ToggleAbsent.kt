/*
 * Toggles an entry's attendance between 0 and null, holding busyEntry on its id until the store
 * call and the caller's reload finish.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BookingEntry
import no.dranefen.stallen.FarmStore

suspend fun toggleAbsent(
    entry:     BookingEntry,
    store:     FarmStore,
    onChanged: suspend () -> Unit,
    busyEntry: MutableState<Int?>,
    error:     MutableState<String?>,
) {
    busyEntry.value = entry.id
    // Any value but 0, including null, becomes 0.
    val next = when (entry.attended) {
        0    -> null
        else -> 0
    }
    // Whatever setAttendance returns replaces error, so each call overwrites the last message.
    error.value = store.setAttendance(entry.id, next)
    onChanged()
    busyEntry.value = null
}
