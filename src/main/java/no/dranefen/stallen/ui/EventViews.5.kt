package no.dranefen.stallen.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.BookingEntry
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.rememberRemoteImage

@Composable
private fun EventSheetBody(
    store: FarmStore,
    event: BookingEvent,
    cancelled: Boolean,
    over: Boolean,
    scope: CoroutineScope,
    isHost: Boolean,
    entries: MutableState<List<BookingEntry>?>,
    notice: MutableState<String?>,
    going: MutableState<Boolean>,
    context: Context,
    copied: MutableState<Boolean>,
    detail: MutableState<Boolean>,
    gone: MutableState<Boolean>,
) {
    val photo = rememberRemoteImage(store.bookingPhotoUrl(event.photo_key))
    // The photo is null until it has loaded or when there is none, and the spacer is only added
    // together with the image.
    if (photo != null) {
        Image(
            bitmap = photo,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(14.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(12.dp))
    }

    // Stengt arrangement merkes tydelig.
    if (event.isPublic == 0) {
        Text(
            text = "BARE FOR STALLEN",
            color = Spec.Ink.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(8.dp))
    }

    FactRow(p9.e2_2.b(), CalDate.long(event.day).replaceFirstChar { it.uppercase() })
    FactRow(p9.ze.a(), "kl. " + event.span)
    if (event.area.isNotBlank()) FactRow(p9.je.a(), event.area)
    if (event.instructor.isNotBlank()) FactRow(p9.ce.a(), event.instructor)
    if (event.price.isNotBlank()) FactRow(p9.cf.a(), event.price)

    if (event.about.isNotBlank()) {
        Spacer(Modifier.height(10.dp))
        Eyebrow("Om arrangementet")
        Spacer(Modifier.height(6.dp))
        Text(
            text = event.about,
            color = Spec.Ink.copy(alpha = 0.85f),
            fontSize = 15.5.sp,
            lineHeight = 21.sp,
            style = Balanced,
        )
    }

    // Hvem kommer.
    Spacer(Modifier.height(12.dp))
    Eyebrow("Hvem kommer")
    Spacer(Modifier.height(6.dp))
    Text(
        text = eventGoing(event),
        color = Spec.Ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Display,
    )
    val names = entries.value
    // Null (not loaded, or not the host) and an empty list both hide the name line.
    if (!names.isNullOrEmpty()) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = names.joinToString(", ") { entry -> entry.rider },
            color = Spec.Ink.copy(alpha = 0.65f),
            fontSize = 14.5.sp,
            lineHeight = 20.sp,
            style = Balanced,
        )
    }

    // Feil fra en mislykket bekreftelse vises her.
    val failure = notice.value
    if (failure != null) {
        Spacer(Modifier.height(8.dp))
        CalFailure(failure)
    }

    // Klikke meg på — eller ikke.
    Spacer(Modifier.height(12.dp))
    // Order matters. A cancelled or finished event hides the join and leave buttons even when
    // iAmGoing is true, and "Fullt" is only shown to someone who is not already going, so a full
    // event can still be left.
    when {
        cancelled -> QuietBar("Arrangementet er avlyst", icon = p9.ha_2.a())
        over -> QuietBar("Arrangementet er i gang eller over", icon = p9.ze.a())
        event.iAmGoing -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(p9.ia.c(), null, Modifier.size(18.dp), tint = Spec.Forest)
                Text(
                    text = "Du kommer",
                    color = Spec.Forest,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.height(10.dp))
            SoftButton(
                if (!going.value) "Kommer ikke likevel" else "Lagrer …",
                null,
                Spec.Ink,
                Modifier.fillMaxWidth(),
                !going.value,
            ) {
                eventEditorToggle(scope, going, notice, store, event, isHost, entries, false)
            }
        }
        event.full -> QuietBar("Fullt")
        else -> StallenButton(
            if (!going.value) "Jeg kommer" else "Lagrer …",
            Modifier,
            Spec.Forest,
            !going.value,
        ) {
            eventEditorToggle(scope, going, notice, store, event, isHost, entries, true)
        }
    }

    // Lenka kan kopieres eller deles videre.
    if (event.link.isNotBlank()) {
        Spacer(Modifier.height(16.dp))
        Eyebrow("Lenke å dele")
        Spacer(Modifier.height(6.dp))
        Text(
            text = event.link.removePrefix("https://"),
            color = Spec.Ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Alle som får lenka, kan se arrangementet og melde seg på — uten å laste ned noe.",
            color = Spec.Ink.copy(alpha = 0.65f),
            fontSize = 14.sp,
            lineHeight = 19.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SoftButton(
                if (copied.value) "Kopiert" else "Kopier lenka",
                if (copied.value) p9.ja_2.a() else c9.b_2.b(),
                Spec.Navy,
                Modifier.weight(1f),
            ) {
                eventEditorCopyLink(context, event, copied)
            }
            SoftButton("Del", p9.ff.a(), Spec.Navy, Modifier.weight(1f)) {
                eventEditorShare(context, event)
            }
        }
    }

    // Den som har bookingen, får knapper for å endre eller avlyse den.
    if (isHost && !cancelled) {
        Spacer(Modifier.height(16.dp))
        Eyebrow("Du styrer bookingen")
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SoftButton("Endre", p9.hb_2.a(), Spec.Navy, Modifier.weight(1f)) { detail.value = true }
            SoftButton("Avlys", p9.ha_2.a(), Spec.Alarm, Modifier.weight(1f)) { gone.value = true }
        }
    }
}

private fun eventEditorCopyLink(context: Context, event: BookingEvent, copied: MutableState<Boolean>) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("arrangement", event.link))
    // Switches the button label to "Kopiert". Nothing in this file sets it back.
    copied.value = true
}

private fun eventEditorShare(context: Context, event: BookingEvent) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        // Shared text is the title, a dash and the time, then the link on its own line.
        putExtra(Intent.EXTRA_TEXT, event.title + " — " + eventWhen(event) + "\n" + event.link)
    }
    // Failure to open the chooser is swallowed, and sharing then does nothing.
    runCatching { context.startActivity(Intent.createChooser(send, null)) }
}

private fun eventEditorToggle(
    scope: CoroutineScope,
    going: MutableState<Boolean>,
    notice: MutableState<String?>,
    store: FarmStore,
    event: BookingEvent,
    isHost: Boolean,
    entries: MutableState<List<BookingEntry>?>,
    join: Boolean,
) {
    // Set before launching so both buttons are disabled and say "Lagrer …" at once, which stops a
    // second tap from sending a second request.
    going.value = true
    // Clear the old error so that only the failure from this attempt is shown.
    notice.value = null
    scope.launch {
        try {
            store.setGoing(event, join)
            // Names are reloaded only after setGoing succeeds. If it throws, the list stays as it
            // was.
            loadNames(isHost, store, event, entries)
        } catch (e: CancellationException) {
            // Rethrow cancellation so that leaving the screen is not shown as an error; without
            // this the general Exception catch below would swallow it.
            throw e
        } catch (e: Exception) {
            // If the exception has no message, notice stays null and no failure is shown.
            notice.value = e.message
        } finally {
            // Always reset here, after success, failure or cancellation, so the button never stays
            // stuck on "Lagrer …".
            going.value = false
        }
    }
}

private suspend fun loadNames(
    isHost: Boolean,
    store: FarmStore,
    event: BookingEvent,
    names: MutableState<List<BookingEntry>?>,
) {
    // Only the host loads the names. For anyone else, entries keep their current value.
    if (isHost) {
        val loaded = store.bookingEntries(event.session_id, event.day)
        names.value = loaded
    }
}
