/*
 * Draws the two registers of the admin area, the animal-keeping journal and the internal control,
 * with the spinners and labels they share. Each register keeps its report in a remembered holder
 * that a LaunchedEffect fills, keyed on an int counter. Adding a movement or a check opens a
 * sheet, and raising the counter afterwards makes the effect load the report again. Sheets keep
 * their fields in remembered holders and hand them to suspend helpers, with busy guarding the save
 * button. The small top-level functions set or flip one holder and return Unit as Any.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.PageIcon
import kotlinx.coroutines.launch
import no.dranefen.stallen.ChecksWrap
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.JournalReport
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * The journal's tall spinner, with 30 dp above and below and a tan tint, shown while the report
 * loads.
 */
@Composable
internal fun ColumnScope.tallLoadingCard() {
    Box(Modifier.fillMaxWidth().padding(vertical = 30.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), color = Spec.tan, strokeWidth = 2.dp)
    }
}

/**
 * Shown by JournalAdmin when the report has no movement rows. The text explains that use is
 * counted from the feed plans of horses at home, and that a bucket counts as its contents.
 */
@Composable
internal fun ColumnScope.emptyPeriodCard() {
    Text("Ingenting registrert i denne perioden.", color = Spec.ink, fontSize = 16.sp)
    Spacer(Modifier.height(6.dp))
    Text(
        "Forbruket regnes av f\u00f4rplanene for hestene som st\u00e5r hjemme. B\u00f8tta telles som innholdet sitt, ikke som \u00ab\u00e9n b\u00f8tte\u00bb.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 14.sp,
        style = balanced,
    )
}

/**
 * Spinner used by BookingAdmin and BiosecurityAdmin while their data loads.
 */
@Composable
internal fun ColumnScope.loadingCard() {
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    }
}

/**
 * Label of the facility number field in JournalAdmin.
 */
@Composable
internal fun facilityNumberLabel() {
    Text("Anleggsnummer fra Mattilsynet")
}

@Composable
internal fun noteLabel() {
    Text("Notat")
}

/**
 * Spinner shown by InternalControlAdmin under its cards until the checks have loaded.
 */
@Composable
internal fun ColumnScope.secondLoadingCard() {
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    }
}

// ── Dyreholdsjournal: movements in and out, open stays, the facility number ──

/** Opens the animal-keeping journal. */
fun onJournalToggle(state: MutableState<AdminPage>): Any { state.value = AdminPage.JOURNAL; return Unit }

/** Opens the internal control. */
fun internalControlToggle(state: MutableState<AdminPage>): Any { state.value = AdminPage.CONTROL; return Unit }

/** Opens or closes the sheet of a new movement. */
fun onMovementToggle(state: MutableState<Boolean>): Any { state.value = !state.value; return Unit }

/** Opens or closes the sheet of a new check. */
fun toggleCheckState(state: MutableState<Boolean>): Any { state.value = !state.value; return Unit }

/** Starts editing the facility number. */
fun journalBodyStep(state: MutableState<Boolean>): Any { state.value = true; return Unit }

