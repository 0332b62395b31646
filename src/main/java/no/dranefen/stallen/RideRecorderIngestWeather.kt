/*
 * Fetches current weather at la, lo, turning any thrown failure into null for ingest.
 */
package no.dranefen.stallen

internal suspend fun ingestWeather(la: Double, lo: Double): WeatherNow? =
        try { Weather.fetch(la, lo) }
        catch (_: Throwable) { null }
