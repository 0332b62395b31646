package no.dranefen.stallen

import kotlinx.serialization.Serializable

// A chat message, optionally quoting another message through the reply_* fields.
@Serializable
data class ChatMessage(
    val id: String,
    val author: String,
    val text: String,
    val at: Double,
    val has_image: Int = 0,
    val channel_id: Int? = null,
    val dm_key: String? = null,
    val user_id: Int? = null,
    val reply_to: String? = null,
    val reply_author: String? = null,
    val reply_text: String? = null,
    val reply_image: Int? = null
)
