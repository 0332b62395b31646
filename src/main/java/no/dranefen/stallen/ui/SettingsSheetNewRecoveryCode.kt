package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

/**
 * Creates a new recovery code. Returns an error message on failure, or null when the
 * new code was stored as the fresh recovery code.
 */
internal suspend fun settingsSheetNewRecoveryCode(store: FarmStore): String? {
    // A null id is the only failure signal here; no other reason comes back.
    val id = store.newRecoveryCode()
    if (id == null) {
        return "Fikk ikke laget en ny kode. Bare den som opprettet stallen kan gjøre dette — sjekk også nettet."
    }
    // Stored only after a successful create, so a failure leaves the earlier code in place.
    store.freshRecoveryCode = id
    return null
}
