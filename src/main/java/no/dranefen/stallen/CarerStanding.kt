/*
 * Serializable record tying a horse_id to a user_id; weekdays defaults to seven ones, and both day
 * bounds are nullable.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CarerStanding(
    val id: Int,
    val horse_id: Int,
    val user_id: Int,
    val weekdays: String = "1111111",
    val from_day: String? = null,
    val to_day: String? = null,
)
