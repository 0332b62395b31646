/*
 * Fetches the tracking status from the store and writes it into the Compose state, replacing the
 * previous value.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.TrackingStatus

internal suspend fun loadSourcesStatus(
    store: FarmStore,
    statusState: MutableState<TrackingStatus?>,
) {
    statusState.value = store.trackingStatus()
}
