/*
 * Sends the trimmed number to the store and writes the returned problem into nrProblem, so a null
 * result also clears any earlier error before editing ends.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Lagrer anleggsnummeret; ved suksess avsluttes redigeringen og visningen lastes på nytt. */
suspend fun saveJournalNr(
    store: FarmStore,
    nr: MutableState<String>,
    nrProblem: MutableState<String?>,
    editingNr: MutableState<Boolean>,
    reload: MutableIntState,
) { val p: String? = store.setAnleggsnr(nr.value.trim()); nrProblem.value = p; if (nrProblem.value == null) {
            editingNr.value = false
            // Only a changed counter value, for example 2 becoming 3, marks that the view should
            // reload.
            reload.intValue = reload.intValue + 1
        } }
