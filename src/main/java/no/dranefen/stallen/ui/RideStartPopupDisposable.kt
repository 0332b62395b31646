package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import no.dranefen.stallen.RidePhase
import no.dranefen.stallen.RideRecorder

class RideStartPopupDisposable(
    private val owner: LifecycleOwner,
    private val obs: LifecycleEventObserver,
    private val recorder: RideRecorder,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed first, so it gets no lifecycle events during cool-down.
        owner.lifecycle.removeObserver(obs)
        // A recorder still idle when the popup goes away is cooled down.
        if (recorder.phase == RidePhase.IDLE) recorder.coolDown()
    }
}
