/*
 * Groups the polar and garmin source states, each defaulting to unconfigured when absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class TrackingStatus(
    val polar: TrackingSource = TrackingSource(),
    val garmin: TrackingSource = TrackingSource(),
)
