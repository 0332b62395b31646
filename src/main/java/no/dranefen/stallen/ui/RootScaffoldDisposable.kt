package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.t_2

class RootScaffoldDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val obs: t_2,
) : DisposableEffectResult {
    /**
     * Removing the observer here keeps it from outliving the scaffold's composition.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(obs)
    }
}
