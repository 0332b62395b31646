package no.dranefen.stallen.ui

import i2.e1_2
import no.dranefen.stallen.FarmStore

internal suspend fun syncPolarData(
    store: FarmStore,
    messageState: e1_2<String?>,
    busyState: e1_2<String?>,
) {
    val result = store.syncPolar()
    // Shows the store's result text as is, then clears the busy marker.
    messageState.set(result)
    busyState.set(null)
}
