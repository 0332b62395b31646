/*
 * Flushes pending ride data through RideRecorder.flushPending, the same call foreground and attach
 * make.
 */
package no.dranefen.stallen

suspend fun sessionChanged() {
    RideRecorder.flushPending()
}
