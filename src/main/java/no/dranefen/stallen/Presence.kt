/*
 * Serializable record tying a user id and name to an area since a given time.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class Presence(
    val area: String,
    val user_id: Int,
    val since: Double,
    val name: String,
)
