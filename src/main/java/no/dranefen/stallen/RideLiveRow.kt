/*
 * A serializable live ride snapshot per rider, with property names used as the encoded keys.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Defaults fill any absent key; hr and paused default to null.
 */
@Serializable
data class RideLiveRow(
    val user_id: Int = 0,
    val name: String = "",
    val horse_id: Int = 0,
    val horse_name: String = "",
    val ride_id: String = "",
    val started_at: Double = 0.0,
    val updated_at: Double = 0.0,
    val distance_m: Int = 0,
    val seconds: Int = 0,
    val kmh: Double = 0.0,
    val hr: Int? = null,
    val paused: Int? = null,
)
