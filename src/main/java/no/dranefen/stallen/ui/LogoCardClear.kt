package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import health.convert.d0_2

/** Lagrer at logoen er fjernet. */
private suspend fun clearLogoSave(store: FarmStore) =
    saveFarmNow(store, SingleArgRouter(1))

/**
 * Passes an empty string as the logo_b64 value to mark the logo as removed.
 */
private fun clearLogo(t: dd.t_2) = d0_2.c(t, "logo_b64", "")
