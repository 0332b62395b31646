package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Loads the board for the day after [today] via [loadTomorrow]. */
private suspend fun carerBoardTomorrowLoad(
    store: FarmStore, today: String,
    tomorrow: MutableState<CarerTomorrow?>, problem: MutableState<String?>,
) {
    // Failures are reported through the shared problem state rather than returned to the caller.
    loadTomorrow(store, today, tomorrow, problem)
}
