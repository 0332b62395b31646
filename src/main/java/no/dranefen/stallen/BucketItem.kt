/*
 * Serializable record pairing a user id and item id with a fractional amount.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BucketItem(
    val user_id: Int,
    val item_id: Int,
    val amount: Double
)
