/*
 * Jumps the chat to its newest end and marks it caught up. Follow is set only after the animated
 * scroll to item 0 finishes, and the shared state then goes to chatScreenCaughtUp.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import no.dranefen.stallen.ChatMessage
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore

internal suspend fun chatScreenCatchUp(
    listState: LazyListState,
    followDelegate: MutableState<Boolean>,
    messages: List<ChatMessage>,
    open: ChatScope,
    seenUpToDelegate: MutableState<Long>,
    meId: Int,
    store: FarmStore,
) {
    var follow by followDelegate
    listState.animateScrollToItem(0)
    follow = true
    chatScreenCaughtUp(messages, open, seenUpToDelegate, meId, store)
}
