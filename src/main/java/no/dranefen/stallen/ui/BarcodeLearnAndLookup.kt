package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.BarcodeMatch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockKindRow

// Lærer strekkoden for [kind] og slår den opp på nytt; learnFailed settes når det ikke kommer noe treff.

internal suspend fun barcodeLearnAndLookup(
    store: FarmStore,
    code: String,
    kind: StockKindRow,
    match: MutableState<BarcodeMatch?>,
    learnFailed: MutableState<Boolean>,
) {
    // Learns with quantity 1.0 under kind.name. The lookup runs only when learning succeeds, so a
    // failed learn leaves match null and learnFailed true.
    val learnedOk = store.barcodeLearn(code, kind.id, 1.0, kind.name)
    val m = if (learnedOk) store.barcodeLookup(code) else null
    match.value = m
    learnFailed.value = m == null
}
