/*
 * Serializable record of a day string, its horses and an integer list.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still works when a key is missing.
 */
@Serializable
data class CarerDay(
    val day: String = "",
    val horses: List<CarerHorse> = emptyList(),
    val mine: List<Int> = emptyList()
)
