/*
 * Carries one stock kind row as a serializable value object, with no behaviour of its own.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * On decoding, id, name, kind and unit_kg must be present or decoding fails; any other absent
 * field takes its default shown here.
 */
@Serializable
data class StockKindRow(
    val id: Int,
    val name: String,
    val kind: String,
    val shape: String = "square",
    val unit_kg: Double,
    val slots: Int = 0,
    val feed_item_id: Int? = null,
    val kg_per_feed_unit: Double = 1.0,
    val mix_pct: Double? = null,
    val price_per_unit: Double? = null,
    val sort: Int = 0,
    val purchased: Double = 0.0,
    val loaded: Double = 0.0,
    val stock_units: Double? = null,
    val stock_kg: Double? = null,
    val short: Double? = null,
    val short_kg: Double? = null,
    val days_left: Int? = null,
    val avg_daily_kg: Double = 0.0,
    val first_day: String? = null,
)
