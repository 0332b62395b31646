package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

/**
 * Lagrer byttet av runden for valgt dag og måltid; lukker arket når det lykkes,
 * ellers markeres feilen.
 */
internal suspend fun swapRound(
    store: FarmStore,
    meal: Meal,
    who: Int?,
    onClose: () -> Unit,
    day: MutableState<String>,
    busy: MutableState<Boolean>,
    failed: MutableState<Boolean>
) {
    // Reads the selected day at call time, so it uses the day chosen when saving.
    val saved = store.setOverrideNow(day.value, meal, who)
    // Cleared on both outcomes so a failed swap can be retried.
    busy.value = false
    if (saved) onClose() else failed.value = true
}
