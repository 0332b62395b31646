/*
 * Removes the given observer from the owner's lifecycle on dispose, so it gets no events once the
 * scaffold leaves composition.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

class RootScaffoldDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val obs: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(obs)
    }
}
