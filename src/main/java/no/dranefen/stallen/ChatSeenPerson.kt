/*
 * A person's user_id and name, which take defaults when decoded fields are absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ChatSeenPerson(
    val user_id: Int = 0,
    val name: String = ""
)
