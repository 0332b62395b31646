/*
 * Builds a row gesture handler where a long press opens removal confirmation and a tap runs the
 * current callback.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import no.dranefen.stallen.Haptic

internal fun listRowPointerHandler(
    canRemove: State<Boolean>,
    confirming: MutableState<Boolean>,
    tap: State<(() -> Unit)?>,
): PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures(
        onLongPress = {
            if (canRemove.value) {
                Haptic.press()
                confirming.value = true
            }
        },
        onTap = { tap.value?.invoke() },
    )
}
