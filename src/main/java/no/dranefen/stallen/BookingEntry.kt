/*
 * Models one booking record for kotlinx.serialization, and the property names double as the
 * serialized keys.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Only id, status and rider must be present; any other absent key takes its default.
 */
@Serializable
data class BookingEntry(
    val id: Int,
    val status: String,
    val rider: String,
    val phone: String = "",
    val note: String = "",
    val in_app: Int = 0,
    val course: Int = 0,
    val born: Int? = null,
    val age: Int? = null,
    val level: String = "",
    val attended: Int? = null,
    val horse_id: Int? = null,
    val horse: String = "",
    val position: Int = 0,
)
