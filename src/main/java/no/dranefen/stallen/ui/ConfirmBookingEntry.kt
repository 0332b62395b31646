package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

/**
 * The list is refetched and the dialog cleared even when the decision fails; the error stays in
 * pendingError.
 */
internal  suspend fun confirmBookingEntry(store: FarmStore, entry: PendingEntry, pendingError: ComposeState<String?>, pending: ComposeState<List<PendingEntry>>, deciding: ComposeState<PendingEntry?>): Unit {
                                    pendingError.value = store.decideBookingEntry(entry.id, "confirmed")
                                    pending.value = store.fetchPendingAll(); deciding.value = null
                                }
