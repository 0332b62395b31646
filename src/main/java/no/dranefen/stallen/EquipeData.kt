/*
 * Serializable link status carrying profiles, results and fetch details; absent keys take their
 * defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class EquipeData(
    val linked: Boolean = false,
    val configured: Boolean? = null,
    val name: String? = null,
    val profiles: List<EquipeProfile>? = null,
    val results: List<EquipeResult>? = null,
    val fetched_at: Double? = null,
    val stale: Boolean? = null,
    val reason: String? = null,
)
