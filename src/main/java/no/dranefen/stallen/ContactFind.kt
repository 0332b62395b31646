package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Resultat av et kontaktsøk. */
@Serializable
data class ContactFind(
    val found: ContactCard? = null,
    val status: String? = null,
)
