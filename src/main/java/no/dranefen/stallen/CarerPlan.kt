/*
 * Serializable plan holding CarerDay entries; on defaults to zero, days to empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CarerPlan(
    val on: Int = 0,
    val days: List<CarerDay> = emptyList(),
)
