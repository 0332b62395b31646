/*
 * Draws one chat message, picked by its index in a lazy list, and connects the message's callbacks
 * to state shared with the rest of the screen. invoke takes an item scope and an index and runs
 * the private content body, which reads items[i]. The body draws a NYTT divider when the message
 * is the newMark one, works out a seen line and passes everything to MessageRow. The callbacks
 * write reactingTo, replyingTo, viewing and flashId, and later recompositions read them back to
 * mark the flashing and reacting rows. A jump to a message launches a scroll on listState and sets
 * flashId after that scroll finishes.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.ChatMessage
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Spec

/**
 * Holds the values and state handles for one render of the screen, and implements the
 * four-argument item function type so that an instance can act as a lazy list's item body.
 */
class ChatScreenItemsContent(@JvmField val items: List<ChatMessage>, @JvmField val newMark: String?, @JvmField val store: FarmStore, @JvmField val open: ChatScope, @JvmField val lastMineId: String?, @JvmField val newestFirst: List<ChatMessage>, @JvmField val reactingTo: MutableState<String?>, @JvmField val replyingTo: MutableState<ChatMessage?>, @JvmField val scope: CoroutineScope, @JvmField val listState: LazyListState, @JvmField val flashId: MutableState<String?>, @JvmField val viewing: MutableState<String?>) : (LazyItemScope, Int, Composer, Int) -> Unit {

    // Item body; called below through its compiled (scope, index, composer, changed) form.
    private val content: @Composable LazyItemScope.(Int) -> Unit = { i ->
        val msg = items[i]
                    Column(Modifier.animateItem()) {
                        // "NYTT" divider above the newMark message.
                        if (msg.id == newMark) {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 2.dp, bottom = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Both side lines have weight 1f, so they split equally whatever
                                // width the label leaves.
                                Box(Modifier
                                    .weight(1f)
                                    .height(1.dp)
                                    .background(Spec.signal.copy(alpha = 0.5f), RectangleShape))
                                Text(
                                    "NYTT",
                                    color = Spec.signal,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 1.4.sp,
                                )
                                Box(Modifier
                                    .weight(1f)
                                    .height(1.dp)
                                    .background(Spec.signal.copy(alpha = 0.5f), RectangleShape))
                            }
                        }
                        // Seen line; depends on whether this is my last message
                        // and whether it is the newest one.
                        val isLastMine = msg.id == lastMineId
                        // If newestFirst is empty, the id is compared against null.
                        val readPool = msg.id == newestFirst.firstOrNull()?.id
                        val pill = seenLine(store, open, msg, isLastMine, readPool)
                        // The callbacks are remembered, so MessageRow receives the same lambda
                        // instances while their keys stay the same. The reaction toggle sets
                        // reactingTo to this message's id or clears it. The reply callback looks
                        // the id up in items and stores null when no message matches.
                        MessageRow(
                            store,
                            msg,
                            pill,
                            flashId.value == msg.id,
                            reactingTo.value == msg.id,
                            remember(reactingTo, msg) {
                                { show: Boolean -> reactingTo.value = if (show) msg.id else null }
                            },
                            remember { { id: String -> viewing.value = id } },
                            remember(replyingTo) { { id: String -> replyingTo.value = items.firstOrNull { it.id == id } } },
                            remember(newestFirst, scope, listState, flashId) {
                                { id: String ->
                                    val index = newestFirst.indexOfFirst { it.id == id }
                                    // An id that is not in newestFirst gives -1 and no scroll. An
                                    // id found at newestFirst[3] scrolls to list position 3, which
                                    // lands on that message only if the list's order matches
                                    // newestFirst.
                                    if (index >= 0) {
                                        scope.launch {
                                            // This suspends until the animation ends, so the flash
                                            // starts only once the target has been scrolled to.
                                            listState.animateScrollToItem(index)
                                            flashId.value = id
                                        }
                                    }
                                }
                            },
                        )
                    }
    }

    /**
     * Runs the item body through a no-argument composable in its compiled (composer, changed) form;
     * the body itself, a lambda with a receiver and an argument, doesn't cast to its four-argument
     * form at run time.
     */
    override fun invoke(d: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        // Binds the receiver and the index into a composable with no parameters, which can be
        // called at run time with only a composer and a changed value.
        val item: @Composable () -> Unit = { d.content(i) }
        // The cast through Any skips the type check. The call passes 1, not the caller's changed
        // value.
        @Suppress("UNCHECKED_CAST")
        ((item as Any) as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
