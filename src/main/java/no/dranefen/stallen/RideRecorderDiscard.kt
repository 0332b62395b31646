/*
 * Discards ride rid for hid in RideRecorder.store; does nothing when store is null.
 */
package no.dranefen.stallen

private suspend fun discard(hid: Int, rid: String) {
        RideRecorder.store?.rideDiscard(hid, rid)
    }
