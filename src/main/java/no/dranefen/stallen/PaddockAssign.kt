/*
 * Serializable record assigning a user to a paddock, with optional moved_by and at.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class PaddockAssign(
    val user_id: Int,
    val paddock: String,
    val moved_by: String? = null,
    val at: Double? = null,
)
