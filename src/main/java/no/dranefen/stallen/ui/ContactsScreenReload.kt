package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

// Reloads the contacts overview when the screen is launched.
internal suspend fun reloadContactsScreen(
    isDemo: Boolean,
    store: FarmStore,
    overview: MutableState<*>,
    open: MutableState<*>,
) {
    // Both states go to reload untyped, so their value types are only checked inside reload.
    reload(isDemo, store, overview, open)
}
