/*
 * Receives pairs of scroll-in-progress and first visible index from chatScreenFollowScroll. Each
 * emission while scrolling recomputes whether the list sits at the bottom. That turns follow off
 * when the user scrolls away and marks the chat caught up when they return. Emissions with
 * scrolling false are ignored, leaving follow as it was.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.FlowCollector
import no.dranefen.stallen.ChatMessage
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore

internal class ChatScreenFollowCollector(
    private val listState: LazyListState,
    private val followDelegate: MutableState<Boolean>,
    private val messages: List<ChatMessage>,
    private val open: ChatScope,
    private val seenUpToDelegate: MutableState<Long>,
    private val meId: Int,
    private val store: FarmStore,
) : FlowCollector<Pair<Boolean, Int>> {
    private var follow by followDelegate

    // While the user scrolls, keep following only as long as the list is at the bottom.
    override suspend fun emit(scrolling: Pair<Boolean, Int>) {
        if (!scrolling.first) {
            return
        }
        follow = chatScreenAtBottomNow(listState)
        if (follow) chatScreenCaughtUp(messages, open, seenUpToDelegate, meId, store)
    }
}
