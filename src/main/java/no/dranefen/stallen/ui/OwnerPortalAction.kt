package no.dranefen.stallen.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

// Fetches the owner portal and hands the result on.
internal suspend fun ownerPortalAction(
    store: FarmStore,
    busy: MutableState<Boolean>,
    context: Context,
    problem: MutableState<String?>,
) {
    // Busy and problem are only updated inside go, after the portal call returns.
    val result = store.ownerPortal()
    go(busy, context, problem, result)
}
