package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.saveProfilePhotoNow

/**
 * Any failure, whether in reading or in saving, shows the same message to the user.
 */
suspend fun pickProfilePhoto(store: FarmStore, ctx: Context, uri: Uri, profileProblem: MutableState<String?>) {
    // Reading and encoding the photo runs off the main thread.
    val b = withContext(Dispatchers.IO) { profilePhoto(ctx, uri) }
    // A null result means the photo could not be read, so nothing is sent.
    if (b == null) {
        profileProblem.value = "Bildet ble ikke lagret. Prøv igjen."
        return
    }
    when (saveProfilePhotoNow(store, b)) {
        // null means the photo was saved; confirm with a haptic tick.
        null -> Haptic.tick()
        else -> profileProblem.value = "Bildet ble ikke lagret. Prøv igjen."
    }
}
