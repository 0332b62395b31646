/*
 * Logs a bare calendar entry of the chosen kind for a horse, dated today, then clears busy and
 * either confirms with haptics and the kind's label or sets the failed flag.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic

internal suspend fun calKindSave(
    store: FarmStore,
    horse: FarmUser,
    kind: CalKind,
    today: String,
    formId: String,
    done: (String) -> Unit,
    busyState: MutableState<Boolean>,
    failedState: MutableState<Boolean>,
) {
    // Only the horse id, kind key, today and formId carry values; all other positional arguments
    // are fixed null, false or empty.
    val ok = store.saveCalendarEntry(
        horse.id,
        null,
        kind.key,
        false,
        today,
        "",
        "",
        "",
        "",
        false,
        false,
        formId,
    )
    setCalKindViewBusy(busyState, false)
    if (ok) {
        Haptic.press()
        done("${kind.label} logget")
    } else {
        setCalKindViewFailed(failedState, true)
    }
}
