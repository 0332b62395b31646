/*
 * Serializable horse entry paired with its farm's id and name; every field has a default.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ImportableHorse(
    val farm_id: Int = 0,
    val farm_name: String = "",
    val horse_id: Int = 0,
    val horse_name: String = "",
    val already: Int = 0,
)
