/*
 * Serializable swap of one day's meal from one user to another; all fields have defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class DutySwap(
    val day: String = "",
    val meal: String = "",
    val from_user: Int = 0,
    val to_user: Int = 0,
    val from_name: String = "",
    val to_name: String = "",
)
