/*
 * Serializable pair of day and name text, each empty when omitted.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable data class BiosecRow(
    val day: String = "",
    val name: String = "",
)
