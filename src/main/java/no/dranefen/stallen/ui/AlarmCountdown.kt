/*
 * Shows the full-screen alarm flow for SOS, fire and loose horse, and leaves the alarm state
 * itself to AlarmOutbox. On entering composition it starts a countdown in the outbox unless the
 * session id in store already matches the one the outbox is running. It then reads phase, shown
 * kind, sent count, duplicate, retry and logout flags from the outbox to draw one of three states:
 * counting, sending, or a result with a plain success or failure message. Cancel, escalate, retry
 * and close all call back into the outbox and clear store.alarmSession. SwipeToCancel is the drag
 * control used while counting, and three small helpers map a kind string to its icon, title and
 * explainer text.
 */
package no.dranefen.stallen.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.Pets
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material.icons.outlined.Whatshot
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.AlarmOutbox
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/**
 * Alarmflaten — én modul, SOS / brann / hest løs. Et tomt varsel (ingen telefoner
 * nådd) skal aldri se ut som om alt gikk bra.
 *
 * Telleren og utsendingen eies av [AlarmOutbox]; bakoverknappen lukker flaten
 * først når alarmen er ferdig.
 */
@Composable
fun AlarmCountdown(store: FarmStore, kind: String, onDone: () -> Unit) {
    // Captured here because both outbox.begin and the dial intent need a Context.
    val ctx = LocalContext.current
    // AlarmOutbox is used as a value, so it is an object, and its state outlives this composable;
    // that is what lets a recreated screen pick up a running alarm.
    val outbox = AlarmOutbox

    // Start alarmen for denne skjermen, med mindre tjenesten alt kjører alarmen
    // som hører til sesjons-id-en i store.
    LaunchedEffect(Unit) {
        // A new alarm starts only if no session is stored, the stored session differs from
        // outbox.screenId, or the outbox is IDLE. Example: the screen is recreated mid-countdown
        // with alarmSession equal to screenId and phase COUNTING, so no second alarm begins.
        if (store.alarmSession == null || store.alarmSession != outbox.screenId ||
            outbox.phase == AlarmOutbox.Phase.IDLE
        ) {
            outbox.begin(ctx, kind)
            // Read after begin, so the stored id is whatever begin leaves in outbox.screenId; the
            // check above compares against exactly this value on the next entry.
            store.alarmSession = outbox.screenId
        }
    }

    // These come from one phase value, so at most one of the three is true; in IDLE all are false.
    val counting = outbox.phase == AlarmOutbox.Phase.COUNTING
    val sending = outbox.phase == AlarmOutbox.Phase.SENDING
    val done = outbox.phase == AlarmOutbox.Phase.DONE
    val shownKind = outbox.shownKind
    // Going by the status text below, null means the alarm never got through, 0 means it went
    // through but reached no phones, and a positive value is the number of phones reached.
    val sent = outbox.sent
    val loggedOut = outbox.loggedOut

    // Order: the outbox releases the screen, the session is cleared so a later entry starts a new
    // alarm, the caller navigates away, and logout runs last. It uses the loggedOut value read at
    // this composition.
    fun close() {
        outbox.closeScreen()
        store.alarmSession = null
        onDone()
        if (loggedOut) {
            store.logout()
        }
    }

    // Back does nothing while counting or sending, so the screen can only be left by swiping to
    // cancel or by the close button once the phase is DONE.
    BackHandler {
        if (done) close()
    }

    // Loose horse uses the signal colour, and every other kind, including unknown ones, uses the
    // alarm colour. The swipe thumb and the 110 button reuse this colour.
    val color = if (shownKind == "hestlos") Spec.signal else Spec.alarm
    Box(
        Modifier
            .fillMaxSize()
            .background(color)
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.Center,
    ) {
        // Scrollable so the stacked texts and buttons stay reachable on short screens or with
        // large font scaling.
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StallIcon(symbol(shownKind), Modifier.size(52.dp), Spec.cream)
            Spacer(Modifier.height(14.dp))
            Text(
                title(shownKind),
                color = Spec.cream,
                fontSize = 42.sp,
                fontWeight = FontWeight.Black,
                fontFamily = display,
            )
            if (!done) {
                Spacer(Modifier.height(10.dp))
                Text(
                    explainer(shownKind),
                    Modifier.padding(horizontal = 30.dp),
                    color = Spec.cream.copy(alpha = 0.92f),
                    fontSize = 16.5.sp,
                    textAlign = TextAlign.Center,
                    style = balanced,
                )
            }
            if (done) {
                Spacer(Modifier.height(18.dp))
                // A check mark appears only when sent > 0; both null and 0 show a warning, so an
                // empty send never looks like success.
                Icon(
                    if (sent != null && sent > 0) Icons.Outlined.CheckCircle else Icons.Outlined.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = Spec.cream,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The order of the branches matters: phase first, then null sent, then duplicate
            // before any count. Example: DONE, duplicate, sent = 3 gives "already standing", and
            // the extra line below adds "reached 3 phones"; DONE, sent = 0 and not a duplicate
            // falls through to "reached no phones".
            val status = when {
                sending -> "Sender …"
                counting -> "Sendes om ${outbox.left} sekunder"
                sent == null -> "Alarmen ble ikke sendt!"
                outbox.duplicate -> "Alarmen står allerede"
                sent == 1 -> "Varslet 1 telefon"
                sent > 0 -> "Varslet $sent telefoner"
                else -> "Nådde ingen telefoner!"
            }
            Text(
                status,
                color = Spec.cream.copy(alpha = 0.95f),
                fontSize = if (done) 19.sp else 17.sp,
                fontWeight = if (done) FontWeight.ExtraBold else FontWeight.SemiBold,
            )
            // The duplicate case takes precedence over the failure text, so a duplicate with sent
            // = 0 reads "reached 0 phones" rather than the failure message.
            if (done && outbox.duplicate && sent != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    if (sent == 1) "Den nådde 1 telefon." else "Den nådde $sent telefoner.",
                    color = Spec.cream.copy(alpha = 0.92f),
                    fontSize = 14.5.sp,
                )
            } else if (done && (sent ?: 0) == 0) {
                Spacer(Modifier.height(8.dp))
                // Chosen in this order: logged out, then a pending automatic retry with its
                // seconds left, then a generic no-contact message, and the else case means sent =
                // 0.
                val failure = when {
                    sent == null && loggedOut ->
                        "Du er logget ut av Stallen. Ring noen nå — og logg inn igjen."
                    sent == null && outbox.retryIn > 0 ->
                        "Fikk ikke kontakt med Stallen. Prøver igjen om ${outbox.retryIn} s — ring noen imens."
                    sent == null -> "Fikk ikke kontakt med Stallen. Ring noen — og prøv igjen."
                    else -> "Alarmen er registrert i appen, men ingen push kom fram. Ring noen."
                }
                Text(
                    failure,
                    Modifier.padding(horizontal = 28.dp),
                    color = Spec.cream.copy(alpha = 0.92f),
                    fontSize = 14.5.sp,
                    textAlign = TextAlign.Center,
                    style = balanced,
                )
            }
            // Shown only when the send got through (sent not null) but outbox reports it went
            // without a position.
            if (done && sent != null && outbox.withoutPosition) {
                Spacer(Modifier.height(10.dp))
                Text(
                    "Sendt uten posisjon. Si hvor du er når noen ringer.",
                    Modifier.padding(horizontal = 28.dp),
                    color = Spec.cream,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = balanced,
                )
            }
            // Offered only for a failed send while still logged in; when logged out, the close
            // button reads "Close and log in" instead. The click and the label follow
            // outbox.sending, which is a separate property from the local SENDING phase flag.
            if (done && sent == null && !loggedOut) {
                Spacer(Modifier.height(16.dp))
                Box(
                    Modifier
                        .padding(horizontal = 26.dp)
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White.copy(alpha = 0.32f))
                        .clickable(enabled = !outbox.sending) { outbox.retryNow() }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (!outbox.sending) "PRØV IGJEN NÅ" else "Sender …",
                        color = Spec.cream,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
            }
            Spacer(Modifier.height(28.dp))
            // The big number and the swipe control exist only in COUNTING, so the alarm can be
            // cancelled only before sending starts.
            if (counting) {
                Text(
                    outbox.left.toString(),
                    color = Spec.cream,
                    fontSize = 76.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = display,
                )
                Spacer(Modifier.height(28.dp))
                // Unlike close(), this path calls outbox.cancel instead of closeScreen and never
                // logs out.
                SwipeToCancel(color) {
                    outbox.cancel()
                    store.alarmSession = null
                    onDone()
                }
            }
            // Shown for an outbox kind of "sos" in every phase except SENDING. Once shownKind is
            // "brann" it offers the 110 dial button; before that it offers the escalate button.
            if (outbox.kind == "sos" && !sending) {
                Spacer(Modifier.height(18.dp))
                if (shownKind == "brann") {
                    Box(
                        Modifier
                            .padding(horizontal = 26.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .clickable {
                                // ACTION_DIAL only opens the dialer with the number filled in.
                                // runCatching swallows a failure to start it, such as no app
                                // handling the intent, so the alarm screen stays up.
                                runCatching {
                                    ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:110")))
                                }
                            }
                            .padding(vertical = 18.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("RING 110", color = color, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    }
                } else {
                    Box(
                        Modifier
                            .padding(horizontal = 26.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .border(2.dp, Color.White.copy(alpha = 0.85f), RoundedCornerShape(12.dp))
                            .clickable(enabled = !outbox.sending) {
                                // Egen åpne SOS-alarm, om den finnes, gjøres om til brann.
                                val alarmId = store.state?.alarms
                                    ?.firstOrNull { alarm ->
                                        alarm.kind == "sos" &&
                                            store.me.let { me -> me != null && alarm.user_id == me.id }
                                    }
                                    ?.id
                                // firstOrNull takes the first SOS alarm owned by the signed-in
                                // user. alarmId is null when the state or the user is missing, or
                                // when no such alarm exists, and escalate is still called with
                                // that null.
                                outbox.escalate(alarmId)
                            }
                            .padding(vertical = 16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                "JEG ER OK — DET BRENNER",
                                color = Spec.cream,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black,
                            )
                            Text(
                                "Varsler alle om brann, og gir deg 110",
                                color = Spec.cream.copy(alpha = 0.9f),
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }
            if (done) {
                Spacer(Modifier.height(24.dp))
                Box(
                    Modifier
                        .padding(horizontal = 26.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White.copy(alpha = 0.22f))
                        .clickable { close() }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (loggedOut) "Lukk og logg inn" else "Lukk",
                        color = Spec.cream,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            }
        }
    }
}

/**
 * Draws a pill-shaped track with a round thumb that calls onCancel when dragged past 85% of its
 * travel and released; a shorter drag springs back to the start. Thumb position x and usable
 * travel are in pixels, and screen readers get a plain click action that cancels at once.
 */
@Composable
fun SwipeToCancel(color: Color, onCancel: () -> Unit) {
    val density = LocalDensity.current
    // Thumb offset in pixels, kept between 0 and travel by the drag handler.
    var x by remember { mutableFloatStateOf(0f) }
    // Hvor langt tommelen kan skyves; settes når sporets bredde er kjent.
    var travel by remember { mutableFloatStateOf(1f) }
    // travel is the track width minus 64 dp, which is the 56 dp thumb plus 4 dp padding on each
    // side. Example: a 1000 px track at density 2.5 gives 1000 − 160 = 840 px, so release must
    // happen past 714 px. The floor of 1 keeps the alpha division below from dividing by zero.
    Box(
        Modifier
            .padding(horizontal = 26.dp)
            .fillMaxWidth()
            .height(64.dp)
            .onSizeChanged { travel = (it.width - with(density) { 64.dp.toPx() }).coerceAtLeast(1f) }
            .clip(RoundedCornerShape(32.dp))
            .background(Color.White.copy(alpha = 0.25f))
            .semantics(mergeDescendants = true) {
                // Dragging is not reachable through accessibility services, so this action cancels
                // immediately; returning true marks the action as handled.
                role = Role.Button
                contentDescription = "Skyv for å avbryte alarmen"
                onClick(label = "avbryte alarmen") {
                    onCancel()
                    true
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // The label fades as the thumb moves: alpha = 1 − x / travel, so x = 420 of 840 gives 0.5.
        // Its own semantics are cleared because the parent already carries the description.
        Text(
            "SKYV FOR Å AVBRYTE",
            Modifier
                .fillMaxWidth()
                .padding(start = 76.dp)
                .clearAndSetSemantics { },
            color = Spec.cream.copy(alpha = (1f - x / travel).coerceIn(0f, 1f)),
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 1.4.sp,
        )
        // The offset comes before padding and size, so the whole 64 dp slot, thumb included,
        // slides along the track. pointerInput is keyed on Unit, but x and travel are state, so
        // the handlers always see current values.
        Box(
            Modifier
                .offset { IntOffset(x.toInt(), 0) }
                .padding(4.dp)
                .size(56.dp)
                .clip(CircleShape)
                .background(Color.White)
                .pointerInput(Unit) {
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            if (x > travel * 0.85f) {
                                onCancel()
                            } else {
                                x = 0f
                            }
                        },
                        onHorizontalDrag = { _, delta -> x = (x + delta).coerceIn(0f, travel) },
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // The arrow takes the screen colour and is hidden from accessibility, since the
            // parent's description covers it.
            Text(
                "→",
                Modifier.clearAndSetSemantics { },
                color = color,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black,
            )
        }
    }
}

/**
 * Any kind other than brann or hestlos, "sos" included, gets the medical icon.
 */
private fun symbol(kind: String): ImageVector = when (kind) {
    "brann" -> Icons.Outlined.Whatshot
    "hestlos" -> Icons.Outlined.Pets
    else -> Icons.Outlined.MedicalServices
}

/**
 * The title falls back to SOS for any unrecognised kind, matching symbol and explainer.
 */
private fun title(kind: String) = when (kind) {
    "brann" -> "BRANN"
    "hestlos" -> "HEST LØS"
    else -> "SOS"
}

/**
 * Every explainer promises the user's position; when the send went without it, the screen above
 * shows a separate warning.
 */
private fun explainer(kind: String) = when (kind) {
    "brann" -> "Varsler alle på gården om brann, med posisjonen din."
    "hestlos" -> "Varsler alle på gården om løs hest, med posisjonen din."
    else -> "Varsler alle på gården om at du trenger hjelp NÅ, med posisjonen din."
}
