/*
 * Serializable booking settings whose fields take their defaults when absent from the input.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BookingSettings(
    val on: Int = 0,
    val link: String = ""
)
