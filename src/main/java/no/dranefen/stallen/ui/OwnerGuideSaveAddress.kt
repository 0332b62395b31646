/*
 * Stores the typed address, with a place name and coordinates when a search match exists, and then
 * reports the result through callbacks. ownerGuideSaveAddress derives the place from the match,
 * lets saveFarmNow fill the fields through addAddressFields, clears the working flag, and then
 * shows the error or records the place and advances.
 */
package no.dranefen.stallen.ui

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.kartverketPlace
import no.dranefen.stallen.saveFarmNow

private fun addAddressFields(address: String, match: KVMatch?, place: String?, builder: JsonObjectBuilder) {
    builder.put("address", address)
    // Place, lat and lon are written only together, so if the match or the place is null, only the
    // address is saved.
    if (match != null && place != null) {
        builder.put("place", place)
        builder.put("lat", match.lat)
        builder.put("lon", match.lon)
    }
}

/* save address → next step; next advances the guide to the following step */
internal suspend fun ownerGuideSaveAddress(
    match: KVMatch?,
    store: FarmStore,
    address: String,
    setWorking: (Boolean) -> Unit,
    setStepError: (String) -> Unit,
    setSavedPlace: (String) -> Unit,
    next: () -> Unit,
) {
                    val place = match?.let { kartverketPlace(it.poststed) }
                    val err = saveFarmNow(store) { addAddressFields(address, match, place, this) }
                    // The flag is cleared before the branch, so it also ends on failure.
                    setWorking(false)
                    if (err != null) setStepError(err)
                    else { if (place != null) setSavedPlace(place); next() }
}
