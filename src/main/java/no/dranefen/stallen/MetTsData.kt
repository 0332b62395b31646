/*
 * Holds an instant reading and optional next_1_hours and next_6_hours entries, which are null when
 * missing.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class MetTsData(
    val instant: MetInstant = MetInstant(),
    val next_1_hours: MetNext? = null,
    val next_6_hours: MetNext? = null
)
