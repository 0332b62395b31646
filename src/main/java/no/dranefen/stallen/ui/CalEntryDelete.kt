/*
 * Deletes a calendar entry through the store, then passes a confirmation message to done on
 * success. On failure it sets the failed flag and clears deleting, which stays set on success.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.HealthEntry

internal suspend fun calEntryDelete(
    store: FarmStore,
    entry: HealthEntry,
    done: (String) -> Unit,
    failedState: MutableState<Boolean>,
    deletingState: MutableState<Boolean>,
) {
    val ok = store.deleteCalendarEntry(entry.id)
    if (ok) {
        done("Slettet")
    } else {
        setCalEntryViewFailed(failedState, true)
        setCalEntryViewDeleting(deletingState, false)
    }
}
