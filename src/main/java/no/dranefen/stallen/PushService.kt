/*
 * Turns each incoming push into a system notification. It first signals PushBus, then drops the
 * notice when the message's chat is the one open in the foreground. After that it picks the title,
 * body, channel, priority and visibility from the data and builds a tap intent back into
 * MainActivity. One hashed id serves both the notification and its PendingIntent, so a repeat of
 * the same alarm replaces the earlier notice instead of stacking.
 */
package no.dranefen.stallen

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Receives the stable's push messages (Firebase): alarms ring on their siren channel, everything
 * else comes on the stable's channel, and a tap opens the app on the message's route. A new token
 * is registered with the server at once.
 *
 * A message's data: `type` ("brann", "sos", "hestlos" for alarms; else e.g. "chat", "post",
 * "feed"), `title`, `body`, `route`, `alarm` (the alarm's id) and `scope` (the chat it belongs to).
 */
class StallenMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        registerToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        @Suppress("UNCHECKED_CAST")
        (PushBus.INSTANCE.arrived as MutableSharedFlow<Any?>).tryEmit(Unit)
        val data = message.data
        val type = data["type"]
        val scope = data["scope"]
        // The chat that is open on screen shows the message itself.
        if (scope != null && ChatFocus.INSTANCE.foreground && ChatFocus.INSTANCE.open == scope) return
        val alarm = type == "brann" || type == "sos" || type == "hestlos"
        // Data fields win over the notification payload. With neither, an alarm falls back to its
        // type in capitals and everything else to "Stallen".
        val title = data["title"] ?: message.notification?.title ?: when (type) {
            "brann" -> "BRANN"
            "sos" -> "SOS"
            "hestlos" -> "HEST LØS"
            else -> "Stallen"
        }
        val body = data["body"] ?: message.notification?.body ?: ""
        val open = Intent(this, MainActivity::class.java)
            .putExtra("route", data["route"] ?: if (alarm) "alarm" else null)
            .putExtra("alarm", data["alarm"])
            .putExtra("scope", scope)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Example: two pushes with the same alarm id get the same id, so the second notification
        // replaces the first. Without an alarm or message id, the type and text themselves are
        // hashed.
        val id = (data["alarm"] ?: message.messageId ?: "$type$title$body").hashCode()
        // The channels must exist before posting; on Android 8 and later a notification on a
        // missing channel is not shown.
        ensureChannels(this)
        val notification = NotificationCompat.Builder(this, if (alarm) channelFor(type) else CH_BARN)
            .setSmallIcon(R.drawable.ic_stat_stallen)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setPriority(if (alarm) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(if (alarm) NotificationCompat.CATEGORY_ALARM else NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(if (alarm) NotificationCompat.VISIBILITY_PUBLIC else NotificationCompat.VISIBILITY_PRIVATE)
            .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        NotificationManagerCompat_notify(this, id, notification)
    }
}
