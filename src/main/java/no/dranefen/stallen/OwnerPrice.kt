/*
 * Holds a serializable owner price; JSON without these fields decodes to 39 and 349.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class OwnerPrice(val mnd: Int = 39, val aar: Int = 349)
