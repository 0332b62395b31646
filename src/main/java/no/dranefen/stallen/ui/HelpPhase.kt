package no.dranefen.stallen.ui

/** En hjelpefase: tittel og trinn. */
private data class HelpPhase(val title: String, val steps: List<HelpStep>)
