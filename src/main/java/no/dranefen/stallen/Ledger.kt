/*
 * Serializable ledger pairing a days value, which defaults to 30, with its list of LedgerRow
 * entries.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class Ledger(
    val days: Int = 30,
    val rows: List<LedgerRow> = emptyList()
)
