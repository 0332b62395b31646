/*
 * Serializable snapshot of horses, standings, task definitions and an id list, each defaulting to
 * empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CarerBoard(
    val on: Int = 0,
    val day: String? = null,
    val horses: List<CarerHorse> = emptyList(),
    val mine: List<Int> = emptyList(),
    val standing: List<CarerStanding> = emptyList(),
    val tasks: List<CareTaskDef> = emptyList(),
) {
    /**
     * Only 1 counts as on; the default 0 or any other number reads as off.
     */
    val isOn: Boolean get() = on == 1
}
