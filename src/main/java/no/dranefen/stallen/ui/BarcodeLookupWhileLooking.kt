package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BarcodeMatch
import no.dranefen.stallen.FarmStore

// Slår opp strekkoden mens looking står på, og legger treffet i match.

internal suspend fun barcodeLookupWhileLooking(
    store: FarmStore,
    code: String,
    looking: MutableState<Boolean>,
    match: MutableState<BarcodeMatch?>,
) {
    // The match is replaced even when the lookup returns null, which clears any earlier hit.
    looking.value = true
    val lookupResult = store.barcodeLookup(code)
    match.value = lookupResult
    looking.value = false
}
