/*
 * Callback that stores the tapped bitmap in the caller's viewing state, replacing whatever was
 * shown.
 */
package no.dranefen.stallen.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class ViewingSetter(
    private val viewingDelegate: MutableState<Bitmap?>,
) : (Bitmap) -> Unit {
    private var viewing by viewingDelegate

    override fun invoke(it: Bitmap) {
        viewing = it
    }
}