@Composable
internal fun JournalAdmin(store: FarmStore, onBack: () -> Unit) {
    val data = remember { mutableStateOf<JournalReport?>(null) }
    // reload is the effect's key, and each increment loads the report again. It is raised after
    // the movement sheet closes and is also handed to saveJournalNr.
    val reload = remember { mutableIntStateOf(0) }
    val nr = remember { mutableStateOf("") }
    val nrProblem = remember { mutableStateOf<String?>(null) }
    val editingNr = remember { mutableStateOf(false) }
    val newMove = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // A null report leaves data as it was, so a failed first load keeps the spinner. Each load
    // also refills nr from the stored number, overwriting what was typed.
    LaunchedEffect(reload.intValue) {
        store.journalReport()?.let { data.value = it; nr.value = it.anleggsnr }
    }
    AdminShell("Dyreholdsjournal", onBack, store, subtitle = "Hester inn og ut av stallen, for Mattilsynet.") {
        val j = data.value
        // Until a report exists only the spinner card shows, and return@AdminShell ends the
        // content early.
        if (j == null) {
            PaperCard { tallLoadingCard() }
            return@AdminShell
        }
        PaperCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                iconContent()
                Spacer(Modifier.width(8.dp))
                Text("${j.horseCount} hester i stallen", color = Spec.ink, fontSize = 16.sp)
            }
            Spacer(Modifier.height(8.dp))
            // The field shows while editing, or when no number is stored yet.
            if (editingNr.value || j.anleggsnr.isEmpty()) {
                if (j.mustRegisterFarm) {
                    Text(
                        "Stallen må være registrert hos Mattilsynet og ha et anleggsnummer.",
                        color = Spec.alarm,
                        fontSize = 14.sp,
                        style = balanced,
                    )
                }
                androidx.compose.material3.OutlinedTextField(
                    nr.value,
                    { nr.value = it },
                    modifier = Modifier.fillMaxWidth().testTag("anleggsnr"),
                    label = { facilityNumberLabel() },
                    singleLine = true,
                )
                nrProblem.value?.let { CalFailure(it) }
                Spacer(Modifier.height(8.dp))
                StallenButton("Lagre anleggsnummeret", enabled = nr.value.isNotBlank()) {
                    // saveJournalNr gets nr, nrProblem, editingNr and reload to report its outcome
                    // through.
                    scope.launch { saveJournalNr(store, nr, nrProblem, editingNr, reload) }
                }
            } else {
                // Tapping the number row switches to the edit field.
                AdminListRow("Anleggsnummer ${j.anleggsnr}", "Trykk for å endre") { journalBodyStep(editingNr) }
            }
        }
        if (j.open.isNotEmpty()) {
            Eyebrow("Opphold som skal meldes")
            PaperCard {
                j.open.forEach { stay ->
                    val reported = stay.registered == 1
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(stay.horse_name, color = Spec.ink, fontSize = 16.sp)
                            // The deadline part shows only when register_by is set.
                            val due = stay.register_by?.let { " · meldes innen " + CalDate.full(it) } ?: ""
                            // The line turns alarm-red only for an overdue stay that is not yet
                            // reported.
                            Text(
                                "Inn ${CalDate.full(stay.day)} · ${stay.days} dager$due",
                                color = if (stay.overdue && !reported) Spec.alarm else Spec.ink.copy(alpha = 0.55f),
                                fontSize = 13.5.sp,
                            )
                        }
                        // The checkbox's new value is not used; reportJournalStay gets the current
                        // reported flag and the data holder.
                        Checkbox(
                            reported,
                            { scope.launch { reportJournalStay(store, stay, reported, data) } },
                            modifier = Modifier.testTag("registered:${stay.id}"),
                        )
                    }
                }
            }
        }
        Eyebrow("Forflytninger")
        PaperCard {
            if (j.rows.isEmpty()) emptyPeriodCard()
            j.rows.forEach { m ->
                val dir = if (m.direction == "inn") "Inn" else "Ut"
                // Direction "inn" reads "Inn" and any other value reads "Ut"; a blank reason or
                // place is left out of the detail.
                AdminListRow(
                    "$dir: ${m.horse_name}",
                    listOf(CalDate.full(m.day), m.reason, m.place).filter { it.isNotBlank() }.joinToString(" · "),
                    null,
                )
            }
        }
        StallenButton("Ny forflytning") { onMovementToggle(newMove) }
    }
    // The sheet's close both hides it and raises reload, so the journal loads again after saving
    // and after cancelling alike.
    if (newMove.value) MovementSheet(store) { newMove.value = false; reload.intValue++ }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MovementSheet(store: FarmStore, onClose: () -> Unit) {
    // Only users with a horse name are offered, and the first of them is chosen at the start.
    val horses = (store.state?.users ?: emptyList()).filter { it.horse_name.isNotBlank() }
    // With no horses the id is 0, which keeps Save disabled.
    val horseId = remember { mutableStateOf(horses.firstOrNull()?.id ?: 0) }
    val direction = remember { mutableStateOf("inn") }
    // The date starts as store.today and is free text; the label gives the expected ÅÅÅÅ-MM-DD
    // form.
    val day = remember { mutableStateOf(store.today) }
    val reason = remember { mutableStateOf("") }
    val place = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    val reported = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = "Ny forflytning") {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            horses.forEach { h -> CalChip(h.horse_name, horseId.value == h.id) { horseId.value = h.id } }
        }
        Spacer(Modifier.height(8.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            CalChip("Inn", direction.value == "inn") { direction.value = "inn" }
            CalChip("Ut", direction.value == "ut") { direction.value = "ut" }
        }
        AdminField("Dato (ÅÅÅÅ-MM-DD)", day.value, { day.value = it })
        AdminField("Årsak", reason.value, { reason.value = it })
        // The place label follows the direction: where the horse came from, or where it is going.
        AdminField(if (direction.value == "inn") "Kom fra" else "Skal til", place.value, { place.value = it })
        androidx.compose.material3.OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { noteLabel() })
        // The reported switch is offered only for "inn"; its value stays in state and is still
        // passed when the direction is "ut".
        if (direction.value == "inn") {
            AdminSwitchRow("Meldt til Mattilsynet", "Oppholdet er allerede registrert", reported.value) { reported.value = it }
        }
        failed.value?.let { CalFailure(it) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Lagre", enabled = !busy.value && horseId.value != 0) {
            busy.value = true
            scope.launch {
                // horseId and reported are passed as values, and the text fields and busy/failed
                // as holders, along with onClose.
                submitMovement(store, horseId.value, reported.value, onClose, direction, day, reason, place, note, busy, failed)
            }
        }
    }
}

