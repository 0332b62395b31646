package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

// Puts the picked meals of the day out for help; closes the sheet on success, otherwise marks it failed.
suspend fun putOutDaySheetSubmit(store: FarmStore, meals: List<Meal>, onClose: () -> Unit, day: MutableState<String>, picked: MutableState<List<String>>, note: MutableState<String>, busy: MutableState<Boolean>, failed: MutableState<Boolean>) {
    // Keeps the order of meals, not of picked. Picked keys with no matching meal are dropped.
    val chosen = meals.filter { it.key in picked.value }
    val ok = store.putOutHelpNow(day.value, chosen, note.value.trim())
    // Reset before the result is handled, so it is cleared on both outcomes.
    busy.value = false
    if (ok) onClose() else failed.value = true
}
