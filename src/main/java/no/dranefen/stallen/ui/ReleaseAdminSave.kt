/*
 * Saves the release switch and time in one farm write and reports the result to the form state.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

internal suspend fun releaseAdminSave(
    store: FarmStore,
    clock: String,
    enabledState: MutableState<Boolean>,
    busyState: MutableState<Boolean>,
    savedState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    // The block adds release_enabled and release_time to the object that saveFarmNow sends.
    val error = saveFarmNow(store) {
        put("release_enabled", enabledState.value)
        put("release_time", clock)
    }
    busyState.value = false
    if (error == null) savedState.value = true
    else errorState.value = error
}
