package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * A happening on the stable's calendar ("Høstdugnad"), from `/v1/state` `events`. [at] is epoch
 * millis; [id] is made by the app ("e" + hex) so a retried save keeps it. [user_id] and [author]
 * name who put it in.
 */
@Serializable
data class FarmEvent(
    val id: String,
    val title: String,
    val note: String = "",
    val at: Double = 0.0,
    val author: String = "",
    val user_id: Int? = null,
)
