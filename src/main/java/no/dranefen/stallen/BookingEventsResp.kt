/*
 * Wraps decoded booking events, and a missing events key gives an empty list.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BookingEventsResp(
    val events: List<BookingEvent> = emptyList(),
)
