package no.dranefen.stallen.ui

import health.convert.putBoolean
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import state.ComposeState

// Saves the ledger flag and stores the save result as the toggle problem.
suspend fun setLedgerEnabled(app: FarmStore, enabled: Boolean, toggleProblem: ComposeState<String>) =
    setToggleProblem(toggleProblem, saveFarmNow(app) { it.putBoolean("ledger_enabled", enabled) })
