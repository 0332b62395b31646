/*
 * Serializable task record; every field except task_id has a default, so input lacking those keys
 * still decodes.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

// ── CarerTask ──────────────────────────────────────────────────────────────────

@Serializable
data class CarerTask(
    val task_id: Int,
    val name: String = "",
    val icon: String = "",
    val meal_key: String = "",
    val user_id: Int? = null,
    val user_name: String = "",
    val source: String = "",
    val done_at: Double? = null,
    val done_by: String = ""
) {
    /**
     * A task counts as done whenever done_at is non-null, even 0.0; done_by is never checked.
     */
    val isDone get() = done_at != null
}
