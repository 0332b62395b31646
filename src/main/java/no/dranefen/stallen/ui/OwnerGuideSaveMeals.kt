/*
 * Compares each meal with its hour in the shared snapshot map, passes only the differing meals to
 * saveMealNow, and then reports through callbacks.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal
import no.dranefen.stallen.saveMealNow
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Saves the meals whose hour was changed, stopping at the first error. */
internal suspend fun ownerGuideSaveMeals(
    meals: List<Meal>,
    hours: SnapshotStateMap<String, Double>,
    store: FarmStore,
    setWorking: (Boolean) -> Unit,
    setStepError: (String) -> Unit,
    setMealsSaved: (Boolean) -> Unit,
    next: () -> Unit,
) {
                    var err: String? = null
                    for (m in meals) {
                        // A meal that has no entry in the map is skipped, not saved.
                        val h = hours.get(m.key) ?: continue
                        // This is an exact Double match: an at_hour of 7.0 against 7.0 is skipped,
                        // while 7.5 is saved.
                        if (h == m.at_hour) continue
                        val e = saveMealNow(store, m.key, m.name, h, m.icon, m.sort)
                        // Meals saved before the failure stay saved, and later ones are not tried.
                        if (e != null) { err = e; break }
                    }
                    setWorking(false)
                    // Meals count as saved even when no meal changed.
                    if (err != null) setStepError(err)
                    else { setMealsSaved(true); next() }
}
