/*
 * Holds one serializable movement record; every field except id has a default, so decoding
 * tolerates missing keys.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class MovementEntry(
    val id: String,
    val day: String = "",
    val direction: String = "",
    val reason: String = "",
    val place: String = "",
    val note: String = "",
    val registered: Int = 0,
    val by_name: String = "",
)
