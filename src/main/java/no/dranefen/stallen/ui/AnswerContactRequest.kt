/*
 * Answers a contact request with yes or no, puts any problem text the store returns into problem,
 * then reloads the contacts screen.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.ContactRequestIn
import no.dranefen.stallen.FarmStore

suspend fun answerContactRequest(
  store: FarmStore,
  request: ContactRequestIn,
  yes: Boolean,
  problem: MutableState<String?>,
  isDemo: Boolean,
  overview: MutableState<Any?>,
  open: MutableState<Any?>,
) {
  problem.value = store.answerContactRequest(request.id, yes)
  reloadContactsScreen(isDemo, store, overview, open)
}
