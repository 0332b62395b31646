/*
 * Builds the Compose screens for a stable's booking events: list rows, a detail sheet for viewing,
 * joining or cancelling an event, and editor forms that turn typed input into a JSON body for
 * FarmStore.saveEvent. Screen state lives in remembered Compose state, or is passed as
 * MutableState into small helper functions that change it in place. Calls to the store run in a
 * coroutine scope and clear a busy flag when they finish. Start times are kept as minutes after
 * midnight and turned into "H:MM" or "HH:MM" text only for display or upload. Saved events expose
 * a link that can be copied to the clipboard or shared through an ACTION_SEND chooser.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.dranefen.stallen.EventSaved
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.NB
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.Display
import androidx.compose.ui.text.style.TextOverflow
import no.dranefen.stallen.BookingEntry
import android.content.Context
import android.content.Intent
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CancellationException
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.rememberRemoteImage
import no.dranefen.stallen.jpegBase64
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SuggestionChip
import java.time.LocalDate
import no.dranefen.stallen.AreaInfo
import no.dranefen.stallen.PaperCard
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Share
import no.dranefen.stallen.FarmUser

// Valgbare varigheter: minutter og visningstekst
private val LENGTHS = listOf(
    30 to "30 min",
    45 to "45 min",
    60 to "1 time",
    90 to "1,5 time",
    120 to "2 timer",
    180 to "3 timer",
    240 to "4 timer",
    360 to "6 timer",
    480 to "8 timer",
)

/**
 * One event in a day list: icon, title, start time and a chevron. The whole row is at least 44 dp
 * high and acts as the tap target, and Haptic.tick runs before onTap.
 */
@Composable
fun EventDayRow(e: BookingEvent, onTap: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable { Haptic.tick(); onTap() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(eventIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Spec.navy)
        Spacer(Modifier.width(9.dp))
        // Weight 1f lets the title take whatever width is left, so the time and chevron stay at
        // the right edge however long the title is.
        Text(e.title, modifier = Modifier.weight(1f), color = Spec.ink, fontSize = 15.sp, style = balanced)
        Spacer(Modifier.width(12.dp))
        // Tidspunktet vises med punktum som skilletegn, f.eks. "kl. 14.30"
        Text(
            "kl. ${e.start.replace(":", ".")}",
            color = Spec.navy,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = display,
        )
        Spacer(Modifier.width(6.dp))
        Icon(chevronIcon, contentDescription = null, modifier = Modifier.size(19.dp), tint = Spec.ink.copy(alpha = 0.3f))
    }
}

