/*
 * Serializable contact record: account_id and name are required, and the other three fields
 * default to null.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ContactCard(
    val account_id: Int,
    val name: String,
    val username: String? = null,
    val horse_name: String? = null,
    val avatar: String? = null
)
