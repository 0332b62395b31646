/*
 * Holds one tracking source's state; defaults let absent keys decode as unconfigured and unlinked.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class TrackingSource(
    val configured: Boolean = false,
    val linked: Boolean = false,
    val horse_id: Int? = null,
    val last_sync: Double? = null,
)
