/*
 * Serializable record tying a user's item and fractional amount to a meal string.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BucketMeal(
    val user_id: Int,
    val meal: String,
    val item_id: Int,
    val amount: Double
)
