package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Samlet lagerrapport: typer, stall, statistikk og hendelser.
 */
@Serializable
data class StockReport(
    val kinds: List<StockKindRow> = emptyList(),
    val barn: StockBarn? = null,
    val stats: StockStats? = null,
    val events: List<StockEventRow> = emptyList()
)