// ── Internkontroll: checks of the stable ─────────────────────────────────────

private val CHECK_KINDS = listOf(
    "brann" to "Brannvern",
    "el" to "Elektrisk anlegg",
    "vann" to "Vann og drikkekar",
    "gjerder" to "Gjerder og hager",
    "annet" to "Annet",
)

@Composable
internal fun InternalControlAdmin(store: FarmStore, onBack: () -> Unit) {
    val checks = remember { mutableStateOf<ChecksWrap?>(null) }
    val adding = remember { mutableStateOf<String?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    // A null answer becomes an empty ChecksWrap, so the page leaves the loading state and every
    // kind reads as never checked.
    LaunchedEffect(reload.intValue) { checks.value = store.farmChecks() ?: ChecksWrap() }
    AdminShell("Internkontroll", onBack, store, subtitle = "Det dere har sjekket i stallen, og når.") {
        // One card per kind in CHECK_KINDS order; the latest row of that kind (the largest day)
        // gives the detail.
        CHECK_KINDS.forEach { (kind, label) ->
            val last = checks.value?.rows?.filter { it.kind == kind }?.maxByOrNull { it.day }
            PaperCard {
                AdminListRow(
                    label,
                    when {
                        // Before loading ends the detail is empty; afterwards it is "Ikke sjekket
                        // ennå", or the latest day with its note when the note is not blank.
                        checks.value == null -> ""
                        last == null -> "Ikke sjekket ennå"
                        else -> "Sist sjekket " + CalDate.full(last.day) + (if (last.note.isNotBlank()) " · " + last.note else "")
                    },
                ) { adding.value = kind }
            }
        }
        if (checks.value == null) PaperCard { secondLoadingCard() }
    }
    // CHECK_KINDS.first always finds the kind, since adding only takes values from that list. The
    // sheet closes in both cases, and the checks load again only when it reports success.
    adding.value?.let { kind ->
        CheckSheet(store, kind, CHECK_KINDS.first { it.first == kind }.second) { ok ->
            adding.value = null
            if (ok) reload.intValue++
        }
    }
}

@Composable
private fun CheckSheet(store: FarmStore, kind: String, label: String, onClose: (Boolean) -> Unit) {
    // The date starts as store.today. The button does not check the date text, which goes as typed
    // to submitCheckSheet.
    val day = remember { mutableStateOf(store.today) }
    val note = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Closing the sheet reports false, so no reload follows.
    StallenSheet(onClose = { onClose(false) }, title = label) {
        AdminField("Dato (ÅÅÅÅ-MM-DD)", day.value, { day.value = it })
        androidx.compose.material3.OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { noteLabel() })
        failed.value?.let { CalFailure(it) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Registrer sjekken", enabled = !busy.value) {
            busy.value = true
            scope.launch { submitCheckSheet(store, kind, onClose, day, note, busy, failed) }
        }
    }
}
