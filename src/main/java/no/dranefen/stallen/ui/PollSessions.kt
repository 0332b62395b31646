package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import no.dranefen.stallen.BookingSession
import no.dranefen.stallen.FarmStore

// Loads sessions right away, then reloads them every 60 seconds.
suspend fun pollSessions(
    store:    FarmStore,
    sessions: MutableState<List<BookingSession>>,
    failed:   MutableState<Boolean>,
) {
    // Runs until the calling coroutine is cancelled; a failed load only sets the flag and the loop
    // continues.
    while (true) {
        loadSessions(store, sessions, failed)
        delay(60_000)
    }
}
