/*
 * A serializable record of one health-journal entry; every field but id has a default, so JSON
 * that lacks them still decodes.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * One entry of a horse's health journal (`HorseLog.health`): farrier, vet, vaccine, dentist,
 * worming or other (kind as `CalKind.key`), done on [day] or planned for it; [by_name] registered it.
 */
@Serializable
data class HealthEntry(
    val id: String,
    val day: String = "",
    val kind: String = "",
    val what: String = "",
    val dose: String = "",
    val vet_name: String = "",
    val withdrawal_until: String? = null,
    val planned: Int = 0,
    val by_name: String = "",
) {
    /**
     * Only exactly 1 counts as planned; 0 or any other number means done.
     */
    val isPlanned: Boolean get() = planned == 1
}
