package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import no.dranefen.stallen.Haptic

// Away row: a long press shows the peek; taps do nothing here.
private class AwayInOutBoxHandler(private val peek: State<() -> Unit>) : PointerInputEventHandler {
    /**
     * The peek is read through State at press time, so a newer callback applies without restarting
     * this detector.
     */
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(onLongPress = {
            Haptic.press()
            peek.value()
        })
    }
}
