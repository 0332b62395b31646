package no.dranefen.stallen.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

/**
 * Scrolls the sheet back to the top when a scroll-top key is set.
 */
internal suspend fun scrollStallenSheetToTop(scrollTopKey: Any?, scroll: ScrollState) {
    // Scrolls by minus the current offset; for example, at 240 it scrolls by -240 and lands on 0.
    if (scrollTopKey != null) scroll.scrollBy(-scroll.value.toFloat())
}
