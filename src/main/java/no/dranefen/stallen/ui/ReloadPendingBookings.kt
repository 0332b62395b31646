/*
 * Replaces the pending list with all pending entries freshly fetched from the store.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal  suspend fun reloadPendingBookings(store: FarmStore, pending: MutableState<List<PendingEntry>>): Unit { pending.value = store.fetchPendingAll() }
