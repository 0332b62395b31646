/*
 * Saves the recorded ride with the chosen kind, intensity and trimmed note, then clears busy. Only
 * a FAILED result sets failed, and nothing here resets failed to false.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.RideRecorder
import no.dranefen.stallen.RideSave

// Purpose: Reads kind/intensity/note from state, calls recorder.save(), sets failed on FAILED result
suspend fun saveRideFromScreen(
    recorder: RideRecorder,
    kind: MutableState<String>,
    intensity: MutableIntState,
    note: MutableState<String>,
    busy: MutableState<Boolean>,
    failed: MutableState<Boolean>,
) {
    val result = recorder.save(kind.value, intensity.intValue, note.value.trim())
    busy.value = false
    if (result == RideSave.FAILED) failed.value = true
}
