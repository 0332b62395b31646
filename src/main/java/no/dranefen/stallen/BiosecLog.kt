/*
 * Serializable list of BiosecRow entries, empty by default; from and active default to null.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable data class BiosecLog(
    val rows: List<BiosecRow> = emptyList(),
    val from: String? = null,
    val active: Boolean? = null,
)
