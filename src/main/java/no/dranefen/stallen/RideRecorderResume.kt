/*
 * Calls RideRecorder.pushServer with true, the same call pause makes.
 */
package no.dranefen.stallen

suspend fun resume() {
    RideRecorder.pushServer(true)
}
