package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** One internal-control check of the stable (`GET /v1/checks`): what was checked, when, by whom. */
@Serializable
data class FarmCheck(
    val id: String,
    val kind: String = "",
    val day: String = "",
    val note: String = "",
    val by_name: String = "",
)
