/*
 * Sends a picked image with the current draft as its text, keeping reply state in caller-owned
 * Compose state. Encoding runs on the IO dispatcher, and a null result only sets a size error and
 * sends nothing.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.dranefen.stallen.ChatMessage
import no.dranefen.stallen.ChatScope
import no.dranefen.stallen.FarmStore

internal suspend fun sendPickedImage(
    store: FarmStore,
    open: ChatScope,
    ctx: Context,
    uri: Uri,
    replyingToDelegate: MutableState<ChatMessage?>,
) {
    var replyingTo by replyingToDelegate
    val encoded = withContext(Dispatchers.IO) { encodeForChat(ctx, uri) } ?: run {
        store.lastError = "Bildet ble for stort. Prøv et mindre."
        return
    }
    val previousDraft = store.draft(open)
    // Draft and reply are cleared before sending so the composer empties at once, while the old
    // values are kept locally.
    store.setDraft(open, "")
    val replyTarget = replyingTo
    replyingTo = null
    // Restore the draft if sending failed and nothing new was typed meanwhile.
    if (!store.sendChat(previousDraft, encoded, open, replyTarget) && store.draft(open).isEmpty()) {
        store.setDraft(open, previousDraft)
    }
}
