/*
 * Confirms one pending booking entry and records any returned error, then refreshes the pending
 * list.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal  suspend fun confirmBookingEntry(store: FarmStore, entry: PendingEntry, pendingError: MutableState<String?>, pending: MutableState<List<PendingEntry>>, deciding: MutableState<PendingEntry?>): Unit {
                                    pendingError.value = store.decideBookingEntry(entry.id, "confirmed")
                                    // Runs whether or not the decision failed, so the list is
                                    // refetched and deciding is cleared every time.
                                    pending.value = store.fetchPendingAll(); deciding.value = null
                                }
