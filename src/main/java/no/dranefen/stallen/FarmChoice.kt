/*
 * Serializable farm entry; defaults let decoding succeed when keys are absent.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FarmChoice(
    val id: Int = 0,
    val name: String = "",
    val personal: Int? = null,
)
