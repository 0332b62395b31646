/*
 * Lists of seen and waiting people plus a total; defaults fill in missing fields.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ChatSeen(
    val seen: List<ChatSeenPerson> = emptyList(),
    val waiting: List<ChatSeenPerson> = emptyList(),
    val total: Int = 0
)
