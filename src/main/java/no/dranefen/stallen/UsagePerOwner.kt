/*
 * Holds one owner's summed usage of one item, and absent JSON keys decode to the defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class UsagePerOwner(
    val owner_id: Int? = null,
    val owner: String? = null,
    val item_id: Int = 0,
    val item: String = "",
    val unit: String = "",
    val total: Double = 0.0,
)
