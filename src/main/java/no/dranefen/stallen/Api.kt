package no.dranefen.stallen

import android.os.Build
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object Api {
    private const val BASE = "https://api.booking-service.example"

    /** Debug builds may point at [debugBase] instead. */
    private val base: String
        get() {
            val debugBase: String? = debugBase

            // Release builds always use BASE, whatever debugBase holds.
            if (BuildConfig.DEBUG && debugBase != null) return debugBase

            return BASE
        }

    val baseUrl: String
        get() = base

    @Volatile var debugBase: String? = null

    /**
     * Milliseconds by which the server clock runs ahead of the device's own,
     * taken from the Date header of the last state response.
     */
    @Volatile var clockOffset: Long = 0

    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
    }

    private fun HttpURLConnection.identify() {
        setRequestProperty("User-Agent", "Stallen/55 (Android ${Build.VERSION.RELEASE})")
        setRequestProperty("X-Stallen-Client", "android")
    }

    /** Asked without a token. null when the server doesn't answer 200. */
    @Throws(IOException::class, JSONException::class)
    fun appStatus(): AppUpdate.Status? {
        val connection = (URL("$base/v1/app/status").openConnection() as HttpURLConnection).apply {
            connectTimeout = 10000; readTimeout = 10000; useCaches = false; identify()
        }
        return try {
            // The early return still passes through finally, so the connection is disconnected.
            if (connection.responseCode != 200) return null
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val json = JSONObject(body)
            AppUpdate.Status(
                available = json.optBoolean("update_available"),
                required = json.optBoolean("update_required"),
                url = json.optString("url").ifBlank { AppUpdate.APK_URL },
            )
        } finally {
            connection.disconnect()
        }
    }

    /** Full app state. Throws ApiError on a non-2xx response; a 304 gives a null body. */
    fun requestState(token: String, etag: String?): StateResponse {
        val connection = (URL("$base/v1/state?logs=recent").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 15000
            readTimeout = 20000
            useCaches = false
            setRequestProperty("Accept", "application/json")
            setRequestProperty("Authorization", "Bearer $token")
            identify()
            if (etag != null) setRequestProperty("If-None-Match", etag)
        }
        val code = connection.responseCode
        // The server's Date header sets the clock offset used by serverNow().
        val date = connection.getHeaderFieldDate("Date", 0L)
        // Example: header 12:00:05 and device 12:00:02 give +3000 ms. A missing or unparsable Date
        // leaves the previous offset.
        if (date > 0L) clockOffset = date - System.currentTimeMillis()
        // A 304 keeps the caller's etag, since the server sends no new body to tag.
        if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
            connection.disconnect()
            return StateResponse(null, etag)
        }
        // errorStream can be null, so an error with no body gives an empty string.
        val stream = if (code in 200..299) connection.inputStream else connection.errorStream
        val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
        val newEtag = connection.getHeaderField("ETag")
        connection.disconnect()
        if (code !in 200..299) throw ApiError(code, body)
        return StateResponse(body, newEtag)
    }

    /**
     * Sends a JSON request and returns the response body. Throws [ApiError] on a non-2xx answer,
     * and [NoAnswer] when a request with a body got no readable answer.
     */
    fun request(path: String, method: String = "GET", body: String? = null, token: String? = null): String {
        val connection = (URL("$base$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = 15000
            readTimeout = 20000
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json")
            identify()
            if (token != null) setRequestProperty("Authorization", "Bearer $token")
        }
        var text = ""
        // Without a body, no output stream is opened and every failure surfaces as IOException or
        // ApiError.
        if (body == null) {
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            if (stream != null) text = stream.bufferedReader().use { it.readText() }
            connection.disconnect()
            if (code !in 200..299) throw ApiError(code, text)
            return text
        }
        connection.doOutput = true
        connection.connect()
        // Stays 0 when writing fails before a status is read, which later means NoAnswer rather
        // than ApiError.
        var code = 0
        try {
            connection.outputStream.use { it.write(body.toByteArray()) }
            code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            if (stream != null) text = stream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            // Only an error status counts as an answer here; anything else may have gone through.
            connection.disconnect()
            // A status of 300 or more was already received, so the request did not go through even
            // though reading failed.
            if (code >= 300) throw ApiError(code, "")
            throw NoAnswer(e)
        }
        connection.disconnect()
        if (code !in 200..299) throw ApiError(code, text)
        return text
    }

    /** Server time, rounded up to a whole second and then one second further. */
    fun serverNow(): Long = ((System.currentTimeMillis() + clockOffset + 999) / 1000 + 1) * 1000

    data class StateResponse(val body: String?, val etag: String?)
}
