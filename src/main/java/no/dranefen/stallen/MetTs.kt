/*
 * Pairs a time string with its MetTsData, and both fall back to defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class MetTs(
    val time: String = "",
    val data: MetTsData = MetTsData()
)
