/*
 * Serializable record of one user's chips, note and setter for a given day.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CareToday(
    val day: String,
    val user_id: Int,
    val chips: String? = null,
    val note: String? = null,
    val set_by: String? = null,
)
