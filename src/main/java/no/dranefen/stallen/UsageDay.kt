/*
 * Serializable record of one day's usage total for an item; defaults let decoding omit any field.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class UsageDay(
    val day:     String = "",
    val item_id: Int    = 0,
    val item:    String = "",
    val unit:    String = "",
    val total:   Double = 0.0
)
