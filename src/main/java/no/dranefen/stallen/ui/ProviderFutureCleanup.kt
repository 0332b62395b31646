/*
 * Runnable that gets the camera provider from its future and unbinds every use case bound to it.
 */
package no.dranefen.stallen.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import com.google.common.util.concurrent.ListenableFuture

/**
 * Frigjør alle kamerabindinger når kamera-provideren er klar.
 */
internal class ProviderFutureCleanup(
    private val `$thisDisposableEffect`: DisposableEffectScope,
    private val `$providerFuture`: ListenableFuture<ProcessCameraProvider>,
) : Runnable {
    override fun run() {
        // get() blocks until the future is complete, but returns at once when run as a listener of
        // that future. Any exception, including a failed future, is dropped, so cleanup never
        // throws.
        try { `$providerFuture`.get().unbindAll() } catch (_: Throwable) { /* feil ignoreres */ }
    }
}
