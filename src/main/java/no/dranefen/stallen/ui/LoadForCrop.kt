/*
 * Decodes the picture in two passes over the uri: first only its size, then its pixels at a
 * power-of-two sample size. Any exception gives null.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/**
 * A picked picture, read for the crop sheet: scaled down on decoding so its longer side stays
 * near [maxSide] pixels; null when the uri can't be read or is no picture. Blocking: call it off
 * the main thread.
 */
fun loadForCrop(context: Context, uri: Uri, maxSide: Int = 2048): ImageBitmap? = runCatching {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    // With a 6000-pixel side and maxSide 2048, 6000/2 = 3000 ≥ 2048 makes sample 2, and 6000/4 =
    // 1500 stops the loop, so about 3000 pixels decode.
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
    context.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    }?.asImageBitmap()
}.getOrNull()
