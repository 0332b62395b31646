/*
 * Serializable record of one pending alarm, optionally carrying a location fix and the entry it
 * replaces.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Only key, kind, createdAt and userId lack defaults, so decoded input may omit every other field.
 */
@Serializable
data class PendingAlarm(
    val key: String,
    val kind: String,
    val replaces: String? = null,
    val replacesKey: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val acc: Float? = null,
    // Fix time in both clocks (elapsed and wall).
    val fixElapsed: Long? = null,
    val bootWall: Long? = null,
    val fixWall: Long? = null,
    val createdAt: Long,
    val userId: Int,
    val tried: Boolean = false,
)
