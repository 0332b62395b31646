package no.dranefen.stallen

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.serialization.Serializable

@Serializable
data class InnClaim(
    val day: String,
    val user_id: Int,
    val name: String,
    val at: Double? = null,
) {
    /** Klokkeslett (HH.mm, norsk tid) for `at` i millisekunder; tom streng uten tidspunkt. */
    val clockLabel: String get() {
        val a = at ?: return ""
        // Built on each read because SimpleDateFormat is not safe to share across threads.
        val f = SimpleDateFormat("HH.mm", Locale("nb", "NO"))
        f.timeZone = TimeZone.getTimeZone("Europe/Oslo")
        // toLong drops any fractional milliseconds.
        return f.format(Date(a.toLong()))
    }

    /** Første ord i navnet. */
    val firstName: String get() = name.split(" ").first()
}
