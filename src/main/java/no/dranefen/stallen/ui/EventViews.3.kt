package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.Display
import no.dranefen.stallen.EventSaved
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec

/** Spots field of the editor: empty means no limit, and editing clears an earlier error. */
@Composable
private fun EventCapacityField(capacity: MutableState<String>, error: MutableState<String?>) {
    EventField(capacity.value, "Ingen grense", KeyboardType.Number) {
        capacity.value = it
        error.value = null
    }
}

/** Price field of the editor, free text. */
@Composable
private fun EventPriceField(price: MutableState<String>) {
    EventField(price.value, "Gratis", KeyboardType.Text) {
        price.value = it
    }
}

/**
 * Checks the editor's input, builds the JSON body and sends it to the store.
 * A new event shows its saved state afterwards, an edited one closes the editor.
 */
private fun saveEventEditor(
    scope: CoroutineScope, busy: MutableState<Boolean>, title: MutableState<String>, error: MutableState<String?>,
    capacity: MutableState<String>, existing: BookingEvent?, about: MutableState<String>, day: MutableState<String>,
    startMinutes: MutableIntState, minutes: MutableIntState, price: MutableState<String>,
    isPublic: MutableState<Boolean>, areaId: MutableState<String>, instructorId: MutableState<Int>,
    announce: MutableState<Boolean>, photo: MutableState<String?>, store: FarmStore, onClose: () -> Unit,
    saved: MutableState<EventSaved?>
) {
    // Stops a second save while one is still running; busy is only cleared once the store call has
    // returned.
    if (busy.value) return
    val name = title.value.trim()
    // Measured after trimming, so a name of spaces only or a single letter is refused.
    if (name.length < 2) {
        error.value = "Gi arrangementet et navn."
        return
    }
    val spotsText = capacity.value.trim()
    // Empty means no limit, sent as 0.
    val spots = if (spotsText.isEmpty()) 0 else spotsText.toIntOrNull()?.takeIf { it in 0..500 }
    if (spots == null) {
        error.value = "Antall plasser er et tall opp til 500 \u2014 tomt betyr ingen grense."
        return
    }
    busy.value = true
    error.value = null
    Haptic.tick()
    val body = buildJsonObject {
        put("title", name)
        put("about", about.value.trim())
        put("day", day.value)
        // Minutes since midnight as "HH:MM", e.g. 570 gives "09:30". Locale.US keeps the digits
        // ASCII whatever the device language.
        put(
            "start",
            String.format(Locale.US, "%02d:%02d", startMinutes.intValue / 60, startMinutes.intValue % 60)
        )
        put("minutes", minutes.intValue)
        put("capacity", spots)
        put("price_text", price.value.trim())
        put("public", isPublic.value)
        // No area is sent as JSON null, never as an empty string.
        if (areaId.value.isEmpty()) {
            put("area_id", JsonNull)
        } else {
            put("area_id", areaId.value)
        }
        // An instructor id of 0 means none and is sent as JSON null.
        if (instructorId.value == 0) {
            put("instructor_id", JsonNull)
        } else {
            put("instructor_id", instructorId.value)
        }
        // An edit carries the event id; only a new event carries the announce flag.
        if (existing != null) {
            put("id", existing.id)
        } else {
            put("announce", announce.value)
        }
        // The photo key is left out entirely when no photo was chosen.
        photo.value?.let { put("photo_b64", it) }
    }.toString()
    scope.launch {
        val (result, failure) = store.saveEvent(body)
        // Cleared before any branch, so after a failure the user can press save again.
        busy.value = false
        if (failure != null) {
            error.value = failure
            Haptic.tick()
        } else if (existing != null) {
            onClose()
        } else {
            // A save without a result still shows the saved state, using a default EventSaved.
            saved.value = result ?: EventSaved()
        }
    }
}

@Composable
private fun EventField(
    value: String, hint: String, keyboardType: KeyboardType,
    onChange: (String) -> Unit
) {
    // Sentence capitalization is used only for text keyboards, so number fields get none.
    BasicTextField(
        value = value, onValueChange = onChange, singleLine = true,
        textStyle = TextStyle(color = Spec.Ink, fontSize = 16.5.sp),
        cursorBrush = SolidColor(Spec.Navy),
        keyboardOptions = KeyboardOptions(
            capitalization = if (keyboardType == KeyboardType.Text) KeyboardCapitalization.Sentences
            else KeyboardCapitalization.None,
            keyboardType = keyboardType
        ),
        modifier = Modifier.fillMaxWidth().height(50.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(Spec.Field)
            .border(1.dp, Spec.Line, RoundedCornerShape(11.dp)),
        decorationBox = { inner ->
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The hint shows only while the field is empty and is drawn before the input, so
                // the typed text sits on top.
                if (value.isEmpty()) {
                    Text(hint, color = Spec.Ink.copy(alpha = 0.35f), fontSize = 16.5.sp, maxLines = 1)
                }
                inner()
            }
        }
    )
}

/** One event in a list: thumbnail, title, when and who is going. Tap for details. */
@Composable
fun EventListRow(store: FarmStore, event: BookingEvent, onTap: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable {
            Haptic.tick()
            onTap()
        }
    ) {
        EventThumb(store, event, 54.dp)

        Column(modifier = Modifier.weight(1f)) {
            Text(
                event.title, fontFamily = Display, fontWeight = FontWeight.SemiBold,
                color = Spec.Ink, fontSize = 16.5.sp, maxLines = 2
            )
            Text(
                eventWhen(event), color = Spec.Ink.copy(alpha = 0.6f), fontSize = 13.5.sp,
                maxLines = 1
            )
            // When the user is going, the line gains the "Du kommer · " prefix and is drawn bold
            // in Spec.Forest.
            Text(
                "${if (event.iAmGoing) "Du kommer · " else ""}${eventGoing(event)}",
                color = if (event.iAmGoing) Spec.Forest else Spec.Ink.copy(alpha = 0.5f), fontSize = 13.sp,
                fontWeight = if (event.iAmGoing) FontWeight.SemiBold else FontWeight.Normal, maxLines = 1
            )
        }

        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null,
            modifier = Modifier.size(16.dp), tint = Spec.Ink.copy(alpha = 0.3f)
        )
    }
}
