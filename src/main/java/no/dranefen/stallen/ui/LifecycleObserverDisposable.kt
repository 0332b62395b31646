/*
 * Cleanup result for a Compose DisposableEffect that detaches one observer from the given owner's
 * lifecycle.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Fjerner lifecycle-observatøren når effekten avsluttes.
class LifecycleObserverDisposable(
    private val `$lifecycleOwner`: LifecycleOwner,
    private val `$obs`: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Without this, the observer would keep getting lifecycle events after the effect ends.
     */
    override fun dispose() { `$lifecycleOwner`.lifecycle.removeObserver(`$obs`) }
}
