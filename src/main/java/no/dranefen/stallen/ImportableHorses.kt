/*
 * Wraps ImportableHorse entries under a "horses" key, empty when that key is absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ImportableHorses(
    val horses: List<ImportableHorse> = emptyList(),
)
