/*
 * Serializable record pairing a friday value with a user's id and name.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class WeekendDuty(val friday: String, val user_id: Int, val name: String)
