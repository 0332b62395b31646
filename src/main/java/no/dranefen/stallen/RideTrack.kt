/*
 * Serializable pair of a route of Double lists and RideSamples; absent fields take defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class RideTrack(val route: List<List<Double>> = emptyList(),
    val samples: RideSamples = RideSamples())
