/*
 * Marks a calendar entry finished through the store and clears busy whatever the outcome. On
 * success it gives haptic feedback and reports the entry's name as done; otherwise it sets the
 * failed flag.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.HealthEntry

internal suspend fun calEntryFinish(
    store: FarmStore,
    entry: HealthEntry,
    done: (String) -> Unit,
    busyState: MutableState<Boolean>,
    failedState: MutableState<Boolean>,
) {
    val ok = store.finishCalendarEntry(entry.id)
    setCalEntryViewBusy(busyState, false)
    if (ok) {
        Haptic.press()
        done("${entry.what} utført")
    } else {
        setCalEntryViewFailed(failedState, true)
    }
}
