/*
 * Serializable horse record holding owner, carer, tasks, done and total counts and messages, with
 * derived completion and farm flags.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CarerHorse(
    val horse_id: Int,
    val horse_name: String = "",
    val farm_horse: Int = 0,
    val owner_id: Int? = null,
    val owner_name: String = "",
    val carer_id: Int? = null,
    val carer_name: String = "",
    val carer_source: String = "",
    val tasks: List<CarerTask> = emptyList(),
    val done: Int = 0,
    val total: Int = 0,
    val messages: List<CarerMessage> = emptyList(),
) {
    /**
     * A zero total gives false, so a horse without tasks never counts as done.
     */
    val allDone get() = total > 0 && done >= total
    val isFarmHorse get() = farm_horse == 1
}
