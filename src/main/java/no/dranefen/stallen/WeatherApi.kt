package no.dranefen.stallen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The weather where a ride is, for its card: MET's forecast now, fetched off the main thread. */
object WeatherApi {
    /** Null when the forecast could not be had. */
    suspend fun now(la: Double, lo: Double): WeatherNow? = withContext(Dispatchers.IO) { ingestWeather(la, lo) }
}
