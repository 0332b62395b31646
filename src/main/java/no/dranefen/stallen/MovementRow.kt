package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Flat row that includes horse_name and user_id. */
@Serializable
data class MovementRow(
    val id: String,
    val user_id: Int = 0,
    val horse_name: String = "",
    val direction: String = "",
    val day: String = "",
    val reason: String = "",
    val place: String = "",
    val note: String = "",
    val registered: Int = 0,
)
