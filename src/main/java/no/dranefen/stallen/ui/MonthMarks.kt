/*
 * Five named string sets bundled into one value compared by content.
 */
package no.dranefen.stallen.ui

internal data class MonthMarks(
    val vakt: Set<String>,
    val mine: Set<String>,
    val busy: Set<String>,
    val claims: Set<String>,
    val open: Set<String>,
)
