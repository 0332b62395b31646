/*
 * Composes one row of a lazy contact-thread list. For the item at the given index it first works
 * out from the Compose change bits whether the row can be skipped. If not, it renders a Bubble
 * with the store, the message, whether it matches the first entry of msgs, and the thread's
 * read_other value (0.0 when no thread is loaded). It also passes a callback, kept in the
 * composer's slot table, that puts a tapped bitmap into viewingState.
 */
package no.dranefen.stallen.ui

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.ContactMessage
import no.dranefen.stallen.ContactThread
import no.dranefen.stallen.FarmStore

class ContactThreadMessageItem(
  private val items: List<ContactMessage>,
  private val store: FarmStore,
  private val msgs: List<ContactMessage>,
  private val threadState: MutableState<ContactThread?>,
  private val viewingState: MutableState<Bitmap?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
  override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
    var dirty = changed
    // When the caller has not settled a parameter's state, ask the composer whether scope (4
    // changed, 2 same) or index (0x20 changed, 0x10 same) changed.
    if ((changed and 0x6) == 0) {
      dirty = dirty or if (composer.changed(scope)) 4 else 2
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
    }
    // The row is skipped only when the masked bits read as unchanged and the composer is actually
    // skipping; otherwise it is rebuilt.
    val skip = (dirty and 0x93) == 0x92
    if (!skip || !composer.skipping) {
      val message = items[index]
      composer.startReplaceableGroup(1739133745)
      // An empty msgs gives null here, so no message with a non-null id counts as mine.
      val mine = message.id == msgs.firstOrNull()?.id
      // The callback is created once per slot and then reused, so Bubble gets the same instance on
      // each recomposition.
      var onView = composer.rememberedValue()
      if (onView === androidx.compose.runtime.Composer.Empty) {
        val v: (Bitmap) -> Unit = { bm -> viewingState.value = bm }
        onView = v
        composer.updateRememberedValue(v)
      }
      // Bubble is composed through its compiled (composer, changed) form, as this invoke is.
      val bubble: @Composable () -> Unit = {
      Bubble(
        store,
        message,
        mine,
        threadState.value?.read_other ?: 0.0,
        onView as (Bitmap) -> Unit,
      )
      }
      @Suppress("UNCHECKED_CAST")
      (bubble as (Composer, Int) -> Unit)(composer, 1)
      composer.endReplaceableGroup()
    } else {
      composer.skipToGroupEnd()
    }
  }
}
