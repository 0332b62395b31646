package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * En rad i hendelses-strømmen.
 */
@Serializable
data class StockEventRow(
    val id: String,
    val kind_id: Int,
    val event: String,
    val qty: Double,
    val day: String,
    val by_name: String = ""
)
