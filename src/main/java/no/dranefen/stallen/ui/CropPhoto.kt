/*
 * Loads the chosen image on the IO dispatcher and, unless that yields null, stores it in cropping
 * paired with false to mark a profile photo.
 */
package no.dranefen.stallen.ui

import kotlinx.coroutines.withContext
import androidx.compose.ui.graphics.ImageBitmap

suspend fun cropPhoto(context: android.content.Context, uri: android.net.Uri, cropping: androidx.compose.runtime.MutableState<kotlin.Pair<ImageBitmap, Boolean>?>) {
    val out = withContext(kotlinx.coroutines.Dispatchers.IO) { loadForCrop(context, uri) }
    // false marks the crop as a profile photo
    if (out != null) cropping.value = out to false
}
