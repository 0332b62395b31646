/*
 * Saves the muck_weekend switch the same way as muck_on: saveFarmNow writes it and problem
 * receives the result.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Tilsvarende for helgebryteren (muck_weekend). */
internal suspend fun saveMuckWeekend(store: FarmStore, on: Boolean, problem: MutableState<String?>) {
    // A successful save sets problem to null, which removes any message shown before.
    problem.value = saveFarmNow(store) { setMuckWeekend(on, this) }
}

private fun setMuckWeekend(on: Boolean, t: JsonObjectBuilder) = t.put("muck_weekend", on)
