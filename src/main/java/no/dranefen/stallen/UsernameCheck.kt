package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Svar på sjekk av brukernavn.
 * `valid=1`: formatet er godkjent.
 * `available=1`: brukernavnet er ledig.
 */
@Serializable
data class UsernameCheck(
    val valid: Int = 0,
    val available: Int = 0,
    val username: String? = null,
)
