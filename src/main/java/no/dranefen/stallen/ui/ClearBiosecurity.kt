package no.dranefen.stallen.ui

import health.convert.putBoolean
import health.convert.putString
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import results.DialogResult

/**
 * Writes both keys, so turning biosecurity off also blanks any stored note instead of leaving
 * stale text behind.
 */
private fun clearBiosecurity(t: DialogResult) { 
    t.putBoolean("biosecurity", false)
    t.putString("biosecurity_note", "")
}

// Turns biosecurity off with an empty note and returns the save result.
suspend fun saveBiosecurityCleared(store: FarmStore) = saveFarmNow(store) { clearBiosecurity(it) }
