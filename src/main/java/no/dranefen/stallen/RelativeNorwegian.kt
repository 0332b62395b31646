/*
 * Formats a server timestamp against a server-corrected now. It picks the wording by elapsed
 * minutes first and by Oslo calendar days second, so "i går" follows the date change at midnight
 * rather than 24 hours.
 */
package no.dranefen.stallen

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * How long ago [epochMs] (server time) was, in Norwegian: "nå nettopp", "for 5 min siden", "for
 * 2 timer siden" within the day, then "i går kl. 18.30", then "3. des. kl. 18.30".
 */
fun relativeNorwegian(epochMs: Double): String {
    // Adding Api.clockOffset to the device clock puts "now" on the same clock as epochMs.
    val now = System.currentTimeMillis() + Api.clockOffset
    val minutes = ((now - epochMs) / 60_000).toLong()
    val zone = OSLO.toZoneId()
    val days = ChronoUnit.DAYS.between(
        Instant.ofEpochMilli(epochMs.toLong()).atZone(zone).toLocalDate(),
        Instant.ofEpochMilli(now).atZone(zone).toLocalDate(),
    )
    fun format(pattern: String) = SimpleDateFormat(pattern, NB).apply { timeZone = OSLO }.format(Date(epochMs.toLong()))
    return when {
        // A timestamp slightly in the future gives negative minutes and also reads "nå nettopp".
        minutes < 1 -> "nå nettopp"
        minutes < 60 -> "for $minutes min siden"
        // Example: 150 minutes ago on the same Oslo date gives 150 / 60 = 2, "for 2 timer siden";
        // anything from 60 to 119 minutes takes the singular.
        days == 0L -> if (minutes < 120) "for 1 time siden" else "for ${minutes / 60} timer siden"
        days == 1L -> "i går kl. ${format("HH.mm")}"
        else -> format("d. MMM 'kl.' HH.mm")
    }
}
