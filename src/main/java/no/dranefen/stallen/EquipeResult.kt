package no.dranefen.stallen

import kotlinx.serialization.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A single Equipe classification result for a horse.
 */
@Serializable
data class EquipeResult(
    /** Equipe's id for the classification result. */
    val id: Int = 0,
    /** Class-section id this result belongs to. */
    val class_section_id: Int? = null,
    /** Placement; null when no rank was recorded. */
    val rank: Int? = null,
    /** Finish sign as Equipe sends it. */
    val result: String = "",
    /** ISO timestamp of the result. */
    val at: String = "",
    /** Name of the meeting. */
    val meeting: String = "",
    /** Name of the class. */
    val cls: String = "",
    /** Rider name on this run. */
    val rider: String = "",
    /** Horse name, possibly with a parenthesised suffix. */
    val horse: String = "",
    /** Club short name. */
    val club: String = "",
    /** Country code. */
    val country: String = "",
    /**
     * Single-letter discipline code.
     * See [disciplineName] for the human label.
     *
     *   D → Dressur · F → Feltritt · H → Sprang · K → Kjøring
     */
    val discipline: String = "",
) {
    /** Result timestamp parsed as a [Date], or null if it can't be parsed. */
    val date: Date?
        get() = runCatching {
            // Take the first 19 chars (YYYY-MM-DDTHH:MM:SS) and treat as UTC.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply {
                // Parsing in UTC keeps the result independent of the device zone. Display then
                // converts the date to Oslo time.
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(if (at.length >= 19) at.substring(0, 19) else at)
        }.getOrNull()

    /**
     * Human label for [discipline]. Falls back to the raw code when it
     * isn't recognised.
     */
    val disciplineName: String
        get() = when (discipline) {
            "D" -> "Dressur"
            "H" -> "Sprang"
            "F" -> "Feltritt"
            "K" -> "Kjøring"
            else -> discipline
        }

    /** Long date such as "5. juni 2026" if parseable, "" otherwise. */
    val whenLong: String
        get() = date?.let { SimpleDateFormat("d. MMMM yyyy", NB).apply { timeZone = OSLO }.format(it) }.orEmpty()

    /** "5. jun" — same but compact for grids. */
    val whenShort: String
        get() = date?.let { SimpleDateFormat("d. MMM", NB).apply { timeZone = OSLO }.format(it) }.orEmpty()

    /**
     * True if this result's date lies after [now]. A missing date counts
     * as not upcoming.
     */
    fun isUpcoming(now: Long = System.currentTimeMillis()): Boolean {
        // A null or unparseable date falls back to epoch 0, which is never after any current time,
        // so it reads as not upcoming. The value is milliseconds despite the name.
        val sec = date?.time ?: 0L
        return sec > now
    }

    /**
     * True if [horseName] matches this result's horse name (case-insensitive,
     * ignoring any parenthesised suffix; either may contain the other).
     */
    fun matches(horseName: String): Boolean {
        // Only the stored name has its parenthesised suffix cut, so "Bella (NOR)" becomes "bella"
        // and matches "Bella". A suffix in the argument is kept.
        val a = horse.lowercase(Locale.ROOT).substringBefore("(").trim()
        val b = horseName.lowercase(Locale.ROOT).trim()
        // Without this guard an empty name would be contained in every other name and match
        // everything.
        if (a.isEmpty() || b.isEmpty()) return false
        // Containment in either direction lets "bella" match "bella donna" and the reverse, so
        // short names can give broad matches.
        return a == b || a.contains(b) || b.contains(a)
    }
}
