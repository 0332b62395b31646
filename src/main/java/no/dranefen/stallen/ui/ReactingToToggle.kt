/*
 * Callback that stores this message's id in the shared reacting-to state when passed true, and
 * sets it to null when passed false.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import no.dranefen.stallen.ChatMessage

internal class ReactingToToggle(
    private val message: ChatMessage,
    private val reactingToDelegate: MutableState<String?>,
) : (Boolean) -> Unit {
    private var reactingTo by reactingToDelegate

    override fun invoke(open: Boolean) {
        reactingTo = if (open) message.id else null
    }
}
