/*
 * Calls RideRecorder.pushServer with true, the same call resume makes.
 */
package no.dranefen.stallen

suspend fun pause() {
    RideRecorder.pushServer(true)
}
