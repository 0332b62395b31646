package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import health.convert.d0_2

/** Lagrer muck_on-bryteren; resultatet (feilmelding eller null) havner i problem. */
private suspend fun saveMuckOn(store: FarmStore, on: Boolean, problem: MutableState<String?>) {
    // A successful save returns null, which also clears any earlier problem.
    problem.value = saveFarmNow(store, BooleanActionLambda(0, on))
}

private fun setMuckOn(on: Boolean, t: dd.t_2) = d0_2.a(t, "muck_on", on)
