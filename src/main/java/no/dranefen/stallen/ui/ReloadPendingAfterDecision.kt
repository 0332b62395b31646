package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

/**
 * Same full refetch as reloadPendingBookings, used after a decision.
 */
internal  suspend fun reloadPendingAfterDecision(store: FarmStore, pending: ComposeState<List<PendingEntry>>): Unit { pending.value = store.fetchPendingAll() }
