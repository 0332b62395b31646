package no.dranefen.stallen.ui

import no.dranefen.stallen.HealthEntry

/**
 * Alle pop-upene på Kalender-siden, samlet i én tilstand:
 * [All] for alle elementer, [Kind] for én type.
 */
sealed class CalPopup {

    /** Alle nåværende elementer. */
    data object All : CalPopup()

    /** De samme elementene, filtrert til én type. */
    data class Kind(val kind: CalKind) : CalPopup()

    /** Detaljvisning for ett element, med registrert informasjon. */
    data class Entry(val entry: HealthEntry) : CalPopup()

    /** Registrer en hendelse, eventuelt av type [kind]. */
    data class Log(val kind: CalKind?) : CalPopup()

    /** Planlegg neste hendelse, eventuelt av type [kind]. */
    data class Plan(val kind: CalKind?) : CalPopup()

    /** Rediger registrert hendelse ([entry]). */
    data class Edit(val entry: HealthEntry) : CalPopup()

    /** Om pop-upen er et skjema. */
    val isForm: Boolean get() = this is Log || this is Plan || this is Edit

    /** Stabil nøkkel per pop-up. */
    val id: String get() = when (this) {
        is All -> "all"
        is Kind -> "kind-${kind.raw}"
        is Entry -> "entry-${entry.id}"
        is Log -> "log-${kind?.raw ?: ""}"
        is Plan -> "plan-${kind?.raw ?: ""}"
        is Edit -> "edit-${entry.id}"
    }
}
