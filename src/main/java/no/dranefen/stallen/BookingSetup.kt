/*
 * Serializable container whose settings default to a new BookingSettings when the field is
 * missing.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BookingSetup(
    val settings: BookingSettings = BookingSettings()
)
