/*
 * Serializable record pairing a scanned code with its item; label and shape may be omitted.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BarcodeMatch(
    val code: String,
    val kind_id: Int,
    val qty: Double,
    val label: String = "",
    val name: String,
    val kind: String,
    val unit_kg: Double,
    val shape: String = "square",
)
