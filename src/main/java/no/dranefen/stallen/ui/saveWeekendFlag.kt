package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

/** Saves the weekend switch through [saveFarmNow] and shows any failure in [problem]. */
internal suspend fun saveWeekendFlag(store: FarmStore, on: Boolean, problem: MutableState<String?>) {
    // The failure text, or null, replaces any earlier problem, so a successful save clears the
    // shown message.
    problem.value = saveFarmNow(store) { put("weekend_on", on) }
}
