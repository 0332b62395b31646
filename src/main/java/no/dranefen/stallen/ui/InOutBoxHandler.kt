/*
 * Turns gestures on a horse's out/in box into a peek callback or a store in/out call. The peek,
 * the edit permission and the current text are read through State at gesture time, so they stay
 * current without a new handler. isOut is fixed when the handler is built.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic

// OUT/IN: tap toggles in/out; a long press shows the peek, with the current text when editing is allowed.
internal class InOutBoxHandler(
    private val peek: State<(String?) -> Unit>,
    private val mayEdit: State<Boolean>,
    private val current: State<String?>,
    private val isOut: Boolean,
    private val store: FarmStore,
    private val user: FarmUser,
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                Haptic.press()
                peek.value(if (mayEdit.value) current.value else null)
            },
            onTap = {
                Haptic.tick()
                if (isOut) {
                    store.horseIn(user.id)
                } else {
                    // A tap passes null as the second argument, so it never supplies any text.
                    // Only a long press hands over the current text.
                    store.horseOut(user.id, null)
                }
            },
        )
    }
}
