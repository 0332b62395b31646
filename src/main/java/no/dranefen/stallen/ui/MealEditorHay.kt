/*
 * Saves a hay round from the dialog's state fields through saveHayRound, then either shows the
 * returned error or closes the dialog.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

/** «Lagre» i høyrundedialogen. */
internal suspend fun saveHayAndClose(
    store: FarmStore, meal: Meal?, count: Int,
    onClose: () -> Unit, name: MutableState<String>, hour: MutableState<Double>, icon: MutableState<String>,
    hayNote: MutableState<String>, hayKg: MutableState<String>,
    busy: MutableState<Boolean>, error: MutableState<String?>,
) {
    // A new round (meal null) is sorted at count. An unparsable kg text gives a null total, so
    // "12,5" becomes 12.5 but "abc" becomes null.
    val s = store.saveHayRound(
        name = name.value.trim(),
        hour = hour.value,
        icon = icon.value,
        sort = meal?.sort ?: count,
        qual = hayNote.value,
        // godtar både komma og punktum som desimaltegn
        total = hayKg.value.replace(',', '.').trim().toDoubleOrNull(),
    )
    busy.value = false
    if (s != null) error.value = s else onClose()
}
