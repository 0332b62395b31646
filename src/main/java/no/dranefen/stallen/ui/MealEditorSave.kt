/*
 * Saves a meal or muck round from dialog state via saveMealNow and closes the dialog only when no
 * error text comes back.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal
import no.dranefen.stallen.saveMealNow

/** Lagrer runden og lukker dialogen når lagringen gikk bra. */
internal suspend fun saveMealAndClose(
    store: FarmStore, meal: Meal?, isMuck: Boolean, count: Int, newMuck: Boolean,
    onClose: () -> Unit, name: MutableState<String>, hour: MutableState<Double>, icon: MutableState<String>,
    busy: MutableState<Boolean>, error: MutableState<String?>,
) {
    // Muck rounds always get the broom icon. kind is "muck" only when newMuck is set and null
    // otherwise. A null meal means no key, and the round is sorted at count.
    val s = saveMealNow(
        store,
        mealKey = meal?.key,
        name = name.value.trim(),
        hour = hour.value,
        icon = if (isMuck) "broom" else icon.value,
        sort = meal?.sort ?: count,
        kind = if (newMuck) "muck" else null,
    )
    busy.value = false
    if (s != null) error.value = s else onClose()
}
