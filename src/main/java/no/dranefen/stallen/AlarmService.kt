package no.dranefen.stallen

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat

/**
 * Foreground service that posts the alarm notification. It is not sticky: when promotion to
 * foreground fails even with the fallback type, it stops itself.
 */
class AlarmService : Service() {

    /**
     * Runs again on every startService call; the service is not sticky, so it is only restarted by
     * an explicit start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ensureChannels(this)
        val notification = AlarmOutbox.notification(this)
        val sdk = Build.VERSION.SDK_INT
        // Location is declared only when it is granted; Android 14+ always adds special use.
        val declaredTypes = when {
            // On Android 14+ special use is always included, so promotion never relies on the
            // location permission alone.
            sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                (if (AlarmLocation.granted(this)) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0) or
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            sdk >= Build.VERSION_CODES.Q && AlarmLocation.granted(this) ->
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            else -> 0
        }
        // If the declared types are refused, retry with special use alone (no type before Android 14).
        val result = runCatching {
            ServiceCompat.startForeground(this, ID, notification, declaredTypes)
        }.recoverCatching {
            val fallbackTypes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            } else {
                0
            }
            ServiceCompat.startForeground(this, ID, notification, fallbackTypes)
        }
        // On failure the service never reaches foreground, so running stays false and the outbox
        // is not told it started.
        if (result.isFailure) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Set only after a successful promotion, so running means the notification is actually in
        // the foreground.
        running = true
        AlarmOutbox.serviceStarted(this)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Also runs after a failed start, so serviceStopped can come without a matching
        // serviceStarted.
        running = false
        AlarmOutbox.serviceStopped(this)
        super.onDestroy()
    }

    companion object {
        const val ID = 4721

        /** True while the service is promoted to foreground. */
        @Volatile
        var running = false
            private set
    }
}
