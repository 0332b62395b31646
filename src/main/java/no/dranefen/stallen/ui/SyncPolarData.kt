/*
 * Runs a Polar sync through the store and shows its returned text as the message, then clears the
 * busy marker.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal suspend fun syncPolarData(
    store: FarmStore,
    messageState: MutableState<String?>,
    busyState: MutableState<String?>,
) {
    val result = store.syncPolar()
    messageState.value = result
    busyState.value = null
}
