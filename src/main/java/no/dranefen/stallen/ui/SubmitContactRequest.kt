/*
 * Sends a contact request with the trimmed message text and clears working. It then either shows
 * the store's problem text in error, or marks sent and calls onDone.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.ContactCard
import no.dranefen.stallen.FarmStore

suspend fun submitContactRequest(
  store: FarmStore,
  card: ContactCard,
  message: MutableState<String>,
  working: MutableState<Boolean>,
  error: MutableState<String?>,
  sent: MutableState<Boolean>,
  onDone: () -> Unit,
) {
  val m = message.value.trim().toString()
  val problem = store.requestContact(card.account_id, message = m)
  working.value = false
  if (problem != null) error.value = problem else {
    sent.value = true
    onDone()
  }
}
