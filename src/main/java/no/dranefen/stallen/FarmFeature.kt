package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * One drawn feature of the farm map: [kind] is "building", "arena", "track", "sign_<KIND>", …;
 * [geom] is a JSON array of [lat, lon] pairs.
 */
@Serializable
data class FarmFeature(
    val id: String,
    val name: String = "",
    val kind: String = "",
    val geom: String = "[]",
    val surface: String? = null,
    val note: String? = null,
    val closed: Int = 0,
    val height_m: Double? = null,
    val paddock_id: String? = null,
)
