/*
 * Serializable record of one ride's state, holding its horse, timing, distance, speed and
 * elevation totals, recorded points, optional weather, and owning user and farm.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Fields with defaults are optional when decoding, so snapshots written without them still load.
 */
@Serializable
internal data class RideSnapshotFile(
    val phase: String,
    val rideId: String,
    val horseId: Int,
    val horseName: String,
    val startedAt: Long,
    val elapsed: Double,
    val movingSeconds: Double,
    val distance: Double,
    val maxSpeed: Double,
    val elevationGain: Double,
    val points: List<RidePoint>,
    val savedAt: Long,
    val weatherTemp: Double? = null,
    val weatherWind: Double? = null,
    val weatherSymbol: String? = null,
    // Knyttet til aktiv bruker/farm. 0 = ukjent (snapshots uten feltet).
    val ownerUser: Int = 0,
    val ownerFarm: Int = 0,
)
