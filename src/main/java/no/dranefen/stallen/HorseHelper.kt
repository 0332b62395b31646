package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Delhest — andre brukere som kan bistå hesten. */
@Serializable
data class HorseHelper(
    val horse_id: Int = 0,
    val user_id: Int = 0,
    val status: String = "",
    val user_name: String = "",
    val horse_name: String = "",
    val owner_id: Int = 0,
) { val isApproved get() = status == "approved" }
