/*
 * Loads the chosen image on the IO dispatcher and, unless that yields null, stores it in cropping
 * paired with true to mark a cover.
 */
package no.dranefen.stallen.ui

import kotlinx.coroutines.withContext
import androidx.compose.ui.graphics.ImageBitmap

suspend fun cropCover(context: android.content.Context, uri: android.net.Uri, cropping: androidx.compose.runtime.MutableState<kotlin.Pair<ImageBitmap, Boolean>?>) {
    val out = withContext(kotlinx.coroutines.Dispatchers.IO) { loadForCrop(context, uri) }
    // true marks the crop as a cover image
    if (out != null) cropping.value = out to true
}
