/*
 * Applies a demo subscription state through setDemoSubNow, storing any returned error and clearing
 * the working tier marker.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.setDemoSubNow

internal  suspend fun setDemoSubscription(store: FarmStore, st: String, error: MutableState<String?>, working: MutableState<PlanTier?>): Unit {
                error.value = setDemoSubNow(store, st)
                working.value = null
            }
