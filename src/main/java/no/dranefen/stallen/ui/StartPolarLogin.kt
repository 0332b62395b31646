package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import i2.e1_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser

internal suspend fun startPolarLogin(
    store: FarmStore,
    user: FarmUser,
    context: Context,
    busyState: e1_2<String?>,
    messageState: e1_2<String?>,
) {
    // A null URL means the login could not be started; busy is cleared either way.
    val url = store.startPolar(user.id)
    busyState.set(null)
    if (url == null) {
        messageState.set("Kunne ikke starte innloggingen hos Polar.")
    } else {
        // Opens the returned URL in an external viewer for the Polar login.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
