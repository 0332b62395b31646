/*
 * Serializable record pairing an integer id with a name.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Defaults make both properties optional when decoding.
 */
@Serializable
data class EquipeProfile(
    val id: Int = 0,
    val name: String = "",
)
