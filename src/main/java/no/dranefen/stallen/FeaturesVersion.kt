/*
 * Serializable pair of values v and n, each defaulting to zero when missing from the input.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FeaturesVersion(val v: Double = 0.0, val n: Int = 0)
