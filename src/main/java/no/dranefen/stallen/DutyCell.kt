/*
 * Serializable day-and-meal duty slot; every field has a default, so absent keys still decode.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class DutyCell(
    val day: String = "",
    val meal: String = "",
    val user_id: Int? = null,
    val name: String? = null,
    val source: String = ""
)
