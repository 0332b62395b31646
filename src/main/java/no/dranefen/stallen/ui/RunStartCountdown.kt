/*
 * Drives a visible countdown through shared state, then starts the ride and switches to the live
 * view.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.RideRecorder

// Purpose: Counts down 3→2→1 at 1s cadence, then calls recorder.start()
internal suspend fun runStartCountdown(recorder: RideRecorder, chosen: FarmUser, countdown: MutableState<Int?>) {
    for (i in 3 downTo 1) { countdown.value = i; delay(1000) }
    recorder.start(chosen)
    // Recording has started before the live view is flagged. The countdown value is left at 1, not
    // cleared here.
    recorder.showLive = true
    recorder.startHorse = null
}
