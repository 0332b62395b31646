/*
 * Holds one matched place: its text, poststed and latitude/longitude coordinates.
 */
package no.dranefen.stallen.ui

data class KVMatch(
    val text: String,
    val poststed: String,
    val lat: Double,
    val lon: Double,
)
