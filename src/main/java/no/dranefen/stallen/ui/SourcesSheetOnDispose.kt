/*
 * A lifecycle pause-or-dispose effect result whose cleanup is empty, so pausing or disposing does
 * nothing.
 */
package no.dranefen.stallen.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

class SourcesSheetOnDispose(
    private val owner: LifecycleOwner,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {}
}
