/*
 * Downloads a location forecast from the MET.no API and turns it into a WeatherNow with current
 * conditions, up to six hourly entries and up to seven daily summaries, then draws weather symbol
 * codes as tinted Material icons. fetch builds the request, decodes the JSON into MetRoot and
 * passes it to parse, which works only on timestamps from the latest one not after the device
 * clock onward. Hours and days are formatted in Oslo time with the NB locale. WeatherGlyph,
 * metIcon and metTint all key on the part of a symbol code before the first underscore.
 */
package no.dranefen.stallen

import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Grain
import androidx.compose.material.icons.filled.Thunderstorm
import androidx.compose.material.icons.filled.WbCloudy
import androidx.compose.material.icons.filled.WbSunny

object Weather {

    /**
     * ignoreUnknownKeys lets decoding skip response fields MetRoot does not declare, and isLenient
     * accepts relaxed JSON syntax.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // The app-wide values (Theme.kt), under the names this object reads.
    private val OSLO = no.dranefen.stallen.OSLO
    private val NB = no.dranefen.stallen.NB

    /**
     * Returns null only for an empty timeseries; otherwise the first entry of the window supplies
     * current temperature, wind and symbol.
     */
    private fun parse(root: MetRoot): WeatherNow? {
        val stamps = root.properties.timeseries
        if (stamps.isEmpty()) return null
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val now = System.currentTimeMillis()
        // Example: with stamps at 10:00, 11:00 and 12:00 UTC and now at 11:30, the index is 1 and
        // the window starts at 11:00. Unparseable stamps count as not past, and if none qualify,
        // -1 is raised to 0 so the whole series is used.
        val start = stamps.indexOfLast { ts ->
            runCatching { iso.parse(ts.time)!!.time <= now }.getOrDefault(false)
        }.coerceAtLeast(0)
        val window = stamps.drop(start)

        // Current
        val cur = window.first()
        // Neste 6 timene etter nåværende
        val hourFmt = SimpleDateFormat("HH", NB).apply { timeZone = OSLO }
        // Skips the current entry; entries whose time fails to parse are dropped, so fewer than
        // six hours can result.
        val hours = window.drop(1).take(6).mapNotNull { ts ->
            val d = runCatching { iso.parse(ts.time) }.getOrNull() ?: return@mapNotNull null
            WeatherHour(
                hour = hourFmt.format(d),
                temp = ts.data.instant.details.air_temperature,
                symbol = ts.data.next_1_hours?.summary?.symbol_code ?: "cloudy",
            )
        }
        // 7 dager: aggreger per dato i Oslo-tid (min/max + symbol rundt kl 12)
        val dayKeyFmt = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
        val nameFmt = SimpleDateFormat("EEE", NB).apply { timeZone = OSLO }
        // lo and hi start at the opposite extremes so the first temperature sets both. symbolDist
        // is the hour distance from noon of the chosen symbol, and date ends as the day's last
        // parsed timestamp.
        data class Agg(var lo: Double = Double.MAX_VALUE, var hi: Double = -Double.MAX_VALUE,
                       var symbol: String = "cloudy", var symbolDist: Long = Long.MAX_VALUE,
                       var date: Date = Date(0))
        // Insertion order is kept, so days appear in the order their first entry occurs in the
        // window.
        val aggs = LinkedHashMap<String, Agg>()
        for (ts in window) {
            val d = runCatching { iso.parse(ts.time) }.getOrNull() ?: continue
            val key = dayKeyFmt.format(d)
            val a = aggs.getOrPut(key) { Agg() }
            a.date = d
            val t = ts.data.instant.details.air_temperature
            if (t < a.lo) a.lo = t
            if (t > a.hi) a.hi = t
            val cal = Calendar.getInstance(OSLO, NB).apply { time = d }
            /**
             * Example: an entry at 14:00 Oslo time gives 2, and a later 11:00 entry gives 1 and
             * replaces its symbol; on equal distance the earlier entry wins because the test is
             * strict.
             */
            val dist = kotlin.math.abs(cal.get(Calendar.HOUR_OF_DAY) - 12).toLong()
            /**
             * Prefers the six-hour summary; a day whose entries have neither summary keeps
             * "cloudy".
             */
            val sym = ts.data.next_6_hours?.summary?.symbol_code
                ?: ts.data.next_1_hours?.summary?.symbol_code
            if (sym != null && dist < a.symbolDist) { a.symbol = sym; a.symbolDist = dist }
        }
        // Oslo date of the current entry, or of the device clock if its time fails to parse.
        val todayKey = dayKeyFmt.format(
            runCatching { iso.parse(cur.time)!! }.getOrDefault(Date())
        )
        val days = aggs.entries.take(7).map { (key, a) ->
            val label = if (key == todayKey) "I dag"
                        else nameFmt.format(a.date).replaceFirstChar { it.uppercase() }
            WeatherDay(label, a.lo, a.hi, a.symbol)
        }

        return WeatherNow(
            temp = cur.data.instant.details.air_temperature,
            windSpeed = cur.data.instant.details.wind_speed,
            symbol = cur.data.next_1_hours?.summary?.symbol_code ?: "cloudy",
            hours = hours,
            days = days,
        )
    }

