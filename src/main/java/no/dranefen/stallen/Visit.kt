package no.dranefen.stallen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default, so partial records still decode; the optional time and public fields stay
 * null when absent.
 */
@Serializable
data class Visit(
    val id: String = "",
    val user_id: Int = 0,
    val horse_name: String = "",
    val day: String = "",           // "YYYY-MM-DD"
    val time: String? = null,       // "HH:mm"
    val kind: String = "",          // hovslager/veterinaer/tannlege/ormekur/vaksine/medisin
    val title: String = "",
    val vet_name: String = "",
    @SerialName("public") val public: Int? = null,   // null/1 = til felles, 0 = privat
    val remind: Int? = null
) {
    // Visningsord (avledet av kind hvis tittel mangler)
    val what: String get() = title.takeIf { !it.isBlank() } ?: when (kind) {
        "hovslager" -> "Hovslager"
        "veterinaer" -> "Veterinær"
        "tannlege" -> "Tannlege"
        "ormekur" -> "Ormekur"
        "vaksine" -> "Vaksinering"
        "medisin" -> "Medisin"
        else -> "Besøk"
    }

    // «kl. HH.MM» - tom hvis klokkeslett mangler (ikke påkrevd)
    val whenLabel: String get() = (time?.takeIf { !it.isBlank() })?.let { "kl. ${it.replace(':', '.')}" } ?: ""

    /**
     * A missing public value counts as shared, so only an explicit 0 makes the visit private.
     */
    val isPrivate: Boolean get() = (public ?: 1) == 0
}
