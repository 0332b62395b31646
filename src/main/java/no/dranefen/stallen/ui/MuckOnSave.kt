/*
 * Writes the muck_on switch into the farm data via saveFarmNow and stores the outcome in problem.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Lagrer muck_on-bryteren; resultatet (feilmelding eller null) havner i problem. */
internal suspend fun saveMuckOn(store: FarmStore, on: Boolean, problem: MutableState<String?>) {
    // The unconditional assignment clears an earlier error when this save returns null.
    problem.value = saveFarmNow(store) { setMuckOn(on, this) }
}

private fun setMuckOn(on: Boolean, t: JsonObjectBuilder) = t.put("muck_on", on)
