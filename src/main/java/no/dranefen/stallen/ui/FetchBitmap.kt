package no.dranefen.stallen.ui

import android.graphics.Bitmap
import no.dranefen.stallen.remoteBitmap

/** The picture at [url] for drawing into a PDF; blocking (call it off the main thread), null when it can't be had. */
fun fetchBitmap(url: String?): Bitmap? = remoteBitmap(url)
