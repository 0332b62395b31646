/*
 * Serializable custom bucket item; id, user_id, name and amount are required, while unit and sort
 * have defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BucketCustomItem(
    val id: Int,
    val user_id: Int,
    val name: String,
    val unit: String = "",
    val amount: Double,
    val sort: Int = 0,
) {
    val amountText: String get() = bucketAmountLabel(amount, unit)
    /**
     * Joins the amount label and name with a single space.
     */
    val line: String get() = "$amountText ${name}"
}
