/*
 * Chooses one of two store writes based on forToday. It then finishes like the clear path: it
 * resets saving, then closes or shows the error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.CareItem
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveCareNow
import no.dranefen.stallen.saveCareTodayNow

// Saves care (for today only, or lasting) and closes on success; otherwise shows the error.
private suspend fun saveCareAndClose(
    forToday: Boolean,
    store: FarmStore,
    user: FarmUser,
    picked: List<CareItem>,
    noteText: String,
    day: String,
    photos: Map<Int, String>,
    onClose: () -> Unit,
    saving: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
) {
    // The today-only call gets the day but no photos; the lasting call gets the photos but no day.
    val error = if (forToday) saveCareTodayNow(store, user.id, picked, noteText, day)
        else saveCareNow(store, user.id, picked, noteText, photos)
    saving.value = false
    if (error == null) onClose() else errorMsg.value = error
}
