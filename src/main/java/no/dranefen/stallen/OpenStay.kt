/*
 * Holds one stay record, decoded and encoded through kotlinx.serialization.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Only id must be present when decoding; any absent key takes its default.
 */
@Serializable
data class OpenStay(
    val id: String,
    val user_id: Int = 0,
    val horse_name: String = "",
    val day: String = "",
    val reason: String = "",
    val registered: Int = 0,
    val days: Int = 0,
    val limit: Int = 0,
    val register_by: String? = null,
    val overdue: Boolean = false,
)
