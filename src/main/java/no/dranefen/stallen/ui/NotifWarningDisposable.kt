/*
 * Returned from a Compose DisposableEffect so that leaving the composition removes the observer
 * from the owner's lifecycle.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class NotifWarningDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
