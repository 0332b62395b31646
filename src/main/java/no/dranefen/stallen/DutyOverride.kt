/*
 * Serializable assignment of a user to a day and meal; every field is required.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class DutyOverride(
    val day: String,
    val meal: String,
    val user_id: Int,
    val name: String
)