// ─────────────────────────── Rediger (én arrangementstype) ─────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventEditor(
    store: FarmStore,
    event: BookingEvent?,
    onClose: () -> Unit
) {
    // Full-screen dialog that creates an event when event is null and edits it otherwise. Each
    // field is remembered local state seeded from event. The save button sends one JSON body to
    // store.saveEvent. A successful save keeps the form open and adds a copy-link block above it.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Areas to choose from. If the store has no state yet, the list is empty and no area chips are
    // drawn.
    val sheets = store.state?.areas ?: emptyList()
    // Instructor candidates are users whose managed_by is null, sorted by lowercased name, so
    // "anna" and "Anna" sort together.
    val people = (store.state?.users ?: emptyList())
        .filter { it.managed_by == null }
        .sortedBy { it.name.lowercase(NB) }

    var title by remember { mutableStateOf(event?.title ?: "") }
    var about by remember { mutableStateOf(event?.about ?: "") }
    // A new event starts from store.today moved by CalDate.add with 7. An existing event keeps its
    // own day string.
    var day by remember { mutableStateOf(event?.day ?: CalDate.add(store.today, 7)) }
    var showPick by remember { mutableStateOf(false) }

    // Starttid i minutter etter midnatt.
    var startMin by remember {
        // Parses "HH:MM" into minutes. "18:30" gives [18, 30], so 18*60+30 = 1110. "9" gives [9],
        // so 540. A new event uses "18:00", which gives 1080. Parts that are not numbers are
        // dropped by mapNotNull before the lookup.
        mutableIntStateOf(
            (event?.start ?: "18:00").split(":")
                .mapNotNull { it.toIntOrNull() }
                .let { (it.getOrNull(0) ?: 18) * 60 + (it.getOrNull(1) ?: 0) }
        )
    }
    // A new event defaults to 120, which matches the "2 timer" chip in LENGTHS.
    var minutes by remember { mutableIntStateOf(event?.minutes ?: 120) }

    var selectedArea by remember {
        // The event stores the area by name, so the chip is found by matching names and then
        // keeping that area's id. No match, or no event, gives "", which is sent as null on save.
        mutableStateOf(sheets.find { it.name == event?.area }?.id ?: "")
    }
    var selectedInstructor by remember {
        // The instructor is also matched by name among people. 0 means no instructor and is sent
        // as null.
        mutableStateOf(people.find { it.name == event?.instructor }?.id ?: 0)
    }

    // A capacity of 0 or null shows as an empty field. A positive value such as 12 shows as "12".
    var cap by remember { mutableStateOf(event?.capacity?.takeIf { it > 0 }?.toString().orEmpty()) }
    var price by remember { mutableStateOf(event?.price ?: "") }
    // isPublic is stored as an int: 1 means public. A new event has no value and so defaults to
    // public.
    var isPublic by remember { mutableStateOf((event?.isPublic ?: 1) == 1) }
    // This starts as true for both new and existing events. When it is switched off, price_text is
    // sent as an empty string whatever the price field holds.
    var priceInfo by remember { mutableStateOf(true) }

    // Valgt bilde som venter på beskjæring.
    var cropImage by remember { mutableStateOf<ImageBitmap?>(null) }
    // Ferdig beskåret forsidebilde.
    var coverImage by remember { mutableStateOf<ImageBitmap?>(null) }
    var imageError by remember { mutableStateOf<String?>(null) }

    var saving by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    // Set after a successful save. While it is non-null, the copy-link block shows above the
    // still-editable form.
    var saved by remember { mutableStateOf<EventSaved?>(null) }
    var copied by remember { mutableStateOf(false) }

    // «Kopiert»-merket forsvinner av seg selv etter to sekunder.
    LaunchedEffect(copied) {
        // The effect is keyed on copied, so it restarts only when the value changes. A second copy
        // while the badge is showing leaves the running two-second timer in place. Setting false
        // restarts the effect, which then does nothing.
        if (copied) {
            delay(2000L)
            copied = false
        }
    }

    // Lengden arrangementet allerede har, kommer med i lista selv om den ikke er et standardvalg.
    val lengths = remember(event?.minutes) {
        // When the event's minutes are not a standard choice, for example 75, the pair (75, "75
        // min") is added and the list is re-sorted, so its chip sits between "1 time" and "1,5
        // time".
        val current = event?.minutes
        if (current != null) {
            if (LENGTHS.none { it.first == current }) {
                (LENGTHS + (current to "$current min")).sortedBy { it.first }
            } else {
                LENGTHS
            }
        } else {
            LENGTHS
        }
    }

    // A null uri means the user left the picker without choosing. The stream is decoded on
    // Dispatchers.IO. A failed open, a null stream, a null decode or a thrown error all leave
    // cropImage null, so no crop sheet appears.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            cropImage = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
                    .getOrNull()?.asImageBitmap()
            }
        }
    }

    // Copied into a local val so the null check smart-casts; cropImage is a delegated property and
    // cannot be smart-cast directly.
    val cropSource = cropImage
    if (cropSource != null) {
        // The crop sheet stays in the composition while cropImage is non-null. The first callback
        // just discards the pending image. The second stores the cropped result as the cover and
        // also clears cropImage, which removes the sheet.
        ImageCropSheet(
            cropSource,
            1.8947369f,
            false,
            1200,
            { cropImage = null },
            { cropped ->
                coverImage = cropped
                imageError = null
                cropImage = null
            }
        )
    }

    // The dialog ignores outside taps and back presses while a save is running, and the Lukk
    // button is disabled for the same period, so the screen cannot close in the middle of a save.
    Dialog(
        onDismissRequest = { if (!saving) onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        if (event == null) "Ny aktivitet" else "Rediger aktivitet",
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.weight(1f)
                    )
                    TextButton(onClick = onClose, enabled = !saving) {
                        Text("Lukk")
                    }
                }

                // Local copy so the smart cast to EventSaved holds inside the click lambda.
                val done = saved
                if (done != null) {
                    Text("Aktiviteten er lagret.", fontWeight = FontWeight.SemiBold)
                    // getSystemService can return null here, so the clip is set only when a
                    // ClipboardManager exists. copied is set either way.
                    TextButton(onClick = {
                        val clipboard = context.getSystemService(ClipboardManager::class.java)
                        clipboard?.setPrimaryClip(ClipData.newPlainText("lenke", done.link))
                        copied = true
                    }) {
                        Text(if (copied) "Kopiert" else "Kopier lenke")
                    }
                }

                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text("Tittel") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = about,
                    onValueChange = { about = it },
                    label = { Text("Beskrivelse") },
                    modifier = Modifier.fillMaxWidth()
                )

                // The button shows the raw day string and opens the bottom-sheet date page further
                // down.
                TextButton(onClick = { showPick = true }) {
                    Text(day)
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Steps back 15 minutes and wraps around midnight: adding 24*60 before the
                    // modulo keeps the value non-negative, so 0 becomes (0+1440-15)%1440 = 1425,
                    // which is 23:45.
                    TextButton(onClick = { startMin = (startMin + 24 * 60 - 15) % (24 * 60) }) { Text("−") }
                    // The hour is not zero-padded but the minutes are, so 540 shows as "9:00" and
                    // 1110 as "18:30".
                    Text("${startMin / 60}:${(startMin % 60).toString().padStart(2, '0')}")
                    // Steps forward 15 minutes and wraps: 1425+15 = 1440, and 1440 % 1440 = 0.
                    TextButton(onClick = { startMin = (startMin + 15) % (24 * 60) }) { Text("+") }
                }

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // One chip per entry in lengths. Exactly one chip is selected when minutes
                    // matches an entry; otherwise none is.
                    lengths.forEach { (length, label) ->
                        FilterChip(
                            selected = minutes == length,
                            onClick = { minutes = length },
                            label = { Text(label) }
                        )
                    }
                }

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tapping a chip always sets that area, including a chip that is already
                    // selected. Nothing in this row sets the value back to "".
                    sheets.forEach { area ->
                        FilterChip(
                            selected = selectedArea == area.id,
                            onClick = { selectedArea = area.id },
                            label = { Text(area.name) }
                        )
                    }
                }

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Works like the area chips, but stores the user's id. Once set, it stays on
                    // some user.
                    people.forEach { user ->
                        FilterChip(
                            selected = selectedInstructor == user.id,
                            onClick = { selectedInstructor = user.id },
                            label = { Text(user.name) }
                        )
                    }
                }

                // The text is kept as typed. On save, anything that does not parse as an Int
                // becomes capacity 0.
                OutlinedTextField(
                    value = cap,
                    onValueChange = { cap = it },
                    label = { Text("Kapasitet") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = price,
                    onValueChange = { price = it },
                    label = { Text("Pris") },
                    modifier = Modifier.fillMaxWidth()
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Vis pris", modifier = Modifier.weight(1f))
                    // Controls only whether the price text is sent. The price field stays editable
                    // either way.
                    Switch(checked = priceInfo, onCheckedChange = { priceInfo = it })
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Offentlig", modifier = Modifier.weight(1f))
                    Switch(checked = isPublic, onCheckedChange = { isPublic = it })
                }

                // Shows only a newly cropped cover. An existing event's stored photo is not loaded
                // here.
                coverImage?.let {
                    Image(bitmap = it, contentDescription = null, modifier = Modifier.fillMaxWidth())
                }
                TextButton(onClick = {
                    picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) {
                    Text("Velg bilde")
                }
                imageError?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                }

                err?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                }

                Button(
                    onClick = {
                        scope.launch {
                            // saving disables the save and close buttons and the dialog dismissal
                            // until the call returns.
                            saving = true
                            err = null
                            try {
                                // saveEvent returns a result and a failure message as a pair. This
                                // code treats a non-null result as success.
                                val (result, failure) = store.saveEvent(
                                    buildJsonObject {
                                        // The id is included only when editing; a body without one
                                        // is a new event.
                                        event?.let { put("id", it.id) }
                                        put("title", title)
                                        put("about", about)
                                        put("day", day)
                                        // Same unpadded-hour format as the display, so 545 is sent
                                        // as "9:05".
                                        put("start", "${startMin / 60}:${(startMin % 60).toString().padStart(2, '0')}")
                                        put("minutes", minutes)
                                        // An empty selection becomes a JSON null rather than an
                                        // empty string.
                                        put("area_id", selectedArea.ifEmpty { null })
                                        // 0 is the "no instructor" value and is sent as JSON null.
                                        put("instructor_id", selectedInstructor.takeIf { it != 0 })
                                        // Empty or non-numeric text becomes 0. For example, "12
                                        // stk" is sent as 0.
                                        put("capacity", cap.toIntOrNull() ?: 0)
                                        put("price_text", if (priceInfo) price else "")
                                        put("public", isPublic)
                                        // photo_b64 is added only when a new cover was cropped.
                                        // jpegBase64 is called with 70 on the cropped bitmap.
                                        coverImage?.let { put("photo_b64", jpegBase64(it, 70)) }
                                    }.toString(),
                                )
                                // A null result is turned into an exception carrying the failure
                                // text, so both failure paths end in the catch block below.
                                saved = result ?: throw IllegalStateException(failure)
                            } catch (e: Exception) {
                                // If failure was null, the exception has no message and the
                                // fallback "Kunne ikke lagre" is shown.
                                err = e.message ?: "Kunne ikke lagre"
                            }
                            // Runs after both success and a caught error, so the buttons are
                            // enabled again.
                            saving = false
                        }
                    },
                    enabled = !saving
                ) {
                    if (saving) {
                        CircularProgressIndicator(
                            modifier = Modifier.padding(end = 8.dp),
                            strokeWidth = 2.dp
                        )
                    }
                    Text(
                        if (event == null) "Publiser aktivitet" else "Lagre endringer",
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }

        // The date sheet is shown inside the dialog's content so it draws above the full-screen
        // surface.
        if (showPick) {
            val sheet = rememberModalBottomSheetState()
            ModalBottomSheet(
                onDismissRequest = { showPick = false },
                sheetState = sheet
            ) {
                // Picking a date writes the new day and closes the sheet in the same callback.
                DatePage(day, onPick = { day = it; showPick = false })
            }
        }
    }
}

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
    // A second call while a save is in flight returns straight away, which prevents double
    // submission.
    if (busy.value) return
    val name = title.value.trim()
    // The name is checked after trimming, so "  A " (length 1 after trim) is rejected with a
    // message.
    if (name.length < 2) {
        error.value = "Gi arrangementet et navn."
        return
    }
    val spotsText = capacity.value.trim()
    // Empty means no limit, sent as 0.
    val spots = if (spotsText.isEmpty()) 0 else spotsText.toIntOrNull()?.takeIf { it in 0..500 }
    // spots is null for non-numbers and for values outside 0..500. For example, "600", "-1" and
    // "ti" all show the message, while "" gives 0 and "25" gives 25.
    if (spots == null) {
        error.value = "Antall plasser er et tall opp til 500 \u2014 tomt betyr ingen grense."
        return
    }
    // busy is set only after every check has passed, so a rejected input leaves the form usable at
    // once.
    busy.value = true
    error.value = null
    Haptic.tick()
    val body = buildJsonObject {
        put("title", name)
        put("about", about.value.trim())
        put("day", day.value)
        // Both parts are zero-padded with Locale.US so the digits are plain ASCII. 545 becomes
        // "09:05", and 1110 becomes "18:30".
        put(
            "start",
            String.format(Locale.US, "%02d:%02d", startMinutes.intValue / 60, startMinutes.intValue % 60)
        )
        put("minutes", minutes.intValue)
        put("capacity", spots)
        put("price_text", price.value.trim())
        put("public", isPublic.value)
        // The key is always present: an empty selection becomes an explicit JSON null, not a
        // missing key.
        if (areaId.value.isEmpty()) {
            put("area_id", JsonNull)
        } else {
            put("area_id", areaId.value)
        }
        // 0 means no instructor and is sent as an explicit null.
        if (instructorId.value == 0) {
            put("instructor_id", JsonNull)
        } else {
            put("instructor_id", instructorId.value)
        }
        // An edit sends its id. A new event instead sends announce, taken from its toggle.
        if (existing != null) {
            put("id", existing.id)
        } else {
            put("announce", announce.value)
        }
        // photo already holds the encoded string, so it is sent as is when present.
        photo.value?.let { put("photo_b64", it) }
    }.toString()
    // The body is built before the coroutine starts, so later edits to the fields do not change
    // what is sent.
    scope.launch {
        val (result, failure) = store.saveEvent(body)
        // busy is cleared before the outcome is handled, so the user can retry after a failure.
        busy.value = false
        if (failure != null) {
            error.value = failure
            Haptic.tick()
        } else if (existing != null) {
            onClose()
        } else {
            // A new event shows its saved state. A null result falls back to a default
            // EventSaved().
            saved.value = result ?: EventSaved()
        }
    }
}

