package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Registrerer helgen som starter [friday]; lukker arket når det lykkes, ellers markeres feilen. */
internal suspend fun registerWeekend(
    store: FarmStore,
    friday: String,
    who: Int?,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    failed: MutableState<Boolean>
) {
    // A null who is passed straight on to the store.
    val saved = store.setWeekendNow(friday, who)
    // Cleared on both outcomes so a failed save can be retried.
    busy.value = false
    if (saved) onClose() else failed.value = true
}
