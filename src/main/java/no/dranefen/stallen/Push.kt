/*
 * Sets up the app's notification channels, picks a channel for an alarm type, and registers the
 * device's push token with the server. registerToken reads the server login from the "elset"
 * preferences and takes a push token either from its argument or from Firebase. It stores that
 * token and posts it to the server on a background thread, with retries. Failures are saved as a
 * code under "push_problem" in the same preferences, and pushProblem turns that code into text for
 * the user. ensureChannels must run before anything is posted on these channels, and
 * NotificationManagerCompat_notify posts one notification while ignoring permission errors.
 */
package no.dranefen.stallen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.Uri
import android.util.Log

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Ids of the current channels, and each alarm channel has its own sound.
 */
const val CH_BRANN = "stallen_brann_v2"
const val CH_SOS = "stallen_sos_v2"
const val CH_HEST = "stallen_hestlos_v2"
const val CH_BARN = "stallen_barn_v2"

/**
 * Kanalen en forsøkt alarm står i mens den prøver å komme fram.
 * Lav viktighet.
 */
const val CH_ALARM_SEND = "stallen_alarm_send"

/**
 * Maps an alarm type to its channel: "brann" and "sos" each get their own, while null or any other
 * string, such as "barn", falls back to CH_HEST, so CH_BARN is never returned.
 */
fun channelFor(type: String?): String = when (type) {
    "brann" -> CH_BRANN
    "sos" -> CH_SOS
    else -> CH_HEST
}

/**
 * Problemet med varsler, satt ved registreringen, som tekst til brukeren.
 *
 *  "google" — Google Play-tjenestene svarte ikke.
 *  "nett"   — vi fikk ikke meldt oss på.
 */
fun pushProblem(ctx: Context): String? {
    // Both codes are written by registerToken or onTokenFailed; a missing key or an unknown code
    // gives null, meaning there is no problem to show.
    return when (ctx.getSharedPreferences("elset", Context.MODE_PRIVATE)
        .getString("push_problem", null)) {
        "google" ->
            "Telefonen svarte ikke da den skulle meldes p\u00e5 for varsler (Google Play-tjenester). " +
                "Uten det kommer ingen varsler \u2014 heller ikke alarmene."
        "nett" ->
            "Telefonen fikk ikke meldt seg p\u00e5 for varsler. Appen pr\u00f8ver igjen neste gang " +
                "den \u00e5pnes \u2014 sjekk at du har nett."
        else -> null
    }
}

fun ensureChannels(ctx: Context) {
    // Without a NotificationManager, nothing is deleted or created.
    val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
    // Gamle kanaler slettes.
    listOf(
        "elset_alarm", "elset_barn",
        "stallen_alarm_v2", "stallen_alarm_brann", "stallen_alarm_sos", "stallen_alarm_hestlos",
        "stallen_brann", "stallen_sos", "stallen_hestlos"
    ).forEach { try { nm.deleteNotificationChannel(it) } catch (e: Throwable) { } }

    // USAGE_ALARM makes the channel sound play as an alarm rather than as an ordinary
    // notification.
    val usage = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ALARM)
        .build()

    fun alarmChannel(id: String, navn: String, beskrivelse: String, lyd: String) =
        NotificationChannel(id, navn, NotificationManager.IMPORTANCE_HIGH).apply {
            description = beskrivelse
            enableVibration(true)
            // Values are in milliseconds and start with a wait: no wait, then three 500 ms buzzes
            // split by 300 ms pauses, then 1200 ms of quiet, 3300 ms in total.
            vibrationPattern = longArrayOf(0, 500, 300, 500, 300, 500, 1200)
            // The sound is the app's raw resource with this name.
            setSound(Uri.parse("android.resource://${ctx.packageName}/raw/$lyd"), usage)
            setBypassDnd(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

    // Android keeps the sound and vibration of a channel id that already exists, so these settings
    // only take effect for ids not yet created on the device.
    nm.createNotificationChannel(alarmChannel(CH_BRANN, "Brann",
        "Brann i stallen. Raske stigende sveip.", "sirene_brann"))
    nm.createNotificationChannel(alarmChannel(CH_SOS, "SOS",
        "Noen trenger hjelp. Én lang tone opp og ned.", "sirene_sos"))
    nm.createNotificationChannel(alarmChannel(CH_HEST, "Hest løs",
        "Løs hest. Tre støt, så stillhet.", "sirene_hestlos"))
    nm.createNotificationChannel(NotificationChannel(CH_BARN, "Stallen",
        NotificationManager.IMPORTANCE_DEFAULT).apply {
        description = "Fôring, inn og ut, prat og vakter."
    })

    // Kanal for alarm du har slått selv. Lav viktighet, uten merke.
    nm.createNotificationChannel(NotificationChannel(CH_ALARM_SEND,
        "Alarmen din sendes", NotificationManager.IMPORTANCE_LOW).apply {
        description = "St\u00e5r mens en alarm du har sl\u00e5tt, telles ned og sendes " +
            "\u2014 til den er kommet fram."
        setShowBadge(false)
    })
}

/** Registrerer push-tokenet hos serveren. Uten lambdaToken hentes det fra Firebase. */
fun registerToken(ctx: Context, lambdaToken: String? = null) {
    val prefs = ctx.getSharedPreferences("elset", Context.MODE_PRIVATE)
    // Without the stored server login nothing happens, and push_problem is left as it was.
    val token = prefs.getString("token", null) ?: return

    fun send(pushToken: String) {
        // The push token is stored before the network attempt, whatever its outcome.
        prefs.edit().putString("push_token", pushToken).apply()
        Thread {
            val body = buildJsonObject {
                put("token", pushToken)
                put("platform", "android")
                put("env", "fcm")
            }.toString()
            var ok = false
            // Prøver igjen etter 20 s og 60 s.
            for (delay in listOf(0L, 20_000L, 60_000L)) {
                if (delay > 0) Thread.sleep(delay)
                // Any exception from the request counts as a failure; returning normally counts as
                // success.
                ok = runCatching { Api.request("/v1/push/register", "POST", body, token) }.isSuccess
                if (ok) break
            }
            // Putting null removes the key, so a success clears an earlier problem.
            prefs.edit().putString("push_problem", if (ok) null else "nett").apply()
        }.start()
    }

    if (lambdaToken != null) {
        send(lambdaToken)
        return
    }
    try {
        // If getInstance throws, for example when Firebase is not set up, this is recorded as
        // "google".
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener(PushCallback(PushTokenHandler { send(it) }))
            .addOnFailureListener(PushCallback(prefs))
    } catch (e: Throwable) {
        Log.w("Stallen", "Push utilgjengelig: ${e.message}")
        prefs.edit().putString("push_problem", "google").apply()
    }
}

/** Hands a fetched push token on to be registered. */
fun interface PushTokenHandler {
    fun send(pushToken: String)
}

fun onTokenResult(handler: PushTokenHandler, token: Any?) {
    // Throws if the token is null or not a String.
    handler.send(token as String)
}

fun onTokenFailed(prefs: SharedPreferences, e: Exception) {
                // Records the same "google" code as a throw from getInstance does.
                Log.w("Stallen", "FCM-token feilet: ${e.message}")
                prefs.edit().putString("push_problem", "google").apply()
}

internal fun NotificationManagerCompat_notify(context: Context, id: Int, notification: Notification) {
    // A SecurityException is swallowed, so the notification is not shown and the caller gets no
    // signal.
    try { NotificationManagerCompat.from(context).notify(id, notification) } catch (e: SecurityException) { }
}
