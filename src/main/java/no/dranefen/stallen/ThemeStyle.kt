package no.dranefen.stallen

/** Theme families, each with a storage key and a display label. */
enum class ThemeStyle(val key: String, val label: String) {
    GRONN("gronn", "Grønn"),
    MARINE("marine", "Marineblå"),
    LAER("laer", "Lær"),
    ROSA("rosa", "Rosa");

    companion object {
        /**
         * Null, unknown or differently cased keys fall back to GRONN.
         */
        fun from(s: String?): ThemeStyle = entries.firstOrNull { it.key == s } ?: GRONN
    }
}
