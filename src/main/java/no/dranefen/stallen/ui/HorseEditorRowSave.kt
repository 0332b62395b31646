/*
 * Saves a new home paddock for a horse; if the update reports a problem, it restores the shown
 * value to what it was before and records the problem for the row.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveHorseUpdateNow

internal suspend fun saveHorsePaddock(
    store: FarmStore,
    h: FarmUser,
    before: String,
    v: String,
    homePaddock: MutableState<String>,
    rowProblem: MutableState<String?>,
) {
    val h2 = buildJsonObject {
        put("home_paddock", JsonPrimitive(v))
    }
    val p = saveHorseUpdateNow(store, h.id, h2)
    // On success rowProblem is left as it was.
    if (p != null) {
        homePaddock.value = before
        rowProblem.value = p
    }
}
