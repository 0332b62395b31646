/*
 * Forwards every location fix to RideRecorder.ingest and mirrors the GPS provider's enabled state
 * into RideRecorder.providerOff; the other callbacks do nothing.
 */
package no.dranefen.stallen

import android.location.Location
import android.location.LocationManager
import android.os.Bundle

import androidx.core.location.LocationListenerCompat

/** Mottar posisjonsoppdateringer og mater RideRecorder; GPS av/på meldes videre. */
class RideLocationListener : LocationListenerCompat {
    override fun onLocationChanged(location: Location) = RideRecorder.ingest(location)

    /**
     * Flush completion and status changes need no handling here.
     */
    override fun onFlushComplete(id: Int) { /* no-op */ }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) { /* no-op */ }

    override fun onProviderEnabled(provider: String) {
        // Only GPS provider changes touch providerOff; other providers leave the flag as it was.
        if (provider == LocationManager.GPS_PROVIDER) RideRecorder.providerOff = false
    }

    override fun onProviderDisabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) RideRecorder.providerOff = true
    }
}
