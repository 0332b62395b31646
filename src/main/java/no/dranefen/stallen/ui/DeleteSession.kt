/*
 * Deletes one training entry through the store; on success it closes via onClose, and on failure
 * it returns an error text instead.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.TrainingEntry

internal suspend fun deleteSession(
    store: FarmStore,
    entry: TrainingEntry,
    onClose: () -> Unit,
): String? {
    val ok = store.deleteTrainingNow(entry.id)
    if (ok) {
        onClose()
        // Null means there is no error to show.
        return null
    } else {
        // Feilmeldingen som skal vises; arket blir stående åpent.
        return "Fikk ikke slettet økta. Sjekk nettet og prøv igjen."
    }
}
