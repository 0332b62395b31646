package no.dranefen.stallen.ui

/**
 * The countries the phone field offers, and the number helpers around them: grouping digits while
 * they are typed, showing a number, and the international form the server is sent. A number typed
 * with "+" (or "00") carries its own country and overrides the chosen one.
 */
object PhoneCountry {
    /** One country: ISO code, Norwegian name, dial prefix, and how its national digits group. */
    data class Country(
        val code: String,
        val name: String,
        val prefix: String,
        val groups: List<Int>,
    )

    val list: List<Country> = listOf(
        Country("NO", "Norge", "+47", listOf(3, 2, 3)),
        Country("SE", "Sverige", "+46", listOf(3, 3, 2, 2)),
        Country("DK", "Danmark", "+45", listOf(2, 2, 2, 2)),
        Country("FI", "Finland", "+358", listOf(3, 3, 4)),
        Country("IS", "Island", "+354", listOf(3, 4)),
        Country("DE", "Tyskland", "+49", listOf(4, 3, 4)),
        Country("NL", "Nederland", "+31", listOf(2, 4, 4)),
        Country("PL", "Polen", "+48", listOf(3, 3, 3)),
        Country("GB", "Storbritannia", "+44", listOf(5, 6)),
        Country("ES", "Spania", "+34", listOf(3, 3, 3)),
    )

    private fun of(region: String): Country = list.firstOrNull { it.code == region } ?: list[0]

    /** The flag emoji of a two-letter country code, built from regional indicator letters. */
    fun flag(region: String): String =
        region.uppercase().take(2).map { Character.toChars(0x1F1E6 + (it - 'A')).concatToString() }.joinToString("")

    fun prefixFor(region: String): String = of(region).prefix

    /**
     * Groups the digits of a national number the country's way ("912 34 567"); digits past the
     * pattern stay in the last group. A number with its own country code is left as typed.
     */
    fun group(v: String, region: String): String {
        if (v.trimStart().startsWith("+")) return v
        val digits = v.filter { it.isDigit() }
        val parts = mutableListOf<String>()
        var at = 0
        val groups = of(region).groups
        for ((i, size) in groups.withIndex()) {
            if (at >= digits.length) break
            val end = if (i == groups.lastIndex) digits.length else minOf(digits.length, at + size)
            parts += digits.substring(at, end)
            at = end
        }
        return parts.joinToString(" ")
    }

    /** Phone characters only, with seven to fifteen digits. The server checks the rest. */
    fun looksLikeNumber(phone: String): Boolean {
        val p = phone.trim()
        if (p.any { !it.isDigit() && it !in " +-()" }) return false
        return p.count { it.isDigit() } in 7..15
    }

    /**
     * The number as the server takes it: "+" and digits. Without its own country code the number
     * gets the region's prefix, and a national trunk 0 is dropped ("070 123 45 67" in Sweden is
     * "+46701234567").
     */
    fun international(phone: String, region: String): String {
        val p = phone.trim()
        val digits = p.filter { it.isDigit() }
        return when {
            p.startsWith("+") -> "+$digits"
            digits.startsWith("00") -> "+" + digits.drop(2)
            else -> prefixFor(region) + digits.trimStart('0')
        }
    }

    /** The number for reading: dial prefix, then the national digits grouped ("+47 912 34 567"). */
    fun pretty(phone: String, region: String): String {
        val full = international(phone, region)
        val country = list.filter { full.startsWith(it.prefix) }.maxByOrNull { it.prefix.length } ?: return full
        return "${country.prefix} ${group(full.removePrefix(country.prefix), country.code)}"
    }
}
