/*
 * Serializable holder for a symbol code, which defaults to "cloudy" when absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class MetSummary(
    val symbol_code: String = "cloudy"
)
