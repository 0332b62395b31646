/*
 * Callback that writes the chosen message into the caller's reply-to state, replacing any earlier
 * one.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import no.dranefen.stallen.ChatMessage

internal class ReplyingToSetter(
    private val replyingToDelegate: MutableState<ChatMessage?>,
) : (ChatMessage) -> Unit {
    private var replyingTo by replyingToDelegate

    override fun invoke(it: ChatMessage) {
        replyingTo = it
    }
}
