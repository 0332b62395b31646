package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * A horse's journal entry as /v1/state lists it in `journal`: the horse ([user_id]), the kind
 * (smed, veterinaer, vaksine, ormekur, annet), the day it was done and when the next is due.
 */
@Serializable
data class JournalEntry(
    val user_id: Int,
    val kind: String = "",
    val day: String = "",
    val next_due: String? = null,
)
