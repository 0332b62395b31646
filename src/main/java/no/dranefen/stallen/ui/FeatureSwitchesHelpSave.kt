package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import dd.t_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

/**
 * The result of saveFarmNow replaces any earlier problem, so a successful save clears the stored
 * message.
 */
internal suspend fun saveHelpOn(store: FarmStore, value: Boolean, problem: MutableState<String?>) {
    problem.value = saveFarmNow(store) { it.setHelpOn(value) }
}

private fun t_2.setHelpOn(value: Boolean) = q9.z5_2.a(this, "help_on", value)
