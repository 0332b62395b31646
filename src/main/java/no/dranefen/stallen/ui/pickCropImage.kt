/*
 * Loads a picked image off the main thread and hands it to the crop state.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun pickCropImage(
    ctx: Context,
    uri: Uri,
    cropping: MutableState<ImageBitmap?>,
) {
    withContext(Dispatchers.IO) {
        loadForCrop(ctx, uri)
    }?.let {
        cropping.value = it
    }
}
