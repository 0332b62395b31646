/*
 * Serializable notice record whose optional fields fall back to defaults when absent from decoded
 * data.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class Post(
    val id: Int,
    val title: String,
    val body: String = "",
    val icon: String = "warning",
    val color: String = "signal",
    val pinned: Int = 0,
    val until: Double? = null,
    val created: Double = 0.0,
    val author: String = "",
) {
    /**
     * A null until never expires; otherwise expiry holds once the current epoch milliseconds reach
     * or pass until.
     */
    fun expired(): Boolean = until?.let { it <= System.currentTimeMillis() } ?: false
}
