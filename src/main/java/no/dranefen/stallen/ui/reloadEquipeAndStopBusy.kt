/*
 * Reloads equipe with default arguments, then clears the busy flag.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal suspend fun reloadEquipeAndStopBusy(
    store: FarmStore,
    busy: MutableState<Boolean>,
) {
    store.loadEquipe()
    busy.value = false
}
