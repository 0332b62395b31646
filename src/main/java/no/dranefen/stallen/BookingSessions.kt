/*
 * Serializable wrapper for booking sessions; a missing sessions field decodes as an empty list.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BookingSessions(
    val sessions: List<BookingSession> = emptyList()
)
