package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

// Saves the release flag and stores the save result as the toggle problem.
suspend fun setReleaseEnabled(app: FarmStore, enabled: Boolean, toggleProblem: MutableState<String?>) =
    setToggleProblem(toggleProblem, saveFarmNow(app) { put("release_enabled", enabled) })

/** Keeps the save's error (null when it went through) for the release switch. */
internal fun setToggleProblem(toggleProblem: MutableState<String?>, error: String?) {
    toggleProblem.value = error
}
