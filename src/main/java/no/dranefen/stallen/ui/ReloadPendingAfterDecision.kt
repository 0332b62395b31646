/*
 * Refetches every pending entry from the store and replaces the shown list.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal  suspend fun reloadPendingAfterDecision(store: FarmStore, pending: MutableState<List<PendingEntry>>): Unit { pending.value = store.fetchPendingAll() }
