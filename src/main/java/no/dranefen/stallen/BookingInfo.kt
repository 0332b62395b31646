/*
 * Serializable pair of an integer and an optional role string.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Both defaults let decoding succeed when a field is missing.
 */
@Serializable
data class BookingInfo(
    val on: Int = 0,
    val role: String? = null
)
