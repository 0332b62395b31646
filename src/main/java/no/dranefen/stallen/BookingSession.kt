package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * One lesson (or private lesson, or event) on one day, as GET /v1/booking/sessions gives it:
 * [coming] holds the confirmed and pending sign-ups, [waiting] the waiting list. [kind] is
 * "lesson", "private" or "event"; [status] "open" or "cancelled".
 */
@Serializable
data class BookingSession(
    val id: Int,
    val title: String = "",
    val kind: String = "lesson",
    val day: String = "",
    val start: String = "",
    val span: String = "",
    val capacity: Int = 0,
    val status: String = "open",
    val area_id: String? = null,
    val instructor_id: Int? = null,
    val coming: List<BookingEntry> = emptyList(),
    val waiting: List<BookingEntry> = emptyList(),
)
