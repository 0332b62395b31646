/*
 * Passes all its arguments unchanged to reloadContactsScreen, just as refreshContactsScreen does.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

suspend fun refreshContactsScreenOnOpen(
  isDemo: Boolean,
  store: FarmStore,
  overview: MutableState<Any?>,
  open: MutableState<Any?>,
) {
  reloadContactsScreen(isDemo, store, overview, open)
}
