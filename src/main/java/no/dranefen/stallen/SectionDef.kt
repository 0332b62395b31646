/*
 * Serializable record of id, name and sort, defaulting to zero, empty name, zero.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class SectionDef(val id: Int = 0, val name: String = "", val sort: Int = 0)
