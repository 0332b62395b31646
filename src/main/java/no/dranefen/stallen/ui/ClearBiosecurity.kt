package no.dranefen.stallen.ui

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

/**
 * Writes both keys, so turning biosecurity off also blanks any stored note instead of leaving
 * stale text behind.
 */
private fun clearBiosecurity(t: JsonObjectBuilder) { 
    t.put("biosecurity", false)
    t.put("biosecurity_note", "")
}

// Turns biosecurity off with an empty note and returns the save result.
suspend fun saveBiosecurityCleared(store: FarmStore) = saveFarmNow(store) { clearBiosecurity(this) }
