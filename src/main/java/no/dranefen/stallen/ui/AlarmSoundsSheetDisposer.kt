package no.dranefen.stallen.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

// Releases the sounds sheet's MediaPlayer when it leaves the composition.
class AlarmSoundsSheetDisposer(
    private val disposableEffectScope: DisposableEffectScope,
    private val player: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        // Failures from release are swallowed so disposal never throws; the player is released
        // even if still playing.
        runCatching { player.value?.release() }
    }
}
