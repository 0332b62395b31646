/*
 * Serializable care-task record whose fields, except id, default to null, empty or zero when
 * absent from decoded input.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class CareTaskDef(
    val id: Int,
    val horse_id: Int? = null,
    val name: String = "",
    val icon: String = "",
    val meal_key: String = "",
    val sort: Int = 0,
)
