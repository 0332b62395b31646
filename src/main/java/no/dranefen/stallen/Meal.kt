package no.dranefen.stallen

import kotlin.math.roundToInt
import kotlinx.serialization.Serializable

@Serializable
data class Meal(
    val key: String = "",
    val name: String = "",
    val at_hour: Double = 0.0,
    val icon: String = "",
    val sort: Int = 0,
    // Type: "meal" (standard), "hay" eller "muck"
    val kind: String = "meal",
    // Valgfri purring for denne planen.
    val remind_at: String? = null
) {
    val label: String get() = name

    /** Purre-setningen, eller null hvis den mangler eller er tom. */
    val purring: String?
        get() {
            // Whitespace-only text counts as missing, so it yields null too.
            val base = remind_at?.takeIf { !it.isBlank() }
            if (base != null) return base
            return null
        }

    /** Hjelper for å vise klokkeslett-hint */
    val timeHint: String
        get() {
            // Rounding to whole minutes before splitting avoids a 60-minute part: 7.75 gives 465,
            // "ca. 07.45"; 7.999 gives 480, "ca. 08.00".
            val total = (at_hour * 60).roundToInt()
            return "ca. %02d.%02d".format(total / 60, total % 60)
        }

    val isHay: Boolean get() = kind == "hay"
    val isMuck: Boolean get() = kind == "muck"
}
