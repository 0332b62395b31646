/*
 * Saves a note at the chosen board spot, clears busy whatever the outcome, then closes the sheet
 * on success or shows the error text. The spot accepts any Number and is widened to Double; a null
 * result means success.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.addNoteNow

internal suspend fun addNoteSave(
    store: FarmStore,
    t: String,
    spot: Pair<Number, Number>,
    onClose: () -> Unit,
    colorState: MutableState<String>,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    val (x, y) = spot
    val err = addNoteNow(store, t, addNoteSheetColor(colorState), x.toDouble(), y.toDouble())
    setAddNoteSheetBusy(busyState, false)
    if (err == null) onClose() else setAddNoteSheetError(errorState, err)
}
