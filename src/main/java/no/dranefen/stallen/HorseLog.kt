package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Hestedagboka — treningslogg, helselogg og flyttingar.
 */
@Serializable
data class HorseLog(
    val training: List<TrainingEntry> = emptyList(),
    val health: List<HealthEntry> = emptyList(),
    val moves: List<MovementEntry> = emptyList(),
    val mine: Boolean? = null,
)
