/*
 * Runs the store's clear for one user and day. It turns the result into UI state. The saving flag
 * is reset before the branch, so the busy state ends on success and on failure alike.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.clearCareTodayNow

// Clears today's care and closes on success; otherwise shows the error.
internal suspend fun clearCareAndClose(
    store: FarmStore,
    user: FarmUser,
    day: String,
    onClose: () -> Unit,
    saving: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
) {
    // A null result means success, and any non-null value is shown as the error text.
    val error = clearCareTodayNow(store, user.id, day)
    saving.value = false
    if (error == null) onClose() else errorMsg.value = error
}
