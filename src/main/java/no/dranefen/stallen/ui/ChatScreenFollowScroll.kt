/*
 * Watches the list's scroll state and feeds each change to ChatScreenFollowCollector. Putting the
 * index in the pair makes movement during one scroll emit again, since snapshotFlow drops repeated
 * equal values. Runs until its coroutine is cancelled.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import no.dranefen.stallen.ChatMessage
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore

internal suspend fun chatScreenFollowScroll(
    listState: LazyListState,
    followDelegate: MutableState<Boolean>,
    messages: List<ChatMessage>,
    open: ChatScope,
    seenUpToDelegate: MutableState<Long>,
    meId: Int,
    store: FarmStore,
) {
    snapshotFlow { listState.isScrollInProgress to listState.firstVisibleItemIndex }
        .collect(ChatScreenFollowCollector(listState, followDelegate, messages, open, seenUpToDelegate, meId, store))
}
