package no.dranefen.stallen.ui

import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Små dato-hjelpere som arbeider på ISO-datoer (YYYY-MM-DD) og gir norske tekster. */
object CalDate {
    /** YYYY-MM-DD -> LocalDate, eller null. */
    fun date(day: String): LocalDate? = runCatching { LocalDate.parse(day) }.getOrNull()

    /** Dagens dato i Oslo-tid som YYYY-MM-DD. */
    fun today(): String = LocalDate.now(oslo).toString()

    /** Legg [days] til datoen (kan være negativ). */
    fun add(day: String, days: Int): String =
        date(day)?.plusDays(days.toLong())?.toString() ?: day

    /** Antall hele dager from -> to (positivt hvis to er senere). */
    fun between(from: String, to: String): Int {
        // An unparseable date on either side counts as zero days, which ago and until both show as
        // "i dag".
        val a = date(from) ?: return 0
        val b = date(to) ?: return 0
        return ChronoUnit.DAYS.between(a, b).toInt()
    }

    /** Månedstittel med stor forbokstav og år, f.eks. "Desember 2024". */
    fun monthTitle(m: YearMonth): String {
        // monthValue runs from 1 to 12, mapping to list indexes 0 to 11.
        val s = monthLong[m.monthValue - 1]
        // Capitalises only the first letter, e.g. "desember" becomes "Desember 2024".
        return (if (s.isEmpty()) s else s[0].uppercaseChar() + s.substring(1)) + " " + m.year
    }

    /** Dato med kort ukedag foran, f.eks. "fre. 12. des". */
    fun withWeekday(day: String): String {
        val d = date(day) ?: return day
        // dayOfWeek value 1 is Monday, which matches the list order.
        return "${weekdayShort[d.dayOfWeek.value - 1]} ${d.dayOfMonth}. ${monthShort[d.monthValue - 1]}"
    }

    /** Dato med lang ukedag og forkortet måned, f.eks. "fredag 12. des.". */
    fun withLongWeekday(day: String): String {
        val d = date(day) ?: return day
        return "${weekdayLong[d.dayOfWeek.value - 1]} ${d.dayOfMonth}. ${monthAbbr(d.monthValue)}"
    }

    /** «For hvor lenge siden» fra [day] til [today]. "i dag" når [day] er i dag eller i fremtiden. */
    fun ago(day: String, today: String): String {
        val n = between(day, today)
        return when {
            n <= 0 -> "i dag"
            n == 1 -> "i går"
            n < 14 -> "for $n dager siden"
            // From 14 to 62 days is shown in whole weeks, e.g. 20 days gives "for 2 uker siden".
            n < 63 -> "for ${n / 7} uker siden"
            // From 63 to 364 days is shown in months, never fewer than 2, e.g. 200 days gives 6.
            n < 365 -> "for ${maxOf(2, n / 30)} måneder siden"
            // From 365 to 729 days, the text is fixed. At 730 days and beyond, whole years are
            // shown, e.g. 1100 days gives 3.
            n < 730 -> "for over et år siden"
            else -> "for over ${n / 365} år siden"
        }
    }

    /** «Om hvor lenge» til [day] fra [today]. "i dag" når [day] er i dag eller passert. */
    fun until(day: String, today: String): String {
        val n = between(today, day)
        return when {
            n <= 0 -> "i dag"
            n == 1 -> "i morgen"
            n < 14 -> "om $n dager"
            // Past 62 days, months are counted as n/30 with a minimum of 2, so 70 days gives "om 2
            // måneder".
            n < 63 -> "om ${n / 7} uker"
            else -> "om ${maxOf(2, n / 30)} måneder"
        }
    }

    /** Lang ukedag og lang måned, f.eks. "mandag 12. desember". */
    fun long(day: String): String {
        val d = date(day) ?: return day
        return "${weekdayLong[d.dayOfWeek.value - 1]} ${d.dayOfMonth}. ${monthLong[d.monthValue - 1]}"
    }

    /** ISO -> "5. juli 2024". */
    fun full(day: String): String {
        val d = date(day) ?: return day
        return "${d.dayOfMonth}. " + monthLong[d.monthValue - 1] + " ${d.year}"
    }

    /** Kort måned, med punktum når den er forkortet, unntatt mai: 6 -> "juni", 2 -> "feb.". */
    fun monthAbbr(monthValue: Int): String {
        val s = monthShort[monthValue - 1]
        // Only entries of 3 letters or fewer get a dot, e.g. "feb" becomes "feb.". "mars", "juni"
        // and "juli" stay bare, and "mai" is excluded.
        return if (s.length <= 3 && s != "mai") "$s." else s
    }

    /** ISO-dato -> kort form uten ukedag: "16. des", eller med år når det ikke er inneværende. */
    fun short_(day: String, today: String): String {
        val d = date(day) ?: return day
        val base = "${d.dayOfMonth}. " + monthShort[d.monthValue - 1]
        // Compares the first four characters of both strings, so both must start with the year.
        return if (day.take(4) == today.take(4)) base else "$base ${d.year}"
    }

    private val monthLong = listOf(
        "januar", "februar", "mars", "april", "mai", "juni",
        "juli", "august", "september", "oktober", "november", "desember",
    )
    private val monthShort = listOf("jan", "feb", "mars", "apr", "mai", "juni", "juli", "aug", "sep", "okt", "nov", "des")
    private val weekdayShort = listOf("man.", "tir.", "ons.", "tor.", "fre.", "lør.", "søn.")
    private val weekdayLong = listOf("mandag", "tirsdag", "onsdag", "torsdag", "fredag", "lørdag", "søndag")
    /**
     * today() uses Oslo time regardless of the device's time zone.
     */
    private val oslo: ZoneId = ZoneId.of("Europe/Oslo")
}
