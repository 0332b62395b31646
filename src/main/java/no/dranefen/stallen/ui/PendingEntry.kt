/*
 * Holds one pending entry's rider, title, day, start and course flag.
 */
package no.dranefen.stallen.ui

internal data class PendingEntry(val id: Int, val rider: String, val title: String, val day: String,
    val start: String, val course: Boolean)
