package no.dranefen.stallen.ui

/** A due item: what, on which day, and whether it is overdue. */
internal data class SoloDue(
    val label: String,
    val day: String,
    val overdue: Boolean,
)
