/*
 * Saves the rider's phone number, clears the working flag, and then shows the returned error or
 * moves to the next step.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveProfilePhoneNow

internal suspend fun riderWelcomeSavePhone(store: FarmStore, p: String, setWorking: (Boolean) -> Unit, setStepError: (String) -> Unit, next: () -> Unit) {
    val err = saveProfilePhoneNow(store, p)
    setWorking(false)
    if (err != null) setStepError(err) else next()
}
