/*
 * Serializable record of stock figures in kilograms, whose absent fields decode as zero or null.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class StockBarn(
    val level_kg: Double = 0.0,
    val capacity_kg: Double = 0.0,
    val avg_daily_kg: Double = 0.0,
    val days_left: Int? = null,
    val bales: List<StockBarnBale>? = null
)