    /**
     * Blocking call. Coordinates use four decimals and Locale.US so the separator is a dot in any
     * default locale. Any exception, such as a timeout, an HTTP error status or a decode failure,
     * yields null.
     */
    fun fetch(lat: Double, lon: Double): WeatherNow? =
        try {
            val url = URL(
                "https://api.met.no/weatherapi/locationforecast/2.0/compact" +
                    "?lat=${"%.4f".format(Locale.US, lat)}&lon=${"%.4f".format(Locale.US, lon)}"
            )
            val conn = (url.openConnection() as HttpURLConnection).apply {
                setRequestProperty("User-Agent", "Stallen-stallapp/0.1 app@mail.example")
                // Milliseconds: 10 s to connect, 15 s per read.
                connectTimeout = 10_000; readTimeout = 15_000
            }
            // use closes the reader after the whole body is read.
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            parse(json.decodeFromString(MetRoot.serializer(), body))
        } catch (e: Exception) {
            null
        }
}

// Weather glyphs keyed by MET.no's weather symbol code (for example
// `clearsky_day`, `fair_night`, `lightrainshowers_day`, `snowshowers_night`).
// The day/night suffix is stripped and the stem is mapped to a Material icon
// and tint.

// "fair" and "partlycloudy" are drawn as a sun with a cloud in front of it;
// every other code is a single tinted icon.
@Composable
fun WeatherGlyph(code: String, size: Dp) {
    val stem = code.substringBefore("_")
    // These two stems are handled here and never reach metIcon or metTint, so the WbCloudy icon and
    // brown tint listed there for them are not used by this composable.
    if (stem == "fair" || stem == "partlycloudy") {
        // The cloud has no own alignment, so it sits bottom-right; it is drawn after the sun and
        // covers it.
        Box(Modifier.size(size), contentAlignment = Alignment.BottomEnd) {
            Icon(
                Icons.Filled.WbSunny,
                contentDescription = null,
                modifier = Modifier.size(size * 0.62f).align(Alignment.TopStart),
                tint = Color(0xFFD9A441),
            )
            Icon(
                Icons.Filled.Cloud,
                contentDescription = null,
                modifier = Modifier.size(size * 0.8f),
                tint = Color(0xFFB08A5A),
            )
        }
        return
    }
    // The icon and the tint come from the stem lookups below.
    Icon(metIcon(code), contentDescription = null, modifier = Modifier.size(size), tint = metTint(code))
}

// Unknown stems fall back to the cloud icon unless the code mentions thunder.
fun metIcon(code: String): ImageVector = when (code.substringBefore("_")) {
    "clearsky" -> Icons.Filled.WbSunny
    "fair", "partlycloudy" -> Icons.Filled.WbCloudy
    "cloudy", "fog" -> Icons.Filled.Cloud
    "rain", "lightrain", "heavyrain", "rainshowers", "lightrainshowers", "heavyrainshowers",
    "sleet", "lightsleet", "heavysleet", "sleetshowers" -> Icons.Filled.Grain
    "snow", "lightsnow", "heavysnow", "snowshowers" -> Icons.Filled.AcUnit
    else -> if (code.contains("thunder")) Icons.Filled.Thunderstorm else Icons.Filled.Cloud
}

/**
 * Thunder codes share the clearsky gold; cloudy, fog and other unknown stems get the grey-brown
 * default.
 */
fun metTint(code: String): Color = when (code.substringBefore("_")) {
    "clearsky" -> Color(0xFFD9A441)
    "fair", "partlycloudy" -> Color(0xFFB08A5A)
    "rain", "lightrain", "heavyrain", "rainshowers", "lightrainshowers", "heavyrainshowers",
    "sleet", "lightsleet", "heavysleet", "sleetshowers" -> Color(0xFF5B8CA8)
    "snow", "lightsnow", "heavysnow", "snowshowers" -> Color(0xFF8FB4CC)
    else -> if (code.contains("thunder")) Color(0xFFD9A441) else Color(0xFF8A8073)
}
