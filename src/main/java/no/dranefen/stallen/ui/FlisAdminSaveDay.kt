package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import nc.n_2
import nc.x_2

fun setDay(n: n_2, s: String) {
    n.R(s)
}

suspend fun flisAdminSaveDay(store: FarmStore): Any? {
    val n = x_2.a()
    val state = store.state
    // With no loaded state the day falls back to an empty string.
    val day = state?.day ?: ""
    // The callback completes n; the result is awaited below.
    store.saveFarm(day = day, action = { setDay(n, it) })
    return n.o()
}
