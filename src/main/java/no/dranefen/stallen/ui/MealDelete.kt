package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

/** «Slett» for en runde. */
internal suspend fun deleteMealAction(
    store: FarmStore,
    m: Meal,
): Any? = store.deleteMeal(m.key)
