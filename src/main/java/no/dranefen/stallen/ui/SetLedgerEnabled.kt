package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

// Saves the ledger flag and stores the save result as the toggle problem.
suspend fun setLedgerEnabled(app: FarmStore, enabled: Boolean, toggleProblem: MutableState<String?>) =
    setToggleProblem(toggleProblem, saveFarmNow(app) { put("ledger_enabled", enabled) })
