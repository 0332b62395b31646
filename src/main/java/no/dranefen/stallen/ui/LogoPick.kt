/*
 * Turns a picked image into the farm logo. shrinkLogo yields a base64 string plus a flag,
 * saveFarmNow stores the string, and any error text lands in feil. busy is reset on both return
 * paths.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Krymper det valgte bildet utenfor hovedtråden og lagrer det som logo. */
internal suspend fun pickLogo(
    store: FarmStore, ctx: Context, uri: Uri,
    busy: MutableState<Boolean>, feil: MutableState<String?>,
) {
    val b = shrinkLogo(ctx, uri) ?: run {
        busy.value = false
        feil.value = "Fikk ikke lest bildet. Prøv et annet."
        return
    }
    // The flag only adds a warning, and the shrunken image is still saved below.
    if (b.second) feil.value = "Bildet var for stort til å beholde gjennomsiktigheten. Prøv en enklere PNG."
    val s = saveFarmNow(store) { setLogoB64(b, this) } //null = lagret OK
    // A non-null result is an error text and overwrites the transparency warning set above.
    if (s != null) feil.value = s
    busy.value = false
}

private fun setLogoB64(b: Pair<String, Boolean>, t: JsonObjectBuilder) = t.put("logo_b64", b.first)
