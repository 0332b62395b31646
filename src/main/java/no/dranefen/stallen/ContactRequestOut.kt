package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** A contact request the signed-in person sent that has not been answered yet. */
@Serializable
data class ContactRequestOut(
    val id: Int,
    val account_id: Int,
    val name: String,
    val username: String? = null,
    val at: Double = 0.0,
)
