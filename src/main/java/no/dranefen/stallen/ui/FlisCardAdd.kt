/*
 * Adds one flis extra for a horse and clears the adding flag; on success it sets justAdded and
 * draws a fresh client id, otherwise it stores the problem.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.flisExtraOnce

suspend fun flisCardAdd(
    store: FarmStore,
    horseId: Int,
    id: String,
    adding: MutableState<Boolean>,
    justAdded: MutableState<Boolean>,
    flisId: MutableState<String>,
    problem: MutableState<String?>
) {
    val e = flisExtraOnce(store, horseId, 1, id)
    setAdding(adding, false)
    if (e == null) {
        setJustAdded(justAdded, true)
        setFlisId(flisId, store.newClientId())
    } else {
        setProblem(problem, e)
    }
}
