package no.dranefen.stallen

/**
 * Current conditions. [symbol] is a MET.no symbol code (`clearsky_day`,
 * `lightrainshowers_night`, etc.) that decides the glyph.
 *
 * [hours] and [days] hold the hourly and daily forecast; both default to
 * empty.
 */
data class WeatherNow(
    val temp: Double,
    val windSpeed: Double,
    val symbol: String,
    val hours: List<WeatherHour> = emptyList(),
    val days: List<WeatherDay> = emptyList(),
)
