/*
 * Serializable hay record linking horse and user ids to a name and timestamp, with derived display
 * labels.
 */
package no.dranefen.stallen

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

@Serializable
data class HayGiven(
    val horse_id: Int,
    val user_id: Int,
    val name: String = "",
    val at: Double = 0.0,
) {
    /**
     * Reads at as epoch milliseconds, dropping any fraction, and shows it as HH.mm in Oslo time.
     */
    val clockLabel: String
        get() = SimpleDateFormat("HH.mm", Locale("nb", "NO")).apply {
            timeZone = TimeZone.getTimeZone("Europe/Oslo")
        }.format(Date(at.toLong()))

    /**
     * An empty or single-word name comes back unchanged.
     */
    val firstName: String
        get() = name.split(" ").first()
}
