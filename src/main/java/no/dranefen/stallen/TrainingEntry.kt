/*
 * Models one serializable training record; every field except id has a default, and the computed
 * properties derive labels, kilometres and source flags from the raw fields.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class TrainingEntry(
    val id: String,
    val day: String = "",
    val kind: String = "",
    val minutes: Int = 0,
    val note: String = "",
    val by_name: String = "",
    val source: String? = null,
    val external_id: String? = null,
    val distance_m: Int? = null,
    val avg_hr: Int? = null,
    val max_hr: Int? = null,
    val kcal: Int? = null,
    val horse_hr: Int? = null,
    val started_at: Double? = null,
    val device: String? = null,
    val intensity: Int? = null,
    val avg_kmh: Double? = null,
    val max_kmh: Double? = null,
    val elev_gain_m: Int? = null,
    val moving_sec: Int? = null,
    val has_track: Int? = null,
    val rider_name: String? = null,
    val weather_temp: Double? = null,
    val weather_wind: Double? = null,
    val weather_symbol: String? = null,
) {
    /**
     * Only an explicit 1 counts; null or any other value means no track.
     */
    val hasTrack: Boolean get() = (has_track ?: 0) == 1

    val kindLabel: String get() {
        val k = kind.trim()
        // A blank or whitespace-only kind falls back to "Økt"; " trav" becomes "Trav".
        return if (k.isEmpty()) "Økt" else k.replaceFirstChar { it.uppercase() }
    }

    /**
     * 2500 m gives 2.5; a null distance stays null.
     */
    val km: Double? get() = distance_m?.let { it / 1000.0 }

    /**
     * A null or empty source both become "manual", so isImported holds only for a non-empty source
     * other than "manual".
     */
    val sourceKey: String get() = source?.takeIf { it.isNotEmpty() } ?: "manual"
    val isGPS: Boolean get() = source == "gps"
    val isImported: Boolean get() = sourceKey != "manual"
}
