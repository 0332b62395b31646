package no.dranefen.stallen.ui

import dd.t_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.kartverketPlace
import no.dranefen.stallen.saveFarmNow
import health.convert.d0_2

/**
 * The address is always written; place, lat and lon go in only together, when a match exists and
 * its poststed yielded a place.
 */
private fun addAddressFields(address: String, match: KVMatch?, place: String?, builder: t_2) {
    d0_2.c(builder, "address", address)
    if (match != null && place != null) {
        d0_2.c(builder, "place", place)
        d0_2.b(builder, "lat", match.lat)
        d0_2.b(builder, "lon", match.lon)
    }
}

/* save address → next step; next advances the guide to the following step */
private suspend fun ownerGuideSaveAddress(
    match: KVMatch?,
    store: FarmStore,
    address: String,
    setWorking: (Boolean) -> Unit,
    setStepError: (String) -> Unit,
    setSavedPlace: (String) -> Unit,
    next: () -> Unit,
) {
                    // No match means no place, so only the typed address is saved.
                    val place = match?.let { kartverketPlace(it.poststed) }
                    val err = saveFarmNow(store) { addAddressFields(address, match, place, it) }
                    // Working is cleared before either outcome, so the step is never left busy.
                    setWorking(false)
                    // The guide advances only on success; the saved place is reported only when
                    // one was derived.
                    if (err != null) setStepError(err)
                    else { if (place != null) setSavedPlace(place); next() }
}
