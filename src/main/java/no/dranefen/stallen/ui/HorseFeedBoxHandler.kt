/*
 * Turns gestures on a horse's feeding box into a peek callback or a fed-state write. Every value
 * is fixed when the handler is built, so the toggle direction follows the state at that moment.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal

// Feeding: tap marks fed/unfed unless the horse is away; a long press shows the peek.
internal class HorseFeedBoxHandler(
    private val onPeek: () -> Unit,
    private val user: FarmUser,
    private val store: FarmStore,
    private val meal: Meal,
    private val fed: Boolean,
    private val day: String,
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onLongPress = {
                Haptic.press()
                onPeek()
            },
            onTap = {
                if (!user.isAway) {
                    Haptic.tick()
                    // Writes the opposite of the captured fed value, so a tap on a fed box (fed =
                    // true) records unfed for that meal and day.
                    store.markFed(user.id, meal, !fed, day)
                }
            },
        )
    }
}
