/*
 * Serializable pair of optional strings that default to null when absent from input.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class Invite(
    val join_code: String? = null,
    val invite: String? = null,
)
