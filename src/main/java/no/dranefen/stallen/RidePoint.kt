package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * A single recorded point of a ride. `ele` is optional and left out of the
 * serialized form when it is null.
 */
@Serializable
data class RidePoint(
    val lat: Double,
    val lon: Double,
    val t: Double,
    val ele: Double? = null,
    val v: Double,
    val d: Double,
)
