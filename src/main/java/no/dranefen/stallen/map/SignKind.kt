/*
 * Sign kinds with display labels; from needs the exact constant name and otherwise falls back to
 * INFO.
 */
package no.dranefen.stallen.map

enum class SignKind(val label: String) {
    PARKERING("Parkering"), TRAKTOR("Traktor"), ATV("ATV"), TOALETT("Toalett"), INFO("Skilt");

    companion object {
        fun from(raw: String) = entries.firstOrNull { it.name == raw } ?: INFO
    }
}