/**
 * Single-line, 50 dp field without a label. The hint is drawn under the text inside the decoration
 * box and only while the value is empty. Sentence capitalization is turned on only for
 * KeyboardType.Text.
 */
@Composable
private fun EventField(
    value: String, hint: String, keyboardType: KeyboardType,
    onChange: (String) -> Unit
) {
    BasicTextField(
        value = value, onValueChange = onChange, singleLine = true,
        textStyle = TextStyle(color = Spec.ink, fontSize = 16.5.sp),
        cursorBrush = SolidColor(Spec.navy),
        keyboardOptions = KeyboardOptions(
            capitalization = if (keyboardType == KeyboardType.Text) KeyboardCapitalization.Sentences
            else KeyboardCapitalization.None,
            keyboardType = keyboardType
        ),
        modifier = Modifier.fillMaxWidth().height(50.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(Spec.field)
            .border(1.dp, Spec.line, RoundedCornerShape(11.dp)),
        decorationBox = { inner ->
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                if (value.isEmpty()) {
                    Text(hint, color = Spec.ink.copy(alpha = 0.35f), fontSize = 16.5.sp, maxLines = 1)
                }
                // inner() comes after the hint in the same Box, so the cursor and the typed text
                // draw on top.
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
        // The thumbnail is drawn at 54 dp.
        EventThumb(store, event, 54.dp)

        Column(modifier = Modifier.weight(1f)) {
            Text(
                event.title, fontFamily = Display, fontWeight = FontWeight.SemiBold,
                color = Spec.ink, fontSize = 16.5.sp, maxLines = 2
            )
            // One line of date and time from eventWhen. Longer text is cut at maxLines = 1.
            Text(
                eventWhen(event), color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.5.sp,
                maxLines = 1
            )
            // When the user is going, the line gains the "Du kommer · " prefix and is drawn bold
            // in Spec.forest.
            Text(
                "${if (event.iAmGoing) "Du kommer · " else ""}${eventGoing(event)}",
                color = if (event.iAmGoing) Spec.forest else Spec.ink.copy(alpha = 0.5f), fontSize = 13.sp,
                fontWeight = if (event.iAmGoing) FontWeight.SemiBold else FontWeight.Normal, maxLines = 1
            )
        }

        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null,
            modifier = Modifier.size(16.dp), tint = Spec.ink.copy(alpha = 0.3f)
        )
    }
}

// ═════════════════════════════════════════════════════════════════════
// Arrangementer — detaljark og redaktør
// ═════════════════════════════════════════════════════════════════════

/**
 * Detaljarket for eit arrangement: overskrift, tilmelding eller
 * avmelding, pameldingslista og redigering/avlysing for admin.
 */
@Composable
fun EventSheet(store: FarmStore, event: BookingEvent, onClose: () -> Unit) {
    val state = store.state
    // Den ferske raden frå staten; elles den innsende eventen
    val live = state?.bookingEvents?.firstOrNull { it.session_id == event.session_id } ?: event
    // Eventen er ikkje lenger i lista — då er han avlyst
    val gone = state?.bookingEvents?.none { it.session_id == event.session_id } ?: false
    // manage decides whether the booking list is loaded and whether the admin block with copy,
    // link, cancel and edit is drawn.
    val manage = canManageBooking(store)
    // over switches the join and leave buttons off and shows a note instead.
    val over = eventIsOver(live, store.today)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var bookingBusy by remember { mutableStateOf(false) }
    var bookingError by remember { mutableStateOf<String?>(null) }
    var editOpen by remember { mutableStateOf(false) }
    var cancelOpen by remember { mutableStateOf(false) }
    var cancelledOk by remember { mutableStateOf(false) }
    var copied by remember { mutableStateOf(false) }
    // Pameldingslista — berre lasta for admin
    var names by remember { mutableStateOf<List<BookingEntry>?>(null) }

    // Admins get the entries from store.eventEntries. For anyone else, names is reset to null.
    suspend fun loadNames() {
        names = if (manage) store.eventEntries(live) else null
    }

    // Keyed on session_id and going, so the list reloads when a different event is shown or when
    // the count of attendees changes after a join or leave.
    LaunchedEffect(live.session_id, live.going) {
        loadNames()
    }
    LaunchedEffect(copied) {
        if (copied) {
            delay(2000)
            copied = false
        }
    }

    when {
        // Only one view is shown at a time. The editor takes priority over the cancel
        // confirmation, which takes priority over the sheet itself. Closing the editor returns to
        // the sheet.
        editOpen -> EventEditor(store, live, onClose = { editOpen = false })
        // The popup runs action when confirmed. A null return from cancelEvent counts as success,
        // and closing the popup then closes the whole sheet as well.
        cancelOpen -> ConfirmPopup(
            title = "Avlyse arrangementet?",
            message = "${live.title}, ${eventWhenInSentence(live)}. De påmeldte får beskjed " +
                "— SMS til dem som meldte seg på via lenka, varsel til dem i appen.",
            confirmLabel = "Skyv for å avlyse",
            icon = Icons.Rounded.Block,
            action = {
                store.cancelEvent(live.id).also { if (it == null) cancelledOk = true }
            },
            onClose = {
                cancelOpen = false
                // Lukk arket når arrangementet vart avlyst
                if (cancelledOk) onClose()
            },
        )
        else -> StallPopup(onDismiss = onClose) {
            // When the event has left the list, the subtitle reads "Avlyst" instead of the date
            // and time.
            CalHeader(live.title, if (gone) "Avlyst" else eventWhen(live), onClose)
            Spacer(Modifier.height(12.dp))
            StallPopupScroll {
                // Opning og beskriving
                if (live.opening.isNotBlank()) Text(live.opening, fontSize = 16.sp,
                    lineHeight = 23.sp, color = Inoe)
                if (live.description.isNotBlank()) {
                    Spacer(Modifier.height(14.dp))
                    FugSectionCard(title = TEXT_DESCRIPTION, modifier = Modifier, content = {
                        Column {
                            Text(live.description, fontSize = 15.sp, lineHeight = 23.sp, color = Inoe)
                        }
                    })
                }

                // A cancelled event still shows the rest of the sheet below this block, but with
                // live taken from the passed-in event.
                if (gone) {
                    // Avlyst: ikon, overskrift og brødtekst
                    FugPopupHeroRemove(
                        icon = FugIcons.Lucide.Slash,
                        iconColorFamily = FugIcons.DestructiveColor,
                        title = TEXT_EVENT_CANCELLED_TITLE,
                        primary = live.title,
                    )
                    Spacer(Modifier.height(10.dp))
                    // Eigen tekst for den som ikkje er pålogga
                    FugMarkdownText(
                        text = if (store.me == null) TEXT_EVENT_CANCELLED_TEXT_NOT_LOGGED_IN
                        else TEXT_EVENT_CANCELLED_TEXT,
                    )
                    Spacer(Modifier.height(4.dp))
                }

                // Being logged in here means having an idToken, which is a different check from
                // store.me used for the cancel text above.
                val isLoggedIn = store.idToken != null
                // going is a nullable count, and null counts as 0, which means not going.
                val isGoing = (live.going ?: 0) > 0
                // Påmeld og ikkje over: avmelding
                if (isGoing && !over) {
                    Spacer(Modifier.height(8.dp))
                    // The leave call returns an error string or null. The result is always written
                    // back, so a success clears any earlier error.
                    ActionButton(
                        "Meld meg av",
                        onClick = {
                            bookingBusy = true
                            bookingError = null
                            scope.launch {
                                val error = store.cancelAttendance(live)
                                bookingBusy = false
                                bookingError = error
                            }
                        },
                        enabled = !bookingBusy,
                    )
                }
                // Statuslappar utan knapp når arrangementet er over eller fulltegna
                if (over) {
                    // Only one of these three branches shows. For example, a logged-in user who is
                    // not going to a full, upcoming event sees "Fulltegna". A user who is not
                    // logged in, facing a non-full upcoming event, sees no button at all.
                    Spacer(Modifier.height(8.dp))
                    NoteRow("Arrangementet er over")
                } else if (live.full && !isGoing) {
                    Spacer(Modifier.height(8.dp))
                    NoteRow("Fulltegna")
                } else if (isLoggedIn && !isGoing) {
                    Spacer(Modifier.height(8.dp))
                    ActionButton(
                        "Meld meg på",
                        onClick = {
                            bookingBusy = true
                            bookingError = null
                            scope.launch {
                                // bookingBusy disables both the join and leave buttons until the
                                // call returns.
                                val error = store.attend(live)
                                bookingBusy = false
                                bookingError = error
                            }
                        },
                        enabled = !bookingBusy,
                    )
                }
                // The text from the last join or leave call is shown until the next call clears
                // it.
                bookingError?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(it, fontSize = 12.sp, color = Ink2)
                }

                // Pameldingslista, berre for admin
                if (manage && (live.tickets > 0 || live.bookings > 0)) {
                    Spacer(Modifier.height(14.dp))
                    FugNotEditableFilledCard {
                        Text(TEXT_BOOKING_LIST, fontSize = 11.5.sp, fontWeight = FontWeight.Bold,
                            color = Inksoft, letterSpacing = 0.5.sp)
                        // A null list (not loaded yet) and an empty list both show skeleton rows.
                        val rows = names
                        if (rows.isNullOrEmpty()) {
                            Spacer(Modifier.height(6.dp))
                            FugSkeletonRows(2)
                            if (live.bookings > 0) {
                                Spacer(Modifier.height(6.dp))
                                Text("(+${live.bookings} frå lenker)", fontSize = 12.5.sp, color = Ink2)
                            }
                        } else {
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                for (entry in rows) {
                                    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp),
                                        verticalAlignment = Alignment.CenterVertically) {
                                        PlayerAvatar(AvatarSubject.forPlayer(
                                            uid = entry.id, name = entry.rider), size = 26.dp)
                                        Text(bookingEntryLabel(entry), fontSize = 13.sp,
                                            color = Spec.ink, modifier = Modifier.padding(start = 10.dp),
                                            maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    }
                                }
                            }
                            // Added after the named rows when some bookings came from links and
                            // eventHasLink is false for this event.
                            if (live.bookings > 0 && !eventHasLink(live)) {
                                Text("(+${live.bookings} frå lenker utan reglar)",
                                    fontSize = 12.sp, color = Ink2)
                            }
                        }
                    }
                }

                if (manage) {
                    Spacer(Modifier.height(16.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(TEXT_ADMIN_ONLY, fontSize = 11.5.sp, fontWeight = FontWeight.Bold,
                            color = Inksoft, letterSpacing = 0.5.sp)
                        Spacer(Modifier.weight(1f))
                        // The copied text is built from the loaded names, or from an empty list if
                        // they have not loaded yet, together with an estimate line for this store
                        // and event.
                        PillButton(TEXT_COPY_SIGNUP_GRID, filled = false, enabled = true) {
                            copyToClipboard(context,
                                signupGridText(live, names ?: emptyList(),
                                    estimateLine = signupGridEstimateLine(store, live)))
                            copied = true
                        }
                    }
                    if (copied) Text(TEXT_COPIED, fontSize = 12.sp, color = Inksoft)
                    // The link button is shown only for a non-blank link whose kind is PUBLIC. If
                    // googleGroupsFromLink finds a groups address, that address is opened instead
                    // of the raw link.
                    if (!live.link.isNullOrBlank() && live.linkKind == LinkKinds.PUBLIC) {
                        val googleGroups = googleGroupsFromLink(live.link)
                        Spacer(Modifier.height(8.dp))
                        if (googleGroups != null) {
                            PillButton(TEXT_OPEN_GOOGLE_GROUPS, filled = true, enabled = true,
                                onClick = { openUrl(context, googleGroups) })
                        } else {
                            PillButton(TEXT_OPEN_PUBLIC_LINK, filled = true, enabled = true,
                                onClick = { openUrl(context, live.link) })
                        }
                    }

                    Spacer(Modifier.height(12.dp))
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // The cancel button is hidden once the event is marked cancelled. Edit
                        // stays available either way.
                        if (!live.cancelled) {
                            ActionButton(TEXT_CANCEL_EVENT, onClick = { cancelOpen = true },
                                modifier = Modifier.weight(1f).padding(end = 8.dp), ghost = true)
                        }
                        ActionButton("Rediger",
                            onClick = { editOpen = true }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Body of an event sheet driven entirely by state passed in from outside. going acts as the busy
 * flag for join and leave: while it is true, the attendance button reads "Lagrer …" and is
 * disabled. detail and gone are set to true by the host's edit and cancel buttons.
 */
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
    // The photo is fetched from the URL built from photo_key. The image and its spacer appear only
    // once a bitmap is available.
    val photo = rememberRemoteImage(store.bookingPhotoUrl(event.photo_key))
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
            color = Spec.ink.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(8.dp))
    }

    // The long date text gets its first character uppercased, so a lowercase weekday starts with a
    // capital letter.
    FactRow(Icons.Rounded.CalendarMonth, CalDate.long(event.day).replaceFirstChar { it.uppercase() })
    FactRow(Icons.Rounded.Schedule, "kl. " + event.span)
    // Area, instructor and price each get a fact row only when their text is not blank.
    if (event.area.isNotBlank()) FactRow(Icons.Rounded.LocationOn, event.area)
    if (event.instructor.isNotBlank()) FactRow(Icons.Rounded.Person, event.instructor)
    if (event.price.isNotBlank()) FactRow(Icons.Rounded.Payments, event.price)

    if (event.about.isNotBlank()) {
        Spacer(Modifier.height(10.dp))
        Eyebrow("Om arrangementet")
        Spacer(Modifier.height(6.dp))
        Text(
            text = event.about,
            color = Spec.ink.copy(alpha = 0.85f),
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
        color = Spec.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Display,
    )
    val names = entries.value
    // Rider names are listed only when entries have been loaded and at least one exists.
    if (!names.isNullOrEmpty()) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = names.joinToString(", ") { entry -> entry.rider },
            color = Spec.ink.copy(alpha = 0.65f),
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
    // Checked in order: cancelled wins over over, and both hide the attendance buttons. A user who
    // is already going still gets the leave button when the event is full, because iAmGoing is
    // checked before full.
    when {
        cancelled -> QuietBar("Arrangementet er avlyst", icon = Icons.Rounded.Block)
        over -> QuietBar("Arrangementet er i gang eller over", icon = Icons.Rounded.Schedule)
        event.iAmGoing -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.CheckCircle, null, Modifier.size(18.dp), tint = Spec.forest)
                Text(
                    text = "Du kommer",
                    color = Spec.forest,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.height(10.dp))
            // Leaving calls the toggle with join = false. The label and enabled state follow the
            // going busy flag.
            SoftButton(
                if (!going.value) "Kommer ikke likevel" else "Lagrer …",
                null,
                Spec.ink,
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
            Spec.forest,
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
            color = Spec.ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Alle som får lenka, kan se arrangementet og melde seg på — uten å laste ned noe.",
            color = Spec.ink.copy(alpha = 0.65f),
            fontSize = 14.sp,
            lineHeight = 19.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            SoftButton(
                if (copied.value) "Kopiert" else "Kopier lenka",
                if (copied.value) Icons.Rounded.Check else Icons.Rounded.ContentCopy,
                Spec.navy,
                Modifier.weight(1f),
            ) {
                eventEditorCopyLink(context, event, copied)
            }
            SoftButton("Del", Icons.Rounded.Share, Spec.navy, Modifier.weight(1f)) {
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
            // These buttons only flip the passed-in flags. Whatever owns detail and gone decides
            // what opens.
            SoftButton("Endre", Icons.Rounded.Edit, Spec.navy, Modifier.weight(1f)) { detail.value = true }
            SoftButton("Avlys", Icons.Rounded.Block, Spec.alarm, Modifier.weight(1f)) { gone.value = true }
        }
    }
}

/**
 * Puts the event link on the clipboard with the label "arrangement" and sets copied, which drives
 * the "Kopiert" label and icon.
 */
private fun eventEditorCopyLink(context: Context, event: BookingEvent, copied: MutableState<Boolean>) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("arrangement", event.link))
    copied.value = true
}

/**
 * Shares "title — when" followed by the link on a new line, through the system chooser.
 */
private fun eventEditorShare(context: Context, event: BookingEvent) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, event.title + " — " + eventWhen(event) + "\n" + event.link)
    }
    // Any exception from startActivity is caught and dropped, so a failed share does nothing
    // visible.
    runCatching { context.startActivity(Intent.createChooser(send, null)) }
}

