/*
 * Saves edited farm settings, sending only the fields that differ from the starting identity, then
 * updates the form states from the result.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import kotlinx.serialization.json.put as b
import kotlinx.serialization.json.put as c

internal suspend fun saveFarmSettings(
    store: FarmStore,
    next: FarmIdentity,
    name: String,
    start: FarmIdentity,
    address: String,
    addressMatched: Boolean,
    barn: String,
    busy: MutableState<Boolean>,
    saved: MutableState<Boolean>,
    initial: MutableState<FarmIdentity>,
    failed: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // The lambda's receiver is a JSON object builder; b and c both alias put, and overload
    // resolution picks the string or number form.
    val saveError = saveFarmNow(
        store,
        {
            val batch = this
            if (name != start.name) batch.c("name", name)
            if (next.place != start.place) batch.c("place", next.place)
            if (address != start.address) batch.c("address", address)
            // Coordinates are only sent when the address was matched and they changed
            if (addressMatched && (next.lat != start.lat || next.lon != start.lon)) {
                // A null coordinate is skipped, so a changed pair can send only one key.
                next.lat?.let { batch.b("lat", it) }
                next.lon?.let { batch.b("lon", it) }
            }
            if (barn != start.barnName) batch.c("barn_name", barn)
        },
    )
    // Busy clears either way; on failure, saved and initial keep their old values, so later diffs
    // still compare against the last saved identity.
    busy.value = false
    if (saveError == null) {
        saved.value = true
        initial.value = next
        failed.value = false
    } else error.value = saveError
}
