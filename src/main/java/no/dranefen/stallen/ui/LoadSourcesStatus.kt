package no.dranefen.stallen.ui

import i2.e1_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.TrackingStatus

internal suspend fun loadSourcesStatus(
    store: FarmStore,
    statusState: e1_2<TrackingStatus?>,
) {
    // Overwrites the shown status with whatever the store returns, including null.
    statusState.set(store.trackingStatus())
}
