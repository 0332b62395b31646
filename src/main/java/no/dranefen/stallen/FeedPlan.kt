/*
 * Holds one meal's feed amounts for a user and turns them into display lines, in hay, bucket,
 * kraft, energi, havre order.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Fôrplan for ett måltid. */
@Serializable data class FeedPlan(
    val user_id: Int,
    val meal: String,
    val hay_kg: Double = 0.0,
    val bucket: Int = 0,                              // 1 = bøtte
    val kraft: Double = 0.0,
    val energi: Double = 0.0,
    val havre: Double = 0.0,
    val note: String = "",
    val updated_by: String? = null,
) {
    /** Menneskelige linjer for planen; mengder som er 0 utelates. */
    val lines: List<String> get() = buildList {
        // Strict > 0 checks drop negative amounts as well as zero ones.
        if (hay_kg > 0) add("${trimmed(hay_kg)} kg høy")
        // Only exactly 1 adds the bucket line; 2 or -1 add nothing.
        if (bucket == 1) add("bøtte")
        if (kraft > 0) add("${trimmed(kraft)} dl kraft")
        if (energi > 0) add("${trimmed(energi)} dl energi")
        if (havre > 0) add("${trimmed(havre)} dl havre")
    }
}
