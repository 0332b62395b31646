/*
 * Fetches a login URL from the store and opens it in a viewing activity.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

internal suspend fun startEquipeLogin(
    store: FarmStore,
    ctx: Context,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val url = store.startEquipe()
    // Busy clears before branching, so both outcomes unblock the UI.
    busy.value = false
    // A null URL shows a retry message instead of launching anything.
    if (url == null) {
        error.value = "Kunne ikke starte innloggingen. Prøv igjen."
    } else {
        ctx.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        )
    }
}
