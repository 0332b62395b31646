package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** A post-it on the stable's notice board; [x] and [y] place it as fractions (0..1) of the board. */
@Serializable
data class FarmNote(
    val id: Int,
    val text: String = "",
    val color: String = "",
    val x: Double = 0.5,
    val y: Double = 0.5,
    val author: String? = null,
)
