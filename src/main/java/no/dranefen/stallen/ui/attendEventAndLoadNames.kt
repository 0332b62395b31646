/*
 * Records attendance for an event session, then reloads its list of names.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.FarmStore

private suspend fun attendEventAndLoadNames(
    store: FarmStore,
    live: BookingEvent,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
    manage: Boolean,
    names: MutableState<List<String>>,
) {
    // Stores the call's result as the error text and clears busy before the names reload.
    store.attendEvent(live.session_id, false).let {
        error.value = it
        busy.value = false
    }
    loadEventSheetNames(manage, store, live, names)
}
