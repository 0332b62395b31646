package no.dranefen.stallen

import kotlinx.serialization.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Serializable
data class StandingDuty(
    val id: Int = 0,
    val user_id: Int = 0,
    val meal: String = "",
    val weekdays: String = "", // 7 chars mon..sun, '1'/'0'
    val from_day: String? = null,
    val to_day: String? = null
) {
    /** Compact day-of-week phrase, e.g. "man–fre", "lø" or "hver dag". */
    val dayWords: String
        get() {
            val names = listOf("ma", "ti", "on", "to", "fr", "lø", "sø")
            val on = weekdays.mapIndexedNotNull { i, c -> if (c == '1' && i < 7) names[i] else null }
            return when {
                on.size == 7 -> "hver dag"
                // The size check stops "11111" plus weekend days from matching; "1111100" gives
                // "man–fre".
                on.size == 5 && weekdays.startsWith("11111") -> "man–fre"
                else -> on.joinToString(" ")
            }
        }

    /**
     * Unparseable input comes back unchanged instead of throwing.
     */
    private fun dayMonth(s: String): String = runCatching {
        val iso = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("Europe/Oslo") }
        val date: Date = iso.parse(s)!!
        SimpleDateFormat("d. MMMM", Locale.forLanguageTag("nb-NO")).apply { timeZone = TimeZone.getTimeZone("Europe/Oslo") }.format(date)
    }.getOrDefault(s)

    /**
     * Time-window phrase, e.g. "fra 12. juni", "til 20. juni",
     * "12. juni–20. juni" or "avsluttet 20. juni". Null when there is no end
     * date and the duty has already started (or has no start date).
     */
    fun periodText(today: String): String? {
        val f = from_day ?: ""; val t = to_day ?: ""
        return when {
            // Dates compare as yyyy-MM-dd strings, so today must use the same format; an ended
            // duty takes priority over every other phrase.
            t.isNotEmpty() && t < today -> "avsluttet ${dayMonth(t)}"
            f > today && t.isNotEmpty() -> "${dayMonth(f)}–${dayMonth(t)}"
            // An empty from_day sorts below any date, so it never counts as a future start.
            f > today -> "fra ${dayMonth(f)}"
            t.isNotEmpty() -> "til ${dayMonth(t)}"
            else -> null
        }
    }
}
