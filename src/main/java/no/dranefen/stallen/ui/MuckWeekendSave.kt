package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import health.convert.d0_2

/** Tilsvarende for helgebryteren (muck_weekend). */
private suspend fun saveMuckWeekend(store: FarmStore, on: Boolean, problem: MutableState<String?>) {
    // Like muck_on: a null result clears the previous problem.
    problem.value = saveFarmNow(store, BooleanActionLambda(1, on))
}

private fun setMuckWeekend(on: Boolean, t: dd.t_2) = d0_2.a(t, "muck_weekend", on)
