package no.dranefen.stallen.ui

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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.EventSaved
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.NB

private val LENGTHS = listOf(60 to "1 t", 90 to "1,5 t", 120 to "2 t", 180 to "3 t")

// ─────────────────────────── Rediger (én arrangementstype) ─────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventEditor(
    store: FarmStore,
    event: BookingEvent?,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val sheets = store.state?.areas ?: emptyList()
    // Only users without a managed_by owner can be picked as instructor. They are sorted
    // case-insensitively using the NB locale.
    val people = (store.state?.users ?: emptyList())
        .filter { it.managed_by == null }
        .sortedBy { it.name.lowercase(NB) }

    var title by remember { mutableStateOf(event?.title ?: "") }
    var about by remember { mutableStateOf(event?.about ?: "") }
    // A new event defaults to one week after the store's current day.
    var day by remember { mutableStateOf(event?.day ?: CalDate.add(store.today, 7)) }
    var showPick by remember { mutableStateOf(false) }

    // Starttid i minutter etter midnatt.
    var startMin by remember {
        // Parses "HH:MM" into minutes after midnight, so "9:30" gives 9 * 60 + 30 = 570. A missing
        // hour falls back to 18 and a missing minute to 0. A new event starts at 18:00, which is
        // 1080.
        mutableIntStateOf(
            (event?.start ?: "18:00").split(":")
                .mapNotNull { it.toIntOrNull() }
                .let { (it.getOrNull(0) ?: 18) * 60 + (it.getOrNull(1) ?: 0) }
        )
    }
    var minutes by remember { mutableIntStateOf(event?.minutes ?: 120) }

    var selectedArea by remember {
        // The event refers to its area by name, but selection is kept by id. The id is an empty
        // string when the event is new or no area has that name.
        mutableStateOf(sheets.find { it.name == event?.area }?.id ?: "")
    }
    var selectedInstructor by remember {
        // The instructor is also matched by name and kept by id. It is 0 when nothing matches.
        mutableStateOf(people.find { it.name == event?.instructor }?.id ?: 0)
    }

    // A capacity of zero or less shows as an empty field. On save, an empty or non-numeric field
    // goes back as 0, so these round-trip.
    var cap by remember { mutableStateOf(event?.capacity?.takeIf { it > 0 }?.toString().orEmpty()) }
    var price by remember { mutableStateOf(event?.price ?: "") }
    // New events default to public. The flag is sent back as 1 or 0.
    var isPublic by remember { mutableStateOf((event?.isPublic ?: 1) == 1) }
    var priceInfo by remember { mutableStateOf(true) }

    // Valgt bilde som venter på beskjæring.
    var cropImage by remember { mutableStateOf<ImageBitmap?>(null) }
    // Ferdig beskåret forsidebilde.
    var coverImage by remember { mutableStateOf<ImageBitmap?>(null) }
    var imageError by remember { mutableStateOf<String?>(null) }

    var saving by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    var saved by remember { mutableStateOf<EventSaved?>(null) }
    var copied by remember { mutableStateOf(false) }

    // «Kopiert»-merket forsvinner av seg selv etter to sekunder.
    LaunchedEffect(copied) {
        if (copied) {
            delay(2000L)
            copied = false
        }
    }

    // Lengden arrangementet allerede har, kommer med i lista selv om den ikke er et standardvalg.
    val lengths = remember(event?.minutes) {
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

    // A null uri means the user cancelled the picker. Decoding runs on the IO dispatcher. If the
    // stream can't be opened or decoded, cropImage stays null and no crop sheet appears.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            cropImage = withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    ?.asImageBitmap()
            }
        }
    }

    // Copying the state to a local val lets the null check smart-cast it.
    val cropSource = cropImage
    if (cropSource != null) {
        // The crop sheet stays up as long as cropImage is set. Both callbacks clear cropImage, so
        // either one closes the sheet. Cancelling leaves any earlier cover image in place.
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

    // Dismissing is ignored while a save is running, in line with the disabled close button. This
    // keeps the dialog open until the result arrives.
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

                // Once a save succeeds, the link stays on screen for the rest of the dialog's
                // life, even after further edits.
                val done = saved
                if (done != null) {
                    Text("Aktiviteten er lagret.", fontWeight = FontWeight.SemiBold)
                    TextButton(onClick = {
                        val clipboard = context.getSystemService(ClipboardManager::class.java)
                        clipboard?.setPrimaryClip(ClipData.newPlainText("lenke", done.url))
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

                TextButton(onClick = { showPick = true }) {
                    Text(day)
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Adding a full day before subtracting keeps the value non-negative, since
                    // Kotlin's % keeps the sign of the left operand. For example, 0 becomes (0 +
                    // 1440 − 15) % 1440 = 1425, which is 23:45.
                    TextButton(onClick = { startMin = (startMin + 24 * 60 - 15) % (24 * 60) }) { Text("−") }
                    // The hour is not zero-padded, so 570 shows as "9:30". Only the minutes get
                    // two digits.
                    Text("${startMin / 60}:${(startMin % 60).toString().padStart(2, '0')}")
                    // This wraps forward past midnight. For example, 23:45 is 1425, and (1425 +
                    // 15) % 1440 = 0, which is 0:00.
                    TextButton(onClick = { startMin = (startMin + 15) % (24 * 60) }) { Text("+") }
                }

                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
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
                    people.forEach { user ->
                        FilterChip(
                            selected = selectedInstructor == user.id,
                            onClick = { selectedInstructor = user.id },
                            label = { Text(user.name) }
                        )
                    }
                }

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
                    Switch(checked = priceInfo, onCheckedChange = { priceInfo = it })
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Offentlig", modifier = Modifier.weight(1f))
                    Switch(checked = isPublic, onCheckedChange = { isPublic = it })
                }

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
                            // The state changes run on the composition's scope, so they happen on
                            // the main thread. saving is reset after both success and a caught
                            // failure.
                            saving = true
                            err = null
                            try {
                                saved = store.saveEvent(
                                    event?.id,
                                    title,
                                    about,
                                    day,
                                    "${startMin / 60}:${(startMin % 60).toString().padStart(2, '0')}",
                                    minutes,
                                    selectedArea,
                                    selectedInstructor,
                                    cap.toIntOrNull() ?: 0,
                                    price,
                                    if (isPublic) 1 else 0,
                                    coverImage
                                )
                            } catch (e: Exception) {
                                // The fallback text covers exceptions that carry no message.
                                err = e.message ?: "Kunne ikke lagre"
                            }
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

        if (showPick) {
            // The sheet state is created inside the if, so it starts fresh each time the date
            // picker opens.
            val sheet = rememberModalBottomSheetState()
            ModalBottomSheet(
                onDismissRequest = { showPick = false },
                sheetState = sheet
            ) {
                // Picking a date closes the sheet in the same step.
                DatePage(day, onPick = { day = it; showPick = false })
            }
        }
    }
}
