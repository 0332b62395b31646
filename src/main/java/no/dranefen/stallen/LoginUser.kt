/*
 * Serializable user record; fields missing from decoded input fall back to their defaults.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class LoginUser(
    val id: Int,
    val name: String,
    val horse_name: String = "",
    val is_admin: Int? = null,
    val external: Int = 0,
)
