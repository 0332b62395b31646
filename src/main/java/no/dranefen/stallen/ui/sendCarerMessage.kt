package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.FarmStore

/**
 * Posts the message from [CarerMessagePopup]; reports a failure, flags that nobody was notified,
 * or closes.
 */
private suspend fun sendCarerMessage(
    store: FarmStore, horse: CarerHorse, onClose: () -> Unit,
    text: MutableState<String>, busy: MutableState<Boolean>,
    failure: MutableState<String?>, nobody: MutableState<Boolean>,
) {
    val (problem, notified) = store.carerMessage(horse.horse_id, text.value.trim())
    busy.value = false
    when {
        problem != null -> failure.value = problem
        // A post that succeeded but reached zero recipients keeps the popup open and sets the
        // nobody flag instead of closing.
        notified == 0 -> nobody.value = true
        else -> onClose()
    }
}
