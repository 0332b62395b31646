/*
 * Follows the same steps as the plain attendance helper, but passes true to attendEvent instead of
 * false.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.FarmStore

private suspend fun attendEventAsManagerAndLoadNames(
    store: FarmStore,
    live: BookingEvent,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
    manage: Boolean,
    names: MutableState<List<String>>,
) {
    store.attendEvent(live.session_id, true).let {
        error.value = it
        busy.value = false
    }
    // Names reload whether or not the attendance call reported an error.
    loadEventSheetNames(manage, store, live, names)
}
