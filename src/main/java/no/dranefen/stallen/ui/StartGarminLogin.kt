/*
 * Gets a Garmin login URL for the user from the store and clears the busy marker. It then opens
 * the URL with a view intent or reports failure.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser

internal suspend fun startGarminLogin(
    store: FarmStore,
    user: FarmUser,
    context: Context,
    busyState: MutableState<String?>,
    messageState: MutableState<String?>,
) {
    val url = store.startGarmin(user.id)
    busyState.value = null
    // A null URL is the failure case.
    if (url == null) {
        messageState.value = "Kunne ikke starte innloggingen hos Garmin."
    } else {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
