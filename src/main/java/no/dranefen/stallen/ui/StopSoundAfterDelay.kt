package no.dranefen.stallen.ui

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// Stops the test sound after six seconds, unless another sound has started playing since.
suspend fun stopSoundAfterDelay(
    sound: AlarmSoundsSheetSound,
    playing: MutableState<String?>,
    player: MutableState<MediaPlayer?>,
    stopper: MutableState<Job?>
) {
    // The sound's name is rechecked after the wait, so a sound started in the meantime keeps
    // playing.
    delay(6000L)
    if (playing.value == sound.name) alarmSoundsSheetStop(player, stopper, playing)
}
