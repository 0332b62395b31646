/*
 * Runs a foreground location service while a ride records, controlled through the companion. start
 * checks permission, stops the warm-up listener and starts the service. onStartCommand posts the
 * ongoing notification and registers the service's GPS listener once. stop sends ACTION_STOP,
 * which unregisters the listener and ends the service. Separately, warm and cold manage a listener
 * that can run before a ride, and update refreshes the notification text from RideRecorder.
 */
package no.dranefen.stallen

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.math.roundToInt

/**
 * The ride's foreground location service: while a ride records, it keeps the app alive with a
 * notification and feeds GPS fixes to [RideRecorder] through [RideLocationListener].
 */
class RideService : Service() {
    private val listener = RideLocationListener()
    /**
     * onStartCommand runs for every start intent; this flag keeps the listener registered only
     * once per service instance.
     */
    private var listening = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // stop() delivers ACTION_STOP as a start intent. This branch unregisters GPS, removes the
        // notification and ends the service without asking to be restarted.
        if (intent?.action == ACTION_STOP) {
            stopListening()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        // startForeground comes first on every start, since a service started with
        // startForegroundService must go foreground promptly. The location type lets it keep
        // receiving GPS fixes while in the foreground.
        startForeground(NOTE_ID, notification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        // Without permission the service still stays in the foreground but receives no fixes.
        if (!listening && granted(this)) {
            // Every second, every fix: RideRecorder.ingest filters jumps and standing still.
            lm(this).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
            listening = true
        }
        // After the system kills the service it may recreate it with a null intent, which takes
        // this start path again.
        return START_STICKY
    }

    override fun onDestroy() {
        stopListening()
        super.onDestroy()
    }

    private fun stopListening() {
        // removeUpdates is called only when a listener was registered.
        if (listening) lm(this).removeUpdates(listener)
        listening = false
    }

    companion object {
        private const val CHANNEL = "ride"
        /**
         * update posts under the same id, so each refresh replaces the ongoing notification
         * instead of adding one.
         */
        private const val NOTE_ID = 7301
        private const val ACTION_STOP = "no.dranefen.stallen.ride.STOP"

        // Listens while idle (start popup open), so the GPS status is fresh before the ride starts.
        private val warmListener = RideLocationListener()
        private var warm = false

        private fun lm(ctx: Context) = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        private fun nm(ctx: Context) = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        fun granted(ctx: Context): Boolean =
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

        fun locationOn(ctx: Context): Boolean =
            LocationManagerCompat.isLocationEnabled(lm(ctx))

        fun start(ctx: Context) {
            if (!granted(ctx)) {
                // No service starts without permission; the recorder is flagged instead.
                RideRecorder.locationDenied = true
                return
            }
            // The warm listener is removed before the service registers its own.
            cold(ctx)
            ContextCompat.startForegroundService(ctx, Intent(ctx, RideService::class.java))
        }

        fun stop(ctx: Context) {
            ctx.startService(Intent(ctx, RideService::class.java).setAction(ACTION_STOP))
        }

        /** Brings the notification's time and distance up to date. */
        fun update(ctx: Context) {
            // Skipped when no ride is running, so a late update after a ride ends does not post
            // the notification again.
            if (RideRecorder.phase == RidePhase.IDLE || RideRecorder.phase == RidePhase.FINISHED) return
            nm(ctx).notify(NOTE_ID, notification(ctx))
        }

        fun warm(ctx: Context) {
            // Calling it repeatedly, or without permission, does nothing.
            if (warm || !granted(ctx)) return
            lm(ctx).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, warmListener, Looper.getMainLooper())
            warm = true
        }

        fun cold(ctx: Context) {
            if (!warm) return
            lm(ctx).removeUpdates(warmListener)
            warm = false
        }

        /** Seconds as m:ss, or h:mm:ss from an hour. */
        fun clock(sec: Double): String {
            // Example: 3725.4 s rounds to 3725, giving h = 1, m = 2 and 5 s, so "1:02:05". 65 s
            // gives "1:05", and a negative input gives "0:00".
            val s = sec.roundToInt().coerceAtLeast(0)
            val h = s / 3600
            val m = s % 3600 / 60
            return if (h > 0) "%d:%02d:%02d".format(h, m, s % 60) else "%d:%02d".format(m, s % 60)
        }

        private fun notification(ctx: Context): Notification {
            // Creating a channel whose id already exists does no harm, so this can run on every
            // build.
            nm(ctx).createNotificationChannel(NotificationChannel(CHANNEL, "Ritt", NotificationManager.IMPORTANCE_LOW))
            val open = PendingIntent.getActivity(
                ctx, 0,
                Intent(ctx, MainActivity::class.java).putExtra("route", "ride").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            val r = RideRecorder
            // The NB locale gives a decimal comma, e.g. 12340 m shows as "12,34".
            val km = "%.2f".format(NB, r.distance / 1000.0)
            val what = if (r.phase == RidePhase.PAUSED) "Pause" else "Rir"
            return NotificationCompat.Builder(ctx, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("$what med ${r.horseName}")
                .setContentText("${clock(r.elapsed)} · $km km")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(open)
                .build()
        }
    }
}
