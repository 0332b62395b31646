/*
 * Serializable shapes for MET's compact forecast JSON. Every field has a default, so
 * kotlinx.serialization fills in an empty object, an empty list or 0.0 when the answer leaves a
 * part out.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

// The parts of MET's locationforecast/2.0/compact answer that Weather reads:
// properties.timeseries[].data.{instant.details, next_1_hours, next_6_hours}.

@Serializable
data class MetRoot(
    val properties: MetProps = MetProps(),
)

/**
 * An answer with no timeseries decodes as an empty list rather than failing.
 */
@Serializable
data class MetProps(
    val timeseries: List<MetTs> = emptyList(),
)

@Serializable
data class MetInstant(
    val details: MetDetails = MetDetails(),
)

/** Air temperature in °C and wind speed in m/s at the entry's time. */
@Serializable
data class MetDetails(
    val air_temperature: Double = 0.0,
    val wind_speed: Double = 0.0,
)

/** The summary of the period after the entry's time. */
@Serializable
data class MetNext(
    val summary: MetSummary = MetSummary(),
)
