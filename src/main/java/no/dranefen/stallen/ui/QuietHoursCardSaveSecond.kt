package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.setQuietHoursNow

/**
 * Saves the "alarms anyway" switch together with the current times; if the call fails,
 * the switch is set back.
 */
internal suspend fun quietHoursCardSaveSecond(
    store: FarmStore,
    v: Boolean,
    from: MutableState<String>,
    to: MutableState<String>,
    problem: MutableState<String?>,
    alarmsAnyway: MutableState<Boolean>,
    writing: MutableState<Boolean>,
) {
    val err = setQuietHoursNow(
        store,
        quietHoursCardFrom(from),
        quietHoursCardTo(to),
        v,
    )
    setQuietHoursCardProblem(problem, err)
    // On failure the switch is flipped back; the times are left as they were.
    if (quietHoursCardProblem(problem) != null) setQuietHoursCardAlarmsAnyway(alarmsAnyway, !v)
    // Cleared whatever the outcome, so a failed save does not leave the card blocked.
    setQuietHoursCardWriting(writing, false)
}
