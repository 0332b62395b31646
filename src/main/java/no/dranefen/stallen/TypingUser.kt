/*
 * Serializable id-and-name pair; neither field has a default, so decoding requires both.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class TypingUser(val user_id: Int, val name: String)
