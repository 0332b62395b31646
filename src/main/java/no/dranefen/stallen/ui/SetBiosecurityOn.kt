package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmInfo
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

/**
 * Builds the edit for saveFarmNow. A null info or a missing note writes an empty note, so turning
 * biosecurity on never leaves the previous note key unset.
 */
private fun setBiosecurityOn(info: FarmInfo?): (JsonObjectBuilder) -> Unit = { t ->
    t.put("biosecurity", true)
    t.put("biosecurity_note", info?.biosecurity_note ?: "")
}

// Turns biosecurity on, keeping the farm's current note, and stores the save result as the toggle problem.
suspend fun saveBiosecurityOn(store: FarmStore, info: FarmInfo?, toggleProblem: MutableState<String?>) =
    setToggleProblem(toggleProblem, saveFarmNow(store, setBiosecurityOn(info)))
