/*
 * Runs the store call that matches the opened calendar item, then reports the result through
 * Compose state the caller owns: success closes the sheet, failure sets failText and increments
 * attempt.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/**
 * Kjører handlingen for det åpnede kalenderelementet og lukker arket når den lykkes.
 */
internal suspend fun runCalOpenedAction(
    opened: CalOpened,
    store: FarmStore,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    failText: MutableState<String?>,
    attempt: MutableIntState
) {
    // The when covers the three CalOpened cases; Weekend and Swap pass null and true to the store,
    // and Event deletes by the event's id.
    val saved = when (opened) {
        is CalOpened.Weekend -> store.setWeekendNow(opened.friday, null, true)
        is CalOpened.Swap -> store.setOverrideNow(opened.day, opened.meal, null, true)
        is CalOpened.Event -> store.deleteEventNow(opened.event.id)
    }
    // Cleared before branching, so busy ends false whether the call succeeded or not.
    busy.value = false
    if (saved) onClose()
    else {
        // «Ingen dekning»-meldingen erstattes av den generelle feilteksten.
        failText.value = store.lastError
            ?.takeIf { it != "Ingen dekning — det ble ikke lagret. Prøv igjen." }
            ?: "Gikk ikke. Sjekk nettet og prøv igjen."
        // Incrementing changes the state even when the same fail text repeats; for example, the
        // first failure takes 0 to 1.
        attempt.intValue = attempt.intValue + 1
    }
}
