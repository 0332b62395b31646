package no.dranefen.stallen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * The alarm's position: while an alarm counts down, the best fix the phone's providers give (the
 * last known one to begin with), so the alarm can carry where it was raised.
 */
object AlarmLocation {
    /** The most accurate recent fix since [start]; null when none came. */
    @Volatile
    var fix: Location? = null
        private set

    private val listener = LocationListener { offer(it) }

    /** Whether the app may read the position (fine or coarse). */
    fun granted(ctx: Context): Boolean =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Starts listening on GPS and the network; without permission there is no position. */
    @SuppressLint("MissingPermission")
    fun start(ctx: Context) {
        fix = null
        if (!granted(ctx)) return
        val lm = ctx.getSystemService(LocationManager::class.java) ?: return
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            runCatching {
                if (!lm.isProviderEnabled(provider)) return@runCatching
                lm.getLastKnownLocation(provider)?.let { offer(it) }
                lm.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
            }
        }
    }

    fun stop(ctx: Context) {
        runCatching { ctx.getSystemService(LocationManager::class.java)?.removeUpdates(listener) }
    }

    /** A newer fix replaces the kept one unless it is much less accurate and under a minute newer. */
    private fun offer(l: Location) {
        val old = fix
        if (old == null || l.time - old.time > 60_000 || (l.time >= old.time && l.accuracy <= old.accuracy * 2)) fix = l
    }
}
