/*
 * Fetches pictures by URL into a process-wide cache and hands them to Compose, and encodes
 * pictures as base64 JPEG for the server. rememberRemoteImage starts from the cache and fetches
 * through remoteBitmap only on a miss. remoteBitmap fills the cache, so later calls and
 * composables get the bitmap without downloading it again.
 */
package no.dranefen.stallen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/** Pictures already fetched in this run, by address. */
private val remoteImages = ConcurrentHashMap<String, Bitmap>()

/**
 * The picture at [url] (the image hosts' `/v1/horsephoto`, `/v1/cover`, ...), fetched once off the
 * main thread; null while it loads, when it fails, or with no url.
 */
@Composable
fun rememberRemoteImage(url: String?): ImageBitmap? {
    // Keyed on url, so a new url restarts the producer. The initial value is the cached bitmap,
    // which lets a cached picture show on the first frame.
    val image by produceState(url?.let { remoteImages[it]?.asImageBitmap() }, url) {
        // The value == null check skips the fetch when the cache already supplied the picture.
        if (url != null && value == null) value = withContext(Dispatchers.IO) { remoteBitmap(url) }?.asImageBitmap()
    }
    return image
}

/** Fetches and decodes the picture at [url], blocking; null when it can't be had. */
fun remoteBitmap(url: String?): Bitmap? {
    if (url == null) return null
    remoteImages[url]?.let { return it }
    // Any failure (bad URL, network error, undecodable data) and a null decode give null and store
    // nothing, so the next call tries again.
    return runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        ?.also { remoteImages[url] = it }
}

/** The picture as JPEG in base64, as the server takes photos. */
fun jpegBase64(image: ImageBitmap, quality: Int = 85): String {
    val out = ByteArrayOutputStream()
    image.asAndroidBitmap().compress(Bitmap.CompressFormat.JPEG, quality, out)
    // NO_WRAP keeps the base64 text on one line, with no line breaks.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}
