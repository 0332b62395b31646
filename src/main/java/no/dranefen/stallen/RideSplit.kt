/*
 * Serializable record of integer km, sec and kmh; defaults let absent fields decode as zero.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class RideSplit(val km: Int = 0, val sec: Double = 0.0, val kmh: Double = 0.0)
