/*
 * Serializable monthly usage total keyed by item name, with no id; every field is optional.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class UsageMonth(
    val month: String  = "",
    val item:  String  = "",
    val unit:  String  = "",
    val total: Double  = 0.0
)
