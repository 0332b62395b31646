package no.dranefen.stallen.ui

import health.convert.putBoolean
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import state.ComposeState

// Saves the release flag and stores the save result as the toggle problem.
suspend fun setReleaseEnabled(app: FarmStore, enabled: Boolean, toggleProblem: ComposeState<String>) =
    setToggleProblem(toggleProblem, saveFarmNow(app) { it.putBoolean("release_enabled", enabled) })
