/*
 * Serializable record of one user's application to help at a given day and meal.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class HelpApplication(
    val day: String,
    val meal: String,
    val user_id: Int,
    val name: String,
    val status: String,
    val at: Double? = null,
) {
    /**
     * Exact, case-sensitive string matches; any other status counts as neither approved nor
     * pending.
     */
    fun isApproved()  = status == "approved"
    fun isPending()   = status == "pending"
}
