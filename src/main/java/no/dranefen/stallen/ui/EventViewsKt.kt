package no.dranefen.stallen.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.AreaInfo
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.Display
import no.dranefen.stallen.EventSaved
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.rememberRemoteImage
import app.util.ja_2
import app.util.u1_2
import app.util.wa_2

// Keeps the cropped photo for the preview and stores it encoded for the upload.
private fun eventEditorCropCallback(
    cropState: MutableState<ImageBitmap?>,
    imageState: MutableState<ImageBitmap?>,
    bitmapState: MutableState<String>,
    cropped: ImageBitmap,
): Unit {
    cropState.value = null
    imageState.value = cropped
    // The photo is encoded once here, when the crop finishes, and not again at save time.
    bitmapState.value = encodeBitmap(cropped, 70)
    return Unit
}

// Closing is ignored while a save is running.
private fun eventEditorCancelCallback(onCancel: () -> Unit, state: MutableState<Boolean>): Unit {
    if (!state.value) {
        onCancel()
    }
    return Unit
}

@Composable
private fun eventEditorContent(
    event: BookingEvent?,
    onDismiss: () -> Unit,
    savedState: MutableState<EventSaved?>,
    context: Context,
    copiedState: MutableState<Boolean>,
    titleState: MutableState<String>,
    durations: List<Pair<Int, String>>,
    areas: List<AreaInfo>,
    scope: CoroutineScope,
    store: FarmStore,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    photoState: MutableState<String>,
    imageState: MutableState<ImageBitmap?>,
    errorState: MutableState<String?>,
    descriptionState: MutableState<String>,
    datePickerState: MutableState<Boolean>,
    dateState: MutableState<LocalDate>,
    startState: MutableIntState,
    durationState: MutableIntState,
    areaState: MutableState<String>,
    people: List<String>,
    hostState: MutableState<String>,
    placesState: MutableState<String>,
    priceState: MutableState<String>,
    publicState: MutableState<Boolean>,
    notifyState: MutableState<Boolean>,
    savingState: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Spec.paper)
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 16.dp),
    ) {
        Spacer(modifier = Modifier.height(14.dp))
        // The header title depends only on whether an event was passed in, not on whether it has
        // been saved.
        CalHeader(
            if (event == null) "Nytt arrangement" else "Endre arrangementet",
            if (savedState.value != null) "Lagt ut" else "Alle i stallen kan si «jeg kommer» i appen",
            onDismiss,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Read once so the else branch works with one non-null snapshot. Once set, the whole form
        // is replaced by the confirmation.
        val saved = savedState.value
        if (saved == null) {
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The stored photo is only shown while the event still has one.
                    val photo: ImageBitmap? = if (photoState.value != "" && event != null) {
                        // Gated on photoState rather than on photo_key, so after "Fjern bildet"
                        // the remote photo stays hidden even though the event still has its key.
                        rememberRemoteImage(store.bookingPhotoUrl(event.photo_key))
                    } else {
                        null
                    }
                    // A newly picked image always wins over the stored photo.
                    val localImage: ImageBitmap? = imageState.value ?: photo
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(Spec.navy.copy(alpha = 0.08f))
                            .clickable { launcher.launch("image/*") },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (localImage != null) {
                            Image(
                                bitmap = localImage,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(
                                    u1_2.a(),
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    tint = Spec.navy,
                                )
                                Text(
                                    text = "Velg et bilde (valgfritt)",
                                    color = Spec.navy,
                                    fontSize = 14.5.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                    if (localImage != null) {
                        Row(
                            modifier = Modifier
                                .heightIn(min = 44.dp)
                                .clickable {
                                    // Clears both the fresh pick and the photo string. The stored
                                    // photo then drops out of the preview too, and an empty photo
                                    // value goes to saveEvent.
                                    imageState.value = null
                                    photoState.value = ""
                                },
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                wa_2.b(),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Spec.alarm,
                            )
                            Text(
                                text = "Fjern bildet",
                                color = Spec.alarm,
                                fontSize = 14.5.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
                Labeled("Tittel") {
                    OutlinedTextField(
                        value = titleState.value,
                        onValueChange = { value ->
                            titleState.value = value
                            errorState.value = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                Labeled("Om arrangementet (valgfritt)") {
                    OutlinedTextField(
                        value = descriptionState.value,
                        onValueChange = { value -> descriptionState.value = value },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 2,
                    )
                }
                Labeled("Når") {
                    // Start minutes show as hours and minutes, e.g. 570 becomes 570 / 60 = 9 and
                    // 570 % 60 = 30, shown as "09:30".
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        OutlinedButton(onClick = { datePickerState.value = true }) {
                            // LocalDate prints in ISO form, e.g. 2024-05-07 is shown as
                            // "2024-05-07".
                            Text(dateState.value.toString())
                        }
                        // Start time is kept as minutes after midnight.
                        Text(
                            text = "%02d:%02d".format(startState.intValue / 60, startState.intValue % 60),
                            color = Spec.ink,
                        )
                    }
                }
                // Duration ids are Ints but ChipPicker works with String ids, so they are turned
                // into strings here and back with toInt() in the callback.
                ChipPicker(
                    "VARER",
                    durations.map { pair -> pair.first.toString() to pair.second },
                    durationState.intValue.toString(),
                ) { id -> durationState.intValue = id.toInt() }
                // With no areas the picker is hidden and areaState keeps its current value.
                if (areas.isNotEmpty()) {
                    val options: List<Pair<String, String>> =
                        listOf("" to "Ikke valgt") + areas.map { area -> area.id to area.name }
                    ChipPicker("STED (VALGFRITT)", options, areaState.value) { id -> areaState.value = id }
                }
                Labeled("Hvem holder det (valgfritt)") {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedTextField(
                            value = hostState.value,
                            onValueChange = { value -> hostState.value = value },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                        )
                        if (people.isNotEmpty()) {
                            Row(
                                modifier = Modifier.horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // Tapping a name replaces the host text. The field stays free
                                // text, so names not in the list are allowed.
                                people.forEach { name ->
                                    SuggestionChip(onClick = { hostState.value = name }, label = { Text(name) })
                                }
                            }
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        Labeled("Plasser") {
                            OutlinedTextField(
                                value = placesState.value,
                                onValueChange = { value ->
                                    placesState.value = value
                                    errorState.value = null
                                },
                                modifier = Modifier.fillMaxWidth(),
                                singleLine = true,
                            )
                        }
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Labeled("Pris") {
                            OutlinedTextField(
                                value = priceState.value,
                                onValueChange = { value -> priceState.value = value },
                                modifier = Modifier.fillMaxWidth(),
                                singleLine = true,
                            )
                        }
                    }
                }
                EventToggle(
                    "Vis på bookingsida",
                    "Alle som har lenka til stallens bookingside, ser det og kan melde seg på.",
                    publicState.value,
                ) { value -> publicState.value = value }
                // Edits never show this toggle, but notifyState is still passed to saveEvent with
                // whatever value it holds.
                if (event == null) {
                    EventToggle(
                        "Si fra til alle i stallen",
                        "Et varsel om at arrangementet er lagt ut — med «Jeg kommer».",
                        notifyState.value,
                    ) { value -> notifyState.value = value }
                }
                errorState.value?.let { message ->
                    CalFailure(message)
                }
                // The check uses the same trim as the save, so a title like "a " (one letter after
                // trimming) shows the hint instead of the button.
                if (titleState.value.trim().length < 2) {
                    QuietBar("Gi arrangementet et navn")
                } else {
                    StallenButton(
                        if (savingState.value) "Lagrer …" else if (event == null) "Legg ut" else "Lagre",
                        enabled = !savingState.value,
                        onClick = {
                            savingState.value = true
                            errorState.value = null
                            scope.launch {
                                try {
                                    // Only title and description are trimmed. Host, places and
                                    // price are sent exactly as typed, and turning places and
                                    // price into numbers is left to saveEvent.
                                    val result = store.saveEvent(
                                        event,
                                        titleState.value.trim(),
                                        descriptionState.value.trim(),
                                        dateState.value,
                                        startState.intValue,
                                        durationState.intValue,
                                        areaState.value,
                                        hostState.value,
                                        placesState.value,
                                        priceState.value,
                                        publicState.value,
                                        notifyState.value,
                                        photoState.value,
                                    )
                                    // Only a new event switches to the confirmation view with its
                                    // link. Saving an edit closes the editor directly, so
                                    // savedState stays null when editing.
                                    if (event == null) savedState.value = result else onDismiss()
                                } catch (e: Exception) {
                                    // Any exception's message is shown under the form. A null
                                    // message clears errorState, so the failure then shows nothing
                                    // and the form stays open.
                                    errorState.value = e.message
                                } finally {
                                    // Runs after both success and failure, so the button is
                                    // enabled again and closing works again even when the save
                                    // throws.
                                    savingState.value = false
                                }
                            }
                        },
                    )
                }
                TabBarClearance()
            }
        } else {
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .background(Spec.forest.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        ja_2.a(),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Spec.forest,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Lagt ut",
                    color = Spec.ink,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = Display,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The link card is skipped when the save returned a blank link, leaving only
                // "Ferdig".
                if (saved.link.isNotBlank()) {
                    PaperCard {
                        Text(text = saved.link, color = Spec.navy, fontSize = 14.5.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                        StallenButton(
                            if (copiedState.value) "Kopiert" else "Kopier lenka",
                            onClick = {
                                val clipboard = context.getSystemService(ClipboardManager::class.java)
                                clipboard?.setPrimaryClip(ClipData.newPlainText(titleState.value, saved.link))
                                copiedState.value = true
                            },
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
                StallenButton("Ferdig", onClick = { onDismiss() })
                TabBarClearance()
            }
        }
    }
}
