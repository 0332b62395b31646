package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the checklist card's lifecycle observer when the effect is disposed. */
class StartChecklistCardDispose(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregisters the observer so the owner's lifecycle stops calling it after disposal.
        owner.lifecycle.removeObserver(observer)
    }
}
