package no.dranefen.stallen

import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
data class FeedItem(
    val id: Int = 0,
    val name: String = "",
    val unit: String = "",
    val kind: String = "qty",
    val decimals: Int = 0,
    val step: Double = 1.0,
    val sort: Int = 0,
    val in_bucket: Int = 1,
) {
    val isBucketIngredient get() = in_bucket != 0
    val isToggle get() = kind == "toggle"

    // Formats the amount with a decimal comma, followed by the unit (if any) and the lowercased name.
    fun line(d: Double): String {
        // Toggles ignore the amount and unit.
        if (isToggle) return name.lowercase()
        // Locale.US fixes a '.' separator to swap for a comma; decimals=2, d=1.5, unit "kg", name
        // "Hay" gives "1,50 kg hay".
        val n = java.lang.String.format(Locale.US, "%.${decimals}f", d).replace('.', ',')
        return if (unit.isEmpty()) "$n ${name.lowercase()}" else "$n $unit ${name.lowercase()}"
    }
}
