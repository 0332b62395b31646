/*
 * Serializable record pairing a scope string with a numeric at value.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ChatReadMark(
    val scope: String,
    val at: Double
)
