/*
 * Handles dragging a sticky note: each drag delta is consumed and added to a shared offset, and
 * when the gesture ends the total distance chooses between deleting and moving the note. Positions
 * are fractions of board size, so the move path turns them into pixels, adds the offset and
 * divides back. Every end or cancel path resets the offset to zero, and the note and callbacks are
 * read through State at drag end.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.hypot
import no.dranefen.stallen.FarmNote

internal class PostItDragHandler(
    private val density: Density,
    private val boardW: Float,
    private val boardH: Float,
    private val drag: MutableState<Offset>,
    private val delete: State<() -> Unit>,
    private val latest: State<FarmNote>,
    private val move: State<(Double, Double) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDrag = { change, offset ->
                change.consume()
                setPostItDrag(drag, postItDrag(drag) + offset)
            },
            onDragEnd = {
                // A short drag deletes the note; a longer one moves it within the board.
                val off = postItDrag(drag)
                val dist = hypot(off.x.toDouble(), off.y.toDouble()).toFloat()
                val thresh = density.run { 8.dp.toPx() }
                if (dist < thresh) {
                    setPostItDrag(drag, Offset.Zero)
                    postItDelete(delete).invoke()
                } else {
                    val start = postItLatest(latest)
                    // For example, start.x 0.5, boardW 400 and off.x 100 give (200 + 100) / 400 =
                    // 0.75; x is clamped to 0.08..0.92 and y to 0.08..0.9.
                    val nx = ((start.x * boardW + off.x) / boardW).coerceIn(0.08, 0.92)
                    val ny = ((start.y * boardH + off.y) / boardH).coerceIn(0.08, 0.9)
                    setPostItDrag(drag, Offset.Zero)
                    postItMove(move).invoke(nx, ny)
                }
            },
            onDragCancel = { setPostItDrag(drag, Offset.Zero) },
        )
    }
}
