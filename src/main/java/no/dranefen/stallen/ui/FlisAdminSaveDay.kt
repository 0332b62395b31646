package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import kotlinx.coroutines.CompletableDeferred

fun setDay(n: CompletableDeferred<String?>, s: String?) {
    n.complete(s)
}

suspend fun flisAdminSaveDay(store: FarmStore): Any? {
    val n = CompletableDeferred<String?>()
    val state = store.state
    // With no loaded state the day falls back to an empty string.
    val day = state?.day ?: ""
    // The callback completes n; the result is awaited below.
    store.saveFarm(day = day, action = { setDay(n, it) })
    return n.await()
}
