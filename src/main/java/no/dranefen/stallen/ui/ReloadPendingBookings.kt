package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

/**
 * Replaces the whole list with a fresh fetch; nothing is merged.
 */
internal  suspend fun reloadPendingBookings(store: FarmStore, pending: ComposeState<List<PendingEntry>>): Unit { pending.value = store.fetchPendingAll() }
