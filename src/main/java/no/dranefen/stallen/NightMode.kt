package no.dranefen.stallen

/** How the palette is chosen.
 * - light: the bright palette, unless the night prompt was accepted (then night until sunrise)
 * - dark: always the night palette
 * - auto: follows the sun at the last known location */
enum class NightMode(val key: String, val label: String) {
    LIGHT("light", "Lys"),
    DARK("dark", "Mørk"),
    AUTO("auto", "Følger sola");

    companion object {
        /**
         * Unknown or missing keys, including null, fall back to LIGHT, so a bad stored value never
         * throws.
         */
        fun from(s: String?): NightMode = entries.firstOrNull { it.key == s } ?: LIGHT
    }
}
