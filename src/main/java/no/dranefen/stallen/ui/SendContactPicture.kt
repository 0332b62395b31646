/*
 * Encodes a picked image on the IO dispatcher and sends it as a contact message with empty text
 * and a new random UUID. On success the thread is reloaded; any failure text goes into problem.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.dranefen.stallen.ContactEntry
import no.dranefen.stallen.ContactThread
import no.dranefen.stallen.FarmStore
import java.util.UUID

suspend fun sendContactPicture(
  store: FarmStore,
  entry: ContactEntry,
  ctx: Context,
  uri: Uri,
  problem: MutableState<String?>,
  sending: MutableState<Boolean>,
  thread: MutableState<ContactThread?>,
) {
  val encoded = withContext(Dispatchers.IO) { encodeForContact(ctx, uri) }
  // An unreadable image stops here, before sending is ever set.
  if (encoded == null) {
    problem.value = "Fikk ikke lest bildet."
    return
  }
  sending.value = true
  problem.value = null
  val p =
    store.sendContactMessage(
      entry.account_id,
      "",
      encoded,
      UUID.randomUUID().toString(),
    )
  sending.value = false
  // A non-null result is error text; null means the message went through.
  if (p != null) problem.value = p else loadContactThread(store, entry, thread)
}
