/*
 * Serializable record of a user's state string, with an optional name and time.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class InoutStamp(
    val user_id: Int,
    val state: String,
    val by_name: String? = null,
    val at: Double? = null,
) {
    /**
     * True only for the exact, case-sensitive state "inne"; every other value gives false.
     */
    val isInne: Boolean get() = state == "inne"
}
