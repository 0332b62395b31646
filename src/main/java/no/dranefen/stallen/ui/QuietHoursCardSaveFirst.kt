package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.setQuietHoursNow

/**
 * Saves the quiet-hours toggle. The times are only sent when quiet hours are turned on;
 * if the call fails, the toggle is set back.
 */
internal suspend fun quietHoursCardSaveFirst(
    store: FarmStore,
    v: Boolean,
    from: MutableState<String>,
    to: MutableState<String>,
    alarmsAnyway: MutableState<Boolean>,
    problem: MutableState<String?>,
    quietOn: MutableState<Boolean>,
    writing: MutableState<Boolean>,
) {
    // Turning quiet hours off sends empty times; the "alarms anyway" value is always passed on
    // unchanged.
    val err = setQuietHoursNow(
        store,
        if (v) quietHoursCardFrom(from) else "",
        if (v) quietHoursCardTo(to) else "",
        quietHoursCardAlarmsAnyway(alarmsAnyway),
    )
    setQuietHoursCardProblem(problem, err)
    // A non-null problem means the save failed, so the toggle goes back to the value it had
    // before.
    if (quietHoursCardProblem(problem) != null) setQuietHoursCardQuietOn(quietOn, !v)
    // Cleared on both success and failure so the card can take input again.
    setQuietHoursCardWriting(writing, false)
}
