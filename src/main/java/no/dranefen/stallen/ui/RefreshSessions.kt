package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BookingSession
import no.dranefen.stallen.FarmStore

// Reloads the sessions on demand.
suspend fun refreshSessions(
    store:    FarmStore,
    sessions: MutableState<List<BookingSession>>,
    failed:   MutableState<Boolean>,
) = loadSessions(store, sessions, failed)
