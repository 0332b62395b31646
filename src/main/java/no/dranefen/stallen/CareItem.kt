/*
 * Serializable care item whose fields all have defaults; an item counts as personal whenever it
 * carries a user id.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

// ── Omsorg-entiteter ──────────────────────────────────────────────────────────

@Serializable
data class CareItem(
    val id: Int = 0,
    val name: String = "",
    val sort: Int = 0,
    val user_id: Int? = null,
    val kind: String = "",
) { val isPersonal: Boolean get() = user_id != null

    /**
     * Holds the kind value that marks an item as a rug.
     */
    companion object {
        /** A horse's own rug or blanket. */
        const val KIND_RUG = "rug"
    }
}
