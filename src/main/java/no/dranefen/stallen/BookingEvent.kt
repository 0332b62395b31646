package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * An event of the stable's booking (a clinic, a course day, a social evening), as /v1/state lists
 * it in bookingEvents for the signed-in person. [id] is the event, [session_id] the booking session
 * people sign up to. [going] is how many of the person's own sign-ups it holds; [tickets] counts
 * sign-ups in the app and [bookings] those made through the link.
 */
@Serializable
data class BookingEvent(
    val id: Int,
    val session_id: Int,
    val title: String = "",
    val about: String = "",
    val opening: String = "",
    val description: String = "",
    val day: String = "",
    val start: String = "",
    val span: String = "",
    val minutes: Int = 60,
    val area: String = "",
    val instructor: String = "",
    val capacity: Int = 0,
    val price: String = "",
    val isPublic: Int = 1,
    val going: Int? = null,
    val full: Boolean = false,
    val tickets: Int = 0,
    val bookings: Int = 0,
    val link: String = "",
    val linkKind: String? = null,
    val cancelled: Boolean = false,
    val photo_key: String? = null,
    val iAmGoing: Boolean = false,
)
