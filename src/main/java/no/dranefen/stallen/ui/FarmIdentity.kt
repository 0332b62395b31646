/*
 * Farm name, place, address and barn name, with coordinates that may be null.
 */
package no.dranefen.stallen.ui

internal data class FarmIdentity(
    val name: String,
    val place: String,
    val address: String,
    val barnName: String,
    val lat: Double?,
    val lon: Double?,
)
