package no.dranefen.stallen.ui

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.Pets
import androidx.compose.material.icons.outlined.Whatshot
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec

/**
 * The three alarm sounds, to hear before they are needed: a tap plays one on the alarm volume for
 * six seconds, a second tap stops it, and closing the sheet releases the player.
 */
@Composable
fun AlarmSoundsSheet(onClose: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val sounds = remember {
        listOf(
            AlarmSoundsSheetSound("Brann", "Raske stigende sveip.", Icons.Outlined.Whatshot, R.raw.sirene_brann),
            AlarmSoundsSheetSound("SOS", "Én lang tone opp og ned.", Icons.Outlined.MedicalServices, R.raw.sirene_sos),
            AlarmSoundsSheetSound("Hest løs", "Tre støt, så stillhet.", Icons.Outlined.Pets, R.raw.sirene_hestlos),
        )
    }
    val playing = remember { mutableStateOf<String?>(null) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val stopper = remember { mutableStateOf<Job?>(null) }
    DisposableEffect(Unit) { AlarmSoundsSheetDisposer(this, player) }

    StallenSheet(onClose, "Alarmlydene") {
        Text(
            "Slik høres alarmene ut når de kommer. De spilles på alarmvolumet.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 15.sp,
            style = balanced,
        )
        Spacer(Modifier.height(14.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            sounds.forEach { sound ->
                val on = playing.value == sound.name
                Row(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 60.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (on) Spec.alarm else Spec.card)
                        .clickable {
                            Haptic.tick()
                            alarmSoundsSheetStop(player, stopper, playing)
                            if (!on && play(ctx, sound, player)) {
                                playing.value = sound.name
                                stopper.value = scope.launch { stopSoundAfterDelay(sound, playing, player, stopper) }
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(sound.icon, null, Modifier.size(24.dp), tint = if (on) Spec.cream else Spec.alarm)
                    Column(Modifier.weight(1f)) {
                        Text(sound.name, color = if (on) Spec.cream else Spec.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                        Text(sound.blurb, color = (if (on) Spec.cream else Spec.ink).copy(alpha = 0.7f), fontSize = 13.5.sp)
                    }
                    Box(
                        Modifier.size(36.dp).clip(CircleShape).background(if (on) Spec.cream else Spec.alarm.copy(alpha = 0.12f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(if (on) Icons.Rounded.Stop else Icons.Rounded.PlayArrow, if (on) "Stopp" else "Spill av", tint = Spec.alarm)
                    }
                }
            }
        }
    }
}

/** Plays [sound] on the alarm stream; false when the phone could not play it. */
private fun play(ctx: Context, sound: AlarmSoundsSheetSound, player: MutableState<MediaPlayer?>): Boolean {
    val usage = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ALARM)
        .build()
    val session = ctx.getSystemService(AudioManager::class.java)?.generateAudioSessionId() ?: AudioManager.AUDIO_SESSION_ID_GENERATE
    val mp = runCatching { MediaPlayer.create(ctx, sound.res, usage, session) }.getOrNull() ?: return false
    player.value = mp
    return runCatching { mp.start() }.isSuccess
}

/** Stops the sound that plays, if any, and its six-second stop. */
internal fun alarmSoundsSheetStop(player: MutableState<MediaPlayer?>, stopper: MutableState<Job?>, playing: MutableState<String?>) {
    stopper.value?.cancel()
    stopper.value = null
    runCatching { player.value?.release() }
    player.value = null
    playing.value = null
}
