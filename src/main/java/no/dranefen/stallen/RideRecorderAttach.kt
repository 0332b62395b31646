package no.dranefen.stallen

/** Flushes any pending ride data through [RideRecorder.flushPending]. */
suspend fun attach() {
    // Attaching flushes pending data before anything else runs.
    RideRecorder.flushPending()
}