/**
 * Joins (join = true) or leaves the event, then reloads the names. going is the busy flag for the
 * duration of the call and is cleared in finally whatever the outcome.
 */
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
    // Both of these are set before launching, so the button disables and any old error disappears
    // in the same frame.
    going.value = true
    notice.value = null
    scope.launch {
        try {
            store.setGoing(event, join)
            loadNames(isHost, store, event, entries)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // An exception without a message leaves notice null, so no error is shown for it.
            notice.value = e.message
        } finally {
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
    // Only hosts load entries, and they load by session_id and day. For other users the existing
    // names value is left as it is.
    if (isHost) {
        val loaded = store.bookingEntries(event.session_id, event.day)
        names.value = loaded
    }
}

// Keeps the cropped photo for the preview and stores it encoded for the upload.
private fun eventEditorCropCallback(
    cropState: MutableState<ImageBitmap?>,
    imageState: MutableState<ImageBitmap?>,
    bitmapState: MutableState<String>,
    cropped: ImageBitmap,
): Unit {
    // The crop source is cleared first so the crop sheet closes. The preview bitmap and its
    // encoded upload string are then set together, so they always describe the same image.
    cropState.value = null
    imageState.value = cropped
    bitmapState.value = jpegBase64(cropped, 70)
    return Unit
}

// Closing is ignored while a save is running.
private fun eventEditorCancelCallback(onCancel: () -> Unit, state: MutableState<Boolean>): Unit {
    if (!state.value) {
        onCancel()
    }
    return Unit
}

/**
 * Editor screen with two states. While savedState is null, it shows the form. After a new event is
 * saved, it shows a "Lagt ut" confirmation with the link. The date picker is not drawn here: the
 * date button only sets datePickerState. All values live in the passed-in states, which this
 * function reads and writes directly.
 */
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
        // After saving, the subtitle switches to "Lagt ut".
        CalHeader(
            if (event == null) "Nytt arrangement" else "Endre arrangementet",
            if (savedState.value != null) "Lagt ut" else "Alle i stallen kan si «jeg kommer» i appen",
            onDismiss,
        )
        Spacer(modifier = Modifier.height(12.dp))
        val saved = savedState.value
        if (saved == null) {
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The stored photo is only shown while the event still has one.
                    val photo: ImageBitmap? = if (photoState.value != "" && event != null) {
                        // Called only on this branch, so the remote image is requested only for an
                        // existing event whose photoState is not empty.
                        rememberRemoteImage(store.bookingPhotoUrl(event.photo_key))
                    } else {
                        null
                    }
                    // A newly picked image takes precedence over the stored photo.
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
                                    Icons.Rounded.AddPhotoAlternate,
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
                                    // Clearing both states hides the new image. Because photoState
                                    // is now "", the stored photo is hidden too, and photo_b64 is
                                    // left out of the save body.
                                    imageState.value = null
                                    photoState.value = ""
                                },
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                Icons.Rounded.Delete,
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
                    // Any edit clears the error message, so a stale error does not stay next to
                    // new input.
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
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        OutlinedButton(onClick = { datePickerState.value = true }) {
                            // LocalDate.toString gives ISO yyyy-MM-dd text. The save body uses the
                            // same form.
                            Text(dateState.value.toString())
                        }
                        // Start time is kept as minutes after midnight.
                        Text(
                            text = "%02d:%02d".format(startState.intValue / 60, startState.intValue % 60),
                            color = Spec.ink,
                        )
                    }
                }
                // The chip ids are minutes as strings, and a tap turns the id back into an Int. A
                // current duration with no matching entry in durations leaves no chip selected.
                ChipPicker(
                    "VARER",
                    durations.map { pair -> pair.first.toString() to pair.second },
                    durationState.intValue.toString(),
                ) { id -> durationState.intValue = id.toInt() }
                if (areas.isNotEmpty()) {
                    // An extra "" option labelled "Ikke valgt" is put first, so picking it sets
                    // the area back to "", which is sent as null.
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
                                // A suggestion chip copies that name into the host field, where it
                                // can still be edited as free text.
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
                            // Like the title, editing the places field clears the error message.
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
                // The announce toggle is offered only for new events, which matches the save body:
                // only a new event sends announce.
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
                // Below two trimmed characters, the save button is replaced by a hint. For
                // example, " A" has length 1 after trimming and shows the hint.
                if (titleState.value.trim().length < 2) {
                    QuietBar("Gi arrangementet et navn")
                } else {
                    // The label shows "Lagrer …" during a save, and otherwise "Legg ut" for a new
                    // event or "Lagre" for an edit.
                    StallenButton(
                        if (savingState.value) "Lagrer …" else if (event == null) "Legg ut" else "Lagre",
                        enabled = !savingState.value,
                        onClick = {
                            savingState.value = true
                            errorState.value = null
                            scope.launch {
                                try {
                                    // Only title and description are trimmed. Price is sent as
                                    // typed; places that are not a number count as no limit (0),
                                    // and the host is sent as the person of that name, if any.
                                    val (result, failure) = store.saveEvent(
                                        buildJsonObject {
                                            // An edit sends its id. A new event sends announce
                                            // instead of an id.
                                            if (event != null) put("id", event.id) else put("announce", notifyState.value)
                                            put("title", titleState.value.trim())
                                            put("about", descriptionState.value.trim())
                                            put("day", dateState.value.toString())
                                            put("start", "%02d:%02d".format(startState.intValue / 60, startState.intValue % 60))
                                            put("minutes", durationState.intValue)
                                            put("area_id", areaState.value.ifEmpty { null })
                                            // Looks the host up among all users in store.state,
                                            // not only the suggestion names. A typed name with no
                                            // exact match, or a missing state, gives null.
                                            put("instructor_id", store.state?.users?.find { it.name == hostState.value }?.id)
                                            put("capacity", placesState.value.trim().toIntOrNull() ?: 0)
                                            put("price_text", priceState.value)
                                            put("public", publicState.value)
                                            photoState.value.takeIf { it.isNotEmpty() }?.let { put("photo_b64", it) }
                                        }.toString(),
                                    )
                                    // A failure message turns into an exception so it reaches the
                                    // catch block and is shown in errorState.
                                    if (failure != null) throw IllegalStateException(failure)
                                    // A new event switches to the confirmation only if result is
                                    // non-null; a null result leaves the form on screen. An edit
                                    // closes the screen instead.
                                    if (event == null) savedState.value = result else onDismiss()
                                } catch (e: Exception) {
                                    errorState.value = e.message
                                } finally {
                                    // Runs after success, failure and cancellation alike, so the
                                    // button is enabled again.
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
                        Icons.Rounded.Check,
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
                // The link card is drawn only when the saved link is not blank. "Ferdig" is always
                // offered.
                if (saved.link.isNotBlank()) {
                    PaperCard {
                        Text(text = saved.link, color = Spec.navy, fontSize = 14.5.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                        // The clipboard label is the current title text. getSystemService can
                        // return null, so the clip is set only when a manager exists.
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

@Composable
private fun EventEditorLinkCard(
    saved: EventSaved,
    context: Context,
    copied: MutableState<Boolean>,
    title: MutableState<String>,
) {
    Eyebrow("Lenke å dele")
    Spacer(Modifier.height(8.dp))
    Text(
        text = saved.link.removePrefix("https://"),
        color = Spec.ink,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        text = "Send lenka i en melding eller legg den ut — alle som får den, kan melde seg på.",
        color = Spec.ink.copy(alpha = 0.65f),
        fontSize = 14.sp,
        lineHeight = 19.sp,
        style = balanced,
    )
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        val copyText = if (copied.value) "Kopiert" else "Kopier lenka"
        val copyIconShown = if (copied.value) Icons.Rounded.Check else Icons.Rounded.ContentCopy
        // Label and icon both follow copied, so the button reads "Kopiert" with a check mark once
        // the link has been copied.
        SoftButton(
            copyText,
            copyIconShown,
            Spec.navy,
            Modifier.weight(1f),
        ) { EventEditorCopyLink(context, saved, copied) }
        SoftButton(
            "Del",
            Icons.Rounded.Share,
            Spec.navy,
            Modifier.weight(1f),
        ) { EventEditorShareLink(saved, title, context) }
    }
}

/**
 * Sets the clipboard to the saved link with the label "arrangement", then marks copied.
 */
private fun EventEditorCopyLink(
    context: Context,
    saved: EventSaved,
    copied: MutableState<Boolean>,
) {
    val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clip.setPrimaryClip(ClipData.newPlainText("arrangement", saved.link))
    copied.value = true
}

/**
 * Shares the trimmed title and the link on one line. For example, title "  Dugnad " gives "Dugnad
 * — " followed by the link.
 */
private fun EventEditorShareLink(
    saved: EventSaved,
    title: MutableState<String>,
    context: Context,
) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "${title.value.trim()} — ${saved.link}")
    }
    // Any exception from starting the chooser is swallowed.
    runCatching { context.startActivity(Intent.createChooser(intent, null)) }
}

private fun EventEditorRunAction(
    action: () -> Unit,
) {
    action()
}

/**
 * Opens the system photo picker limited to images, with a haptic tick first.
 */
private fun EventEditorLaunchPicker(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    Haptic.tick()
    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

/**
 * Clears both the picked value and its text form at once, so the preview and the upload string
 * cannot disagree.
 */
private fun <T> EventEditorClearPick(
    picked: MutableState<T?>,
    pickedText: MutableState<String>,
) {
    Haptic.tick()
    picked.value = null
    pickedText.value = ""
}

/**
 * Title field with the placeholder "Høstdugnad". Each change goes through EventEditorTitleChange.
 */
@Composable
private fun <T> EventEditorTitleField(
    title: MutableState<String>,
    notice: MutableState<T?>,
) {
    CalField("Høstdugnad", title.value) { value ->
        EventEditorTitleChange(title, notice, value)
    }
}

private fun <T> EventEditorTitleChange(
    title: MutableState<String>,
    notice: MutableState<T?>,
    value: String,
) {
    // The title is cut to its first 60 characters, so a pasted 75-character title keeps only 60.
    // Any notice is cleared on each keystroke.
    title.value = value.take(60)
    notice.value = null
}

private fun EventEditorSwitchChanged(
    toggle: MutableState<Boolean>,
    checked: Boolean,
) {
    toggle.value = checked
}

private fun EventEditorCheckChanged(
    toggle: MutableState<Boolean>,
    checked: Boolean,
) {
    toggle.value = checked
}

private fun EventEditorSave(
    save: () -> Unit,
) {
    save()
}

/**
 * Multi-line detail field. Each change is written straight into detail.
 */
@Composable
private fun EventEditorDetailField(
    detail: MutableState<String>,
) {
    CalField("Hva skjer, hva bør folk ha med …", detail.value, 3, 8) { value ->
        EventEditorSetDetail(detail, value)
    }
}

private fun EventEditorSetDetail(
    detail: MutableState<String>,
    value: String,
) {
    detail.value = value
}

/**
 * Date and time input. The date row toggles an inline month grid. Hours and minutes each have a
 * stepper, and both write to the same minutes-after-midnight value.
 */
@Composable
private fun EventEditorDateTimeField(
    store: FarmStore,
    dateOpen: MutableState<Boolean>,
    date: MutableState<String>,
    minutes: MutableIntState,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 46.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Spec.field)
            .clickable { EventEditorToggleDate(dateOpen) }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The date is shown as long text with its first character uppercased.
        OneLine(
            CalDate.long(date.value).replaceFirstChar { it.uppercase() },
            16f,
            FontWeight.Medium,
            Spec.ink,
            Modifier.weight(1f),
        )
        Spacer(Modifier.width(10.dp))
        Icon(
            Icons.Rounded.CalendarMonth,
            "Velg dag",
            Modifier.size(21.dp),
            if (dateOpen.value) Spec.navy else Spec.ink.copy(alpha = 0.55f),
        )
    }
    if (dateOpen.value) {
        Spacer(Modifier.height(8.dp))
        // The grid gets the current date and store.today twice. Picking a day writes it to date
        // and closes the grid.
        CalMonthGrid(date.value, store.today, store.today) { picked ->
            EventEditorPickDate(date, dateOpen, picked)
        }
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The hour shows as minutes / 60 with zero padding. For example, 545 shows "09".
        CalStep(
            "%02d".format(minutes.intValue / 60),
            "Time",
            Modifier.weight(1f),
            { EventEditorHourDown(minutes) },
            { EventEditorHourUp(minutes) },
        )
        // The minute shows as minutes % 60 with zero padding. For example, 545 shows "05".
        CalStep(
            "%02d".format(minutes.intValue % 60),
            "Minutt",
            Modifier.weight(1f),
            { EventEditorQuarterDown(minutes) },
            { EventEditorQuarterUp(minutes) },
        )
    }
}

/**
 * Each tap flips the month grid open or closed and gives a haptic tick.
 */
private fun EventEditorToggleDate(
    dateOpen: MutableState<Boolean>,
) {
    Haptic.tick()
    dateOpen.value = !dateOpen.value
}

private fun EventEditorPickDate(
    date: MutableState<String>,
    dateOpen: MutableState<Boolean>,
    picked: String,
) {
    date.value = picked
    dateOpen.value = false
}

/**
 * Steps back one hour without wrapping. Any value below 60, such as 30 for 00:30, stays where it
 * is.
 */
private fun EventEditorHourDown(
    minutes: MutableIntState,
) {
    if (minutes.intValue >= 60) {
        minutes.intValue = minutes.intValue - 60
    }
}

/**
 * Steps forward one hour without wrapping. For example, 1390 (23:10) stays, because 1390+60 = 1450
 * is not below 1440, while 1320 (22:00) becomes 1380 (23:00).
 */
private fun EventEditorHourUp(
    minutes: MutableIntState,
) {
    // Stays within the same day (24 * 60 minutes)
    if (minutes.intValue + 60 < 1440) {
        minutes.intValue = minutes.intValue + 60
    }
}

/**
 * Worked values: 610 (10:10) gives ((610+14)/15 - 1)*15 = 600. 600 gives 585. 5 gives 0. For 0,
 * the formula gives -15, which is clamped to 0.
 */
private fun EventEditorQuarterDown(
    minutes: MutableIntState,
) {
    // Steps to the previous whole quarter of an hour, not below midnight
    minutes.intValue = Math.max(0, ((minutes.intValue + 14) / 15 - 1) * 15)
}

/**
 * Worked values: 610 gives (40+1)*15 = 615, and 600 gives 615. 1430 gives 1440, which is not below
 * 1440, so the value stays at 1430.
 */
private fun EventEditorQuarterUp(
    minutes: MutableIntState,
) {
    // Steps to the next whole quarter of an hour within the same day
    val next = (minutes.intValue / 15 + 1) * 15
    if (next < 1440) {
        minutes.intValue = next
    }
}

private fun EventEditorSetNumber(
    number: MutableIntState,
    text: String,
) {
    // The text must be a plain integer. Anything else, including an empty string, makes toInt
    // throw NumberFormatException.
    number.intValue = text.toInt()
}

private fun EventEditorSetNote(
    note: MutableState<String>,
    text: String,
) {
    note.value = text
}

/**
 * Scrollable person list capped at 230 dp. An "Ingen" row at the top selects 0. Each user row is
 * marked by comparing its id with personId.
 */
@Composable
private fun EventEditorPersonList(
    users: List<FarmUser>,
    personId: MutableState<Int>,
) {
    Column(
        modifier = Modifier
            .heightIn(max = 230.dp)
            .verticalScroll(rememberScrollState())
            .clip(RoundedCornerShape(10.dp))
            .background(Spec.field),
    ) {
        // 0 stands for no person. The same value is treated elsewhere in this file as "no
        // instructor" and is sent as JSON null.
        PersonRow("Ingen", personId.value == 0) { EventEditorClearPerson(personId) }
        for (user in users) {
            PersonRow(user.name, personId.value == user.id) { EventEditorPickPerson(user, personId) }
        }
    }
}

private fun EventEditorClearPerson(
    personId: MutableState<Int>,
) {
    personId.value = 0
}

private fun EventEditorPickPerson(
    user: FarmUser,
    personId: MutableState<Int>,
) {
    personId.value = user.id
}
