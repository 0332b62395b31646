package no.dranefen.stallen.ui

import health.convert.putBoolean
import health.convert.putString
import no.dranefen.stallen.FarmInfo
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import results.DialogResult
import state.ComposeState

/**
 * Builds the edit for saveFarmNow. A null info or a missing note writes an empty note, so turning
 * biosecurity on never leaves the previous note key unset.
 */
private fun setBiosecurityOn(info: FarmInfo?): (DialogResult) -> Unit = { t ->
    t.putBoolean("biosecurity", true)
    t.putString("biosecurity_note", info?.biosecurity_note ?: "")
}

// Turns biosecurity on, keeping the farm's current note, and stores the save result as the toggle problem.
suspend fun saveBiosecurityOn(store: FarmStore, info: FarmInfo?, toggleProblem: ComposeState<String>) =
    setToggleProblem(toggleProblem, saveFarmNow(store, setBiosecurityOn(info)))
