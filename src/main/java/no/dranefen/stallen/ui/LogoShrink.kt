/*
 * Moves shrinkToBase64 onto Dispatchers.IO and returns its result, either null or a
 * string-and-flag pair, unchanged.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shrinkLogo(ctx: Context, uri: Uri): Pair<String, Boolean>? =
    withContext(Dispatchers.IO) { shrinkToBase64(ctx, uri) }
