// Stands in for: MET Norway's locationforecast service (api.met.no, which the app asks directly for
// the stable's weather), computing a forecast from the place and the time asked; and the backend's
// farm map features (GET /v1/features, /v1/features/version) kept with the stable (its "_features").
package stub

import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

const val MET_HOST = "api.met.no"

fun homeRoutes(): List<Route> = listOf(
    Route("GET", "/weatherapi/locationforecast/2.0/compact", Access.OPEN, MET_HOST) { c ->
        // MET turns away callers that don't say who they are.
        if (c.req.getHeader("User-Agent").isNullOrBlank()) fail(403, "no_user_agent")
        val lat = c.query["lat"]?.toDoubleOrNull()?.takeIf { it in -90.0..90.0 } ?: fail(400, "bad_lat")
        val lon = c.query["lon"]?.toDoubleOrNull()?.takeIf { it in -180.0..180.0 } ?: fail(400, "bad_lon")
        // Unlike MET's service, this forecast is computed from lat, lon and the current hour
        // alone, so the same place and hour always give the same weather.
        forecast(lat, lon, c.now)
    },
    Route("GET", "/v1/features", Access.MEMBER) { c ->
        mapOf("features" to features(c.farm))
    },
    Route("GET", "/v1/features/version", Access.MEMBER) { c ->
        // The version changes whenever any stored feature does; n is how many there are.
        val list = features(c.farm)
        mapOf("v" to (list.toString().hashCode().toLong() and 0xffffffffL).toDouble(), "n" to list.size)
    },
)

private fun features(f: Farm): JsonArray = f.info["_features"] as? JsonArray ?: JsonArray(emptyList())

/**
 * A forecast in MET's compact shape: hourly entries for two days, then every six hours to a week,
 * from the current hour. Temperature follows latitude, season and the hour of the sun at [lon];
 * a slow swell of weather systems, seeded by the place, brings cloud, rain, snow and wind.
 */
private fun forecast(lat: Double, lon: Double, now: Long): JsonObject {
    val start = Instant.ofEpochMilli(now).truncatedTo(ChronoUnit.HOURS)
    val times = (0 until 48).map { start.plus(it.toLong(), ChronoUnit.HOURS) } +
        (48 until 168 step 6).map { start.plus(it.toLong(), ChronoUnit.HOURS) }
    return buildJsonObject {
        put("type", "Feature")
        putJsonObject("geometry") {
            put("type", "Point")
            put("coordinates", buildJsonArray { add(json(lon)); add(json(lat)) })
        }
        putJsonObject("properties") {
            putJsonObject("meta") { put("updated_at", start.toString()) }
            put("timeseries", buildJsonArray {
                times.forEachIndexed { i, t ->
                    add(buildJsonObject {
                        put("time", t.toString())
                        putJsonObject("data") {
                            putJsonObject("instant") {
                                // MET's compact details also hold air pressure, humidity, cloud
                                // cover and wind direction, and its meta lists the units; this
                                // stub sends only air temperature and wind speed.
                                putJsonObject("details") {
                                    put("air_temperature", round1(temperature(lat, lon, t)))
                                    put("wind_speed", round1(3.0 + 2.5 * (1 + swell(lat, lon, t))))
                                }
                            }
                            // MET also puts precipitation amounts in next_1_hours and next_6_hours
                            // and adds next_12_hours; this stub sends symbol codes only.
                            if (i < 48) putJsonObject("next_1_hours") { putJsonObject("summary") { put("symbol_code", symbol(lat, lon, t)) } }
                            putJsonObject("next_6_hours") { putJsonObject("summary") { put("symbol_code", symbol(lat, lon, t.plus(3, ChronoUnit.HOURS))) } }
                        }
                    })
                }
            })
        }
    }
}

private fun round1(v: Double) = (v * 10).roundToInt() / 10.0

/** Weather systems passing: about -1.6..1.6, slow in time, different from place to place. */
private fun swell(lat: Double, lon: Double, t: Instant): Double {
    val h = t.epochSecond / 3600.0
    return sin(h / 37 + lat) + 0.6 * sin(h / 11 + lon)
}

private fun solarHour(lon: Double, t: Instant): Double = (t.atOffset(ZoneOffset.UTC).hour + lon / 15 + 24) % 24

private fun temperature(lat: Double, lon: Double, t: Instant): Double {
    val day = t.atOffset(ZoneOffset.UTC).dayOfYear
    // Warmest in late July, coldest in late January; the swing grows towards the poles.
    val season = -cos(2 * PI * (day - 20) / 365.0) * 0.2 * abs(lat) * (if (lat < 0) -1 else 1)
    val daily = 3 * sin(2 * PI * (solarHour(lon, t) - 9) / 24)
    return 27 - 0.35 * abs(lat) + season + daily + 2 * swell(lat, lon, t)
}

private fun symbol(lat: Double, lon: Double, t: Instant): String {
    val s = swell(lat, lon, t)
    val temp = temperature(lat, lon, t)
    val part = if (solarHour(lon, t) in 7.0..19.0) "_day" else "_night"
    return when {
        s > 0.9 -> when {
            temp < 0 -> "snow"
            temp < 1.5 -> "sleet"
            s > 1.3 -> "heavyrain"
            else -> "rain"
        }
        s > 0.3 -> "cloudy"
        s > -0.3 -> "partlycloudy$part"
        s > -0.8 -> "fair$part"
        else -> "clearsky$part"
    }
}
