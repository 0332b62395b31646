/*
 * Calls RideRecorder.pushServer without the true argument that pause and resume pass.
 */
package no.dranefen.stallen

suspend fun tick() {
    RideRecorder.pushServer()
}
