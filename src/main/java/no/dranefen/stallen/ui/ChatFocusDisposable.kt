/*
 * Clears the shared chat focus on dispose, but only if it still points at this key.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import no.dranefen.stallen.ChatFocus

class ChatFocusDisposable(
    private val key: String,
) : DisposableEffectResult {
    override fun dispose() {
        if (ChatFocus.INSTANCE.open == key) ChatFocus.INSTANCE.open = null
    }
}
