/*
 * Serializable pair of a day string and a kg amount, both required.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class StockDay(
    val day: String,
    val kg: Double,
)
