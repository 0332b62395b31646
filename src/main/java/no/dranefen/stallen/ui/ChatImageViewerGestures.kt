/*
 * Turns pinch and drag gestures into zoom and pan values held in caller-owned Compose state, so
 * the viewer reads the same scale and offset it passes in.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChatImageViewerGestures(
    private val scaleDelegate: MutableFloatState,
    private val offsetDelegate: MutableState<Offset>,
) : PointerInputEventHandler {
    private var scale by scaleDelegate
    private var offset by offsetDelegate

    // Pinch zooms between 1x and 5x; panning only applies while zoomed in.
    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, zoom, _ ->
            scale = (scale * zoom).coerceIn(1f, 5f)
            // Resetting at 1x recentres the image once it is zoomed back out.
            offset = if (scale <= 1f) Offset.Zero else offset + pan
        }
    }
}
