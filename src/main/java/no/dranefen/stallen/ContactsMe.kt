/*
 * Serializable account record; account_id is required, and the other fields fall back to defaults
 * when absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ContactsMe(
    val account_id: Int,
    val username: String? = null,
    val ok: Int = 0
)
