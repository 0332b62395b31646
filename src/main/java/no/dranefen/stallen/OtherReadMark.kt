package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Where another member has read up to. */
@Serializable
data class OtherReadMark(
    val user_id: Int,
    val scope: String,
    val at: Double,
)
