/*
 * Cleanup result for the scanner's DisposableEffect. It flags the scanner as disposed, then
 * unbinds the camera once the provider future has completed.
 */
package no.dranefen.stallen.ui

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicBoolean

// Markerer skanneren som avsluttet og frigjør kameraet på hovedtråden når provideren er klar.
class ScannerViewDisposable(
    private val `$disposed`: AtomicBoolean,
    private val `$providerFuture`: ListenableFuture<ProcessCameraProvider>,
    private val `$ctx`: Context,
    private val `$thisDisposableEffect`: DisposableEffectScope,
) : DisposableEffectResult {
    override fun dispose() {
        // Set first, and atomically, so any code that shares this flag sees the scanner as gone
        // even before the camera is released.
        `$disposed`.set(true)
        // addListener runs the cleanup at once if the future is already done, or else when it
        // completes. The main executor keeps unbindAll on the main thread.
        `$providerFuture`.addListener({ ProviderFutureCleanup(`$thisDisposableEffect`, `$providerFuture`).run() }, ContextCompat.getMainExecutor(`$ctx`))
    }
}
