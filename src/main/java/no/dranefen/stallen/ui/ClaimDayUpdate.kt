package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.claimDayNow

// Toggles the day claim, reports any error and clears the busy marker.
private suspend fun claimDayUpdate(store: FarmStore, on: Boolean, d: String?, busy: MutableState<String?>) {
    // Sends the inverse of the current claim state; d must be non-null here or this throws.
    claimDayNow(store, !on, d!!)?.let { store.lastError = it }
    busy.value = null
}
