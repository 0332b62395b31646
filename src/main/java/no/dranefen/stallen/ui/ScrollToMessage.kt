/*
 * Callback that scrolls the chat list to a message by id and flashes it. Positions in newestFirst
 * are used directly as list item indices, and unknown ids do nothing.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.dranefen.stallen.ChatMessage

internal class ScrollToMessage(
    private val newestFirst: List<ChatMessage>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val flashIdDelegate: MutableState<String?>,
) : (String) -> Unit {
    private var flashId by flashIdDelegate

    // Scrolls to the message and highlights it briefly.
    override fun invoke(id: String) {
        val index = newestFirst.indexOfFirst { it.id == id }
        if (index < 0) return
        scope.launch {
            listState.animateScrollToItem(index)
            flashId = id
            // After 1.3 s the flash clears only if no later call set another id meanwhile.
            delay(1300)
            if (flashId == id) flashId = null
        }
    }
}
