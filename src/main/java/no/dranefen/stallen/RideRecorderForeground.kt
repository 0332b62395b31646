/*
 * Flushes pending ride data through RideRecorder.flushPending, the same call attach and
 * sessionChanged make.
 */
package no.dranefen.stallen

suspend fun foreground() {
        RideRecorder.flushPending()
    }
