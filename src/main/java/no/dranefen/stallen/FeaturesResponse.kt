/*
 * Serializable holder of a FarmFeature list, where a missing features field decodes to an empty
 * list.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FeaturesResponse(val features: List<FarmFeature> = emptyList())
