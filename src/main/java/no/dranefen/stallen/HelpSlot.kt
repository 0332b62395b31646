/*
 * Serializable day-and-meal help slot; the note and creator fields may be omitted and default to
 * null.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class HelpSlot(
    val day: String,
    val meal: String,
    val note: String? = null,
    val created_by: String? = null,
)
