/*
 * Serializable stock statistics: every field has a default, so decoding can omit any of them;
 * optional fields default to null, counts and amounts to zero.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class StockStats(
    val basis: String? = null,
    val hay_horses: Int? = null,
    val horses: Int = 0,
    val hay_per_horse: Double? = null,
    val avg_daily_kg: Double = 0.0,
    val trend_pct: Int? = null,
    val series: List<StockDay> = emptyList(),
    val kr_per_day: Double? = null,
    val kr_per_month: Double? = null,
    val kr_per_horse_month: Double? = null,
    val value_kr: Double? = null,
    val unpriced: Int = 0,
    val days_total: Int? = null,
    val runs_out: String? = null,
    val bales_left: Double = 0.0,
)
