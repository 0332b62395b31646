/*
 * Holds one item's summed usage with its unit; absent JSON fields decode to zero or empty
 * defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class UsageTotal(
    val item_id: Int = 0,
    val name: String = "",
    val unit: String = "",
    val total: Double = 0.0,
)
