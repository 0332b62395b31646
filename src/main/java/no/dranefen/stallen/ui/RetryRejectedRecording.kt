/*
 * Suspends until RideRecorder.retryRejected returns, so only coroutines can call it.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.RideRecorder

suspend fun retryRejectedRecording() {
    RideRecorder.retryRejected()
}
