/*
 * Shows a delete action for one horse and the confirmation dialog behind it. The button only
 * reports a tap, so the caller decides when to show the popup. The popup runs the deletion in a
 * coroutine once the slider confirms. A null result closes it, while a returned message is shown
 * and the slider is rebuilt for another try. SlideToConfirm tracks the thumb's pixel offset
 * against a travel length measured from its own width, and calls back at most once per instance,
 * either from a drag or from an accessibility click.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.deleteHorseAfterYes
import no.dranefen.stallen.display
import no.dranefen.stallen.paperGrain

/**
 * Row whose whole 44 dp minimum height is one tap target; it plays a tick and calls onTap, and
 * deletes nothing itself.
 */
@Composable
fun DeleteHorseButton(h: FarmUser, onTap: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth().heightIn(min = 44.dp)
            .clickable { Haptic.tick(); onTap() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Delete, null, Modifier.size(19.dp), tint = Spec.alarm)
        Text(
            "Slett ${h.horse_name}",
            color = Spec.alarm,
            fontSize = 15.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun HorseDeletePopup(store: FarmStore, h: FarmUser, onClose: () -> Unit) {
    // A horse with no managed_by picks the explanation variant with the extra sentence; the other
    // variant omits it.
    val ieier = h.managed_by == null
    val grunn = if (ieier)
        "Hesten forsvinner fra stallen, med fôrplanen, bøtta, treningsloggen og det som er planlagt i kalenderen. Du blir værende. Det kan ikke angres."
    else
        "Hesten forsvinner fra stallen, med fôrplanen, bøtta, treningsloggen og det som er planlagt i kalenderen. Det kan ikke angres."

    // Message from the last failed attempt, or null when there is none to show.
    var err by remember { mutableStateOf<String?>(null) }
    // Counts failed attempts; it serves only as the key that forces a fresh slider.
    var attempt by remember { mutableIntStateOf(0) }
    // True while the deletion call runs; it swaps the slider for a progress bar so no second
    // confirm can start.
    var busy by remember { mutableStateOf(false) }
    // The scope is cancelled when the popup leaves composition, which also cancels a running
    // deletion.
    val scope = rememberCoroutineScope()

    // With usePlatformDefaultWidth off, the scrim Box below can fill the window; a dismiss request
    // and a tap on the scrim both call onClose.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Dempa bakgrunn; trykk utanfor kortet lukkar
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.34f))
                .clickable { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // The card is capped at 440 dp wide inside 16 dp side padding, so on narrow screens it
            // spans the width minus 32 dp.
            Column(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .widthIn(max = 440.dp)
                    .shadow(
                        24.dp,
                        RoundedCornerShape(28.dp),
                        ambientColor = Color.Black.copy(alpha = 0.2f),
                        spotColor = Color.Black.copy(alpha = 0.3f),
                    )
                    .clip(RoundedCornerShape(28.dp))
                    .background(Spec.card)
                    .paperGrain(28.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(28.dp))
                    .clickable(enabled = false) { }
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(66.dp)
                        .clip(CircleShape)
                        .background(Spec.alarm.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Rounded.Delete, null, Modifier.size(28.dp), tint = Spec.alarm)
                }
                Text(
                    "Slette ${h.horse_name}?",
                    color = Spec.ink,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = display,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )
                Text(
                    grunn,
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                    style = balanced,
                )
                // Shown only while err is non-null; each new confirm clears it before the call
                // starts.
                err?.let {
                    Text(
                        it,
                        color = Spec.alarm,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = balanced,
                    )
                }
                if (busy) {
                    QuietBar("Sletter …")
                } else {
                    // Ny skyvar for kvart forsøk, så han startar att frå null etter ein feil
                    key(attempt) {
                        // The callback sets busy and clears err synchronously, so the progress bar
                        // replaces the slider before the coroutine runs.
                        SlideToConfirm(
                            "SKYV FOR Å SLETTE",
                            Spec.alarm,
                            onConfirm = {
                                busy = true
                                err = null
                                scope.launch {
                                    // A null result means success and closes the popup; any string
                                    // is treated as a readable error.
                                    val svar = deleteHorseAfterYes(store, h.id)
                                    // Reset before branching, so that on failure the slider comes
                                    // back with the new key in place of the progress bar.
                                    busy = false
                                    if (svar == null) onClose()
                                    else { err = svar; attempt++ }
                                }
                            },
                        )
                    }
                }
                // wrapContentHeight centres the single line inside the 44 dp minimum height, and
                // the whole width stays tappable.
                Text(
                    "Avbryt",
                    Modifier
                        .fillMaxWidth().heightIn(min = 44.dp)
                        .clickable { Haptic.tick(); onClose() }
                        .wrapContentHeight(),
                    color = Spec.ink.copy(alpha = 0.65f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * «Skyv for å …» — skyvaren for alvorlege val. Når tommelen blir sleppt etter minst 90 % av
 * vegen, blir [onConfirm] kalla éin gong; skjermlesarar får same handling som klikk.
 */
@Composable
internal fun SlideToConfirm(
    title: String,
    color: Color,
    icon: ImageVector = Icons.Rounded.Delete,
    onConfirm: () -> Unit,
) {
    // Thumb diameter and pixel conversions below both depend on the current density.
    val density = LocalDensity.current
    val knob = 50.dp
    // Thumb offset in pixels from its resting spot, kept within 0 to travel.
    var x by remember { mutableFloatStateOf(0f) }
    // Starts at 1 so the x / travel ratio never divides by zero before the first measure.
    var travel by remember { mutableFloatStateOf(1f) }
    // One-way latch; nothing here resets it, so the caller must recreate the composable (for
    // example, with key) to allow another confirm.
    var done by remember { mutableStateOf(false) }
    // Det handlinga heiter, lese opp som klikketikett
    val lwr = title.lowercase()
    // "SKYV FOR Å SLETTE" lowercases to "skyv for å slette" and yields "slette" as the click
    // label; any title without that prefix falls back to "bekrefte".
    val at = if (lwr.startsWith("skyv for å ")) lwr.removePrefix("skyv for å ") else "bekrefte"
    // Travel is the width minus knob plus 8 dp, with a floor of 1. At density 1 and a width of 300
    // px, that gives 242 px. The thumb then ends at 4 + 242 + 50 = 296, leaving 4 dp of margin on
    // each side.
    Box(
        Modifier
            .fillMaxWidth().height(58.dp)
            // Tommelen kan fare breidda minus seg sjølv og litt luft
            .onSizeChanged { travel = (it.width - with(density) { (knob + 8.dp).toPx() }).coerceAtLeast(1f) }
            .clip(RoundedCornerShape(29.dp))
            .background(color.copy(alpha = 0.1f))
            .border(1.dp, color.copy(alpha = 0.28f), RoundedCornerShape(29.dp))
            .semantics(mergeDescendants = true) {
                role = Role.Button
                // The spoken description is the lowercased title with only its first letter
                // capitalised under the NB locale.
                contentDescription = lwr.replaceFirstChar { it.titlecase(NB) }
                // Same completion as a finished drag, without any dragging. It returns true even
                // when already done, so a repeat click is reported as handled but does nothing.
                onClick(label = at) {
                    if (!done) {
                        done = true
                        x = travel
                        Haptic.press()
                        onConfirm()
                    }
                    true
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Teksten blekner medan tommelen blir dregen
        Text(
            title,
            Modifier.fillMaxWidth().padding(start = knob).clearAndSetSemantics { },
            color = color.copy(alpha = ((1f - x / travel * 1.8f) * 0.85f).coerceIn(0f, 0.85f)),
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
            textAlign = TextAlign.Center,
        )
        // The label's alpha is (1 − x/travel·1.8)·0.85, clamped to 0..0.85, so it fades fully once
        // the thumb passes about 56 % of travel. The thumb is drawn at 4 dp plus x, truncated to
        // whole pixels.
        Box(
            Modifier
                .offset { IntOffset((with(density) { 4.dp.toPx() } + x).toInt(), 0) }
                .size(knob)
                .clip(CircleShape)
                .background(if (done) Spec.forest else color)
                .pointerInput(Unit) {
                    // pointerInput(Unit) never restarts the detector, but it reads x, travel and
                    // done through state delegates, so it sees current values. Each dx is added
                    // and clamped while not done.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            if (!done && x >= travel * 0.9f) {
                                // Release at 90 % or more snaps the thumb to the end and fires
                                // once. With travel 242, that means x ≥ 217.8.
                                done = true
                                x = travel
                                Haptic.press()
                                onConfirm()
                            } else if (!done) {
                                // A shorter drag springs back to the start without any animation.
                                x = 0f
                            }
                        },
                    ) { _, dx ->
                        if (!done) x = (x + dx).coerceIn(0f, travel)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The check icon and forest background mark a confirmed slider until it is recreated.
            Icon(if (done) Icons.Rounded.Check else icon, null, Modifier.size(20.dp), tint = Spec.cream)
        }
    }
}
