/*
 * Serializable ledger row of user_id, name and count; the zero and empty defaults let decoding
 * omit any field.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class LedgerRow(
    val user_id: Int = 0,
    val name: String = "",
    val count: Int = 0
)
