package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** One message in a private thread between contacts; mine = 1 when the signed-in person wrote it. */
@Serializable
data class ContactMessage(
    val id: Int,
    val text: String = "",
    val at: Double = 0.0,
    val mine: Int = 0,
    val has_image: Int = 0,
)
