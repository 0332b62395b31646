/*
 * Saves a farm check of the given kind with the current day and note, clears busy, then calls
 * onClose with true on success or keeps the returned problem text in failed.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

suspend fun submitCheckSheet(
    store: FarmStore,
    kind: String,
    onClose: (Boolean) -> Unit,
    day: MutableState<String>,
    note: MutableState<String>,
    busy: MutableState<Boolean>,
    failed: MutableState<String?>,
) { val problem: String? = store.addFarmCheck(kind, day.value, note.value); busy.value = false; if (problem == null) onClose(true) else failed.value = problem }
