/*
 * Serializable message record; only id is required, other fields default when absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CarerMessage(
    val id: Int,
    val text: String = "",
    val author: String = "",
    val created: Double = 0.0,
)
