package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, kind, user_id, name and at, while lat, lon, acc and fix_at become null
 * when absent.
 */
@Serializable
data class Alarm(
    val id: String,
    val kind: String,
    val user_id: Int,
    val name: String,
    val lat: Double? = null,
    val lon: Double? = null,
    val at: Double,
    val acc: Double? = null,
    val fix_at: Double? = null,
)
