/*
 * Serializable wrapper for a list of FarmCheck rows, defaulting to empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable data class ChecksWrap(val rows: List<FarmCheck> = emptyList())
