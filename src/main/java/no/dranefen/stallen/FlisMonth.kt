/*
 * Bundles a month's extra rows and unbilled entries; every field defaults to empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FlisMonth(
    val month: String = "",
    val rows: List<FlisExtra> = emptyList(),
    val unbilled: List<FlisUnbilled> = emptyList()
)
