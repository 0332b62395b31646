package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * A saved ride's samples as the ride card sends them: points `[t, d, km/h, ele, hr]`, per-km
 * splits, one gait digit per route point and seconds and metres per gait code.
 */
@Serializable
data class RideSamples(
    val pts: List<List<Double?>> = emptyList(),
    val splits: List<RideSplit> = emptyList(),
    val gait: String? = null,
    val gaits: Map<String, List<Double>>? = null,
)
