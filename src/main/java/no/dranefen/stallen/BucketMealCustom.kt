/*
 * Serializable meal entry with its own name; unit and sort default to empty and zero when absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BucketMealCustom(
    val id: Int,
    val user_id: Int,
    val meal: String,
    val name: String,
    val unit: String = "",
    val amount: Double,
    val sort: Int = 0
) {
    /**
     * Recomputed from amount and unit on every read; having no backing field, it is left out of
     * serialization.
     */
    val amountText: String
        get() = bucketAmountLabel(amount, unit)
}
