package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.CarerMessage
import no.dranefen.stallen.FarmStore

/**
 * Marks [message] done, clears [busyMsg] and passes any failure (or null) to [onProblem].
 */
internal suspend fun markCarerMessageDone(
    store: FarmStore, message: CarerMessage,
    onProblem: (String?) -> Unit, busyMsg: MutableState<CarerMessage?>,
) {
    val failure = store.carerMessageDone(message.id)
    // The busy marker is cleared before reporting, whether or not the store call failed.
    busyMsg.value = null
    onProblem(failure)
}
