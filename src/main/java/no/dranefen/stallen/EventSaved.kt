package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** The answer to a saved event: the link people sign up through (blank when it has none). */
@Serializable
data class EventSaved(
    val link: String = "",
)
