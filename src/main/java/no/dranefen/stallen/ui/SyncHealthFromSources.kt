/*
 * Runs HealthSync.sync and maps the returned count to a status message. It then clears the busy
 * marker and sets that message.
 */
package no.dranefen.stallen.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.HealthSync

internal suspend fun syncHealthFromSources(
    context: Context,
    store: FarmStore,
    busyState: MutableState<String?>,
    messageState: MutableState<String?>,
) {
    val n = HealthSync.sync(context, store)
    // Negativt antall betyr at hentingen feilet.
    val message = when {
        // Only a count of exactly 1 gets the singular text, and a negative count gets a failure
        // text that names no source.
        n > 0 -> if (n == 1) "1 ny økt hentet." else "$n nye økter hentet."
        n == 0 -> "Ingen nye økter."
        else -> "Fikk ikke hentet."
    }
    busyState.value = null
    messageState.value = message
}
