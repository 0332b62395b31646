/*
 * Serializable record linking a user, a meal and an item with an amount.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class PlanItem(val user_id: Int, val meal: String, val item_id: Int, val amount: Double)
