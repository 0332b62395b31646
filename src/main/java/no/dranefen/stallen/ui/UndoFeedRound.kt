/*
 * Thin suspend wrapper that passes meal and day to the store's undoRound.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal

private suspend fun undoFeedRound(store: FarmStore, meal: Meal, day: String) = store.undoRound(meal, day)
