/*
 * Serializable record of one emoji reaction by an author on a message.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class Reaction(val msg_id: String, val emoji: String, val author: String)
