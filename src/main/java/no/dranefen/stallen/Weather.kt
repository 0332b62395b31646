package no.dranefen.stallen

import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Weather {

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // The app-wide values (Theme.kt), under the names this object reads.
    private val OSLO = no.dranefen.stallen.OSLO
    private val NB = no.dranefen.stallen.NB

    private fun parse(root: MetRoot): WeatherNow? {
        val stamps = root.properties.timeseries
        if (stamps.isEmpty()) return null
        // SimpleDateFormat is not thread-safe, so a new one is built on each call.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val now = System.currentTimeMillis()
        // Picks the last timeseries entry whose time is not after now, so the current hour is
        // covered; unparseable times count as future, and if none qualify the index -1 is clamped
        // to 0, starting at the first entry.
        val start = stamps.indexOfLast { ts ->
            runCatching { iso.parse(ts.time)!!.time <= now }.getOrDefault(false)
        }.coerceAtLeast(0)
        val window = stamps.drop(start)

        // Current
        val cur = window.first()
        // Neste 6 timene etter nåværende
        val hourFmt = SimpleDateFormat("HH", NB).apply { timeZone = OSLO }
        // Entries with unparseable times are dropped, so fewer than six hours may come back.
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
        // Starting lo and hi at the extreme doubles makes the first temperature for a date replace
        // both.
        data class Agg(var lo: Double = Double.MAX_VALUE, var hi: Double = -Double.MAX_VALUE,
                       var symbol: String = "cloudy", var symbolDist: Long = Long.MAX_VALUE,
                       var date: Date = Date(0))
        // Insertion order keeps the days chronological, so take(7) below keeps the seven earliest
        // Oslo dates.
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
             * Distance in hours from noon in Oslo time; the entry closest to 12:00 supplies the
             * day's symbol, and on a tie the earlier one wins because the comparison is strict.
             */
            val dist = kotlin.math.abs(cal.get(Calendar.HOUR_OF_DAY) - 12).toLong()
            /**
             * Prefers the six-hour summary, which gives a broader view of the day, and falls back
             * to the one-hour summary.
             */
            val sym = ts.data.next_6_hours?.summary?.symbol_code
                ?: ts.data.next_1_hours?.summary?.symbol_code
            if (sym != null && dist < a.symbolDist) { a.symbol = sym; a.symbolDist = dist }
        }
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
            wind = cur.data.instant.details.wind_speed,
            symbol = cur.data.next_1_hours?.summary?.symbol_code ?: "cloudy",
            hours = hours,
            days = days,
        )
    }

    fun fetch(lat: Double, lon: Double): WeatherNow? =
        try {
            // Coordinates are formatted with Locale.US and four decimals, so a comma locale cannot
            // corrupt the query.
            val url = URL(
                "https://api.met.no/weatherapi/locationforecast/2.0/compact" +
                    "?lat=${"%.4f".format(Locale.US, lat)}&lon=${"%.4f".format(Locale.US, lon)}"
            )
            val conn = (url.openConnection() as HttpURLConnection).apply {
                setRequestProperty("User-Agent", "Stallen-stallapp/0.1 app@mail.example")
                connectTimeout = 10_000; readTimeout = 15_000
            }
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            parse(json.decodeFromString(MetRoot.serializer(), body))
        } catch (e: Exception) {
            null
        }
}
