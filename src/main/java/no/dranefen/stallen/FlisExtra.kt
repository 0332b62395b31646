/*
 * Holds one serializable extra record per user, horse and day, with a derived month, an invoiced
 * flag and a cost.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FlisExtra(
    val id: String,
    val user_id: Int,
    val horse_id: Int,
    val day: String,
    val qty: Int = 1,
    val by_name: String? = null,
    val at: Double? = null,
    val invoiced: Int? = null,
    val price: Int? = null,
    val owner_name: String? = null,
    val horse_name: String? = null,
    val by_id: Int? = null
) {
    val month: String get() = day.take(7)
    /**
     * Null counts as not invoiced; only exactly 1 counts as invoiced.
     */
    val isInvoiced: Boolean get() = (invoiced ?: 0) == 1
    /**
     * A null price falls back to globalPrice, so qty 3 with globalPrice 50 gives 150.
     */
    fun kroner(globalPrice: Int): Int = qty * (price ?: globalPrice)
}
