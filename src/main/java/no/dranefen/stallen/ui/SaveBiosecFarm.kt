/*
 * Turns off the farm's biosecurity setting and clears its prompt, suspending until the
 * callback-based save finishes.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CompletableDeferred
import no.dranefen.stallen.FarmStore

internal  suspend fun saveBiosecFarm(store: FarmStore, active: MutableState<Boolean>): String? {
                val done = CompletableDeferred<String?>()
                store.saveFarm(biosecActive = false, biosecPrompt = "",
                    onResult = { done.complete(it) })
                // Suspends until onResult fires; active is cleared only when the save reports no
                // error.
                val err = done.await()
                if (err == null) active.value = false
                return err
            }
