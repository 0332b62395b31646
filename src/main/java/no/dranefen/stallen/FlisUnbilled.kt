/*
 * Serializable record pairing a month string with a quantity defaulting to zero.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FlisUnbilled(
    val month: String,
    val qty: Int = 0,
)
