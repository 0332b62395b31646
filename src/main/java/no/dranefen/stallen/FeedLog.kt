package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Gjennomført fôring.
 */
@Serializable data class FeedLog(
    val day: String,
    val meal: String,
    val user_id: Int,
    val fed_by: String,
    val at: Double,
)
