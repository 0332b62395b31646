/*
 * Holds one stock record as an immutable serializable value.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Properties with defaults, including the nullable ones, may be missing when decoding.
 */
@Serializable
data class StockBarnBale(
    val id: Int,
    val name: String,
    val shape: String = "square",
    val unit_kg: Double,
    val slots: Int,
    val level_kg: Double,
    val capacity_kg: Double,
    val share_pct: Double = 100.0,
    val mix_set: Boolean = false,
    val checked_day: String? = null,
    val days_left: Int? = null,
)
