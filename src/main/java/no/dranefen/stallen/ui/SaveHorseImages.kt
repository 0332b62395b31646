/*
 * Saves one image for a horse through the store, as the photo or the cover depending on isCover;
 * success clears the matching pending value, and failure puts the store's last error or a fallback
 * message into error.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

suspend fun saveHorseImages(store: FarmStore, id: Int, isCover: Boolean, b64: String, error: androidx.compose.runtime.MutableState<String?>, coverB64: androidx.compose.runtime.MutableState<String?>, photoB64: androidx.compose.runtime.MutableState<String?>) {
    val saved = store.saveHorseImagesNow(
        horseId = id,
        photoB64 = if (isCover) null else b64,
        coverB64 = if (isCover) b64 else null
    )
    if (saved) {
        // Clear the pending image only if it was not replaced while saving
        if (isCover) {
            if (coverB64.value == b64) coverB64.value = null
        } else {
            if (photoB64.value == b64) photoB64.value = null
        }
    } else {
        error.value = store.lastError ?: "Bildet ble ikke lagret. Prøv igjen."
    }
}
