package no.dranefen.stallen

import android.location.Location
import android.location.LocationManager
import android.os.Bundle

import h5.a_2

/** Mottar posisjonsoppdateringer og mater RideRecorder; GPS av/på meldes videre. */
class RideLocationListener : a_2 {
    /**
     * Every fix is forwarded unfiltered; RideRecorder.ingest decides what to keep.
     */
    override fun onLocationChanged(location: Location) = RideRecorder.ingest(location)

    /**
     * Batched-delivery flushes need no handling here.
     */
    override fun onFlushComplete(id: Int) { /* no-op */ }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) { /* no-op */ }

    override fun onProviderEnabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) RideRecorder.setProviderOff(false)
    }

    /**
     * Only the GPS provider counts; turning off other providers leaves the recorder's off flag
     * untouched.
     */
    override fun onProviderDisabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) RideRecorder.setProviderOff(true)
    }
}
