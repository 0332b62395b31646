package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** A contact request someone else sent to the signed-in person, waiting for an answer. */
@Serializable
data class ContactRequestIn(
    val id: Int,
    val account_id: Int,
    val name: String,
    val username: String? = null,
    val farm_name: String? = null,
    val message: String = "",
    val at: Double = 0.0,
)
