package no.dranefen.stallen

/** Opens the ride in the store. */
private suspend fun start(hid: Int, rid: String, at: Long) {
        // Skipped silently when RideRecorder.store is null; the ride isn't opened.
        RideRecorder.store?.rideStart(hid, rid, at)
    }
