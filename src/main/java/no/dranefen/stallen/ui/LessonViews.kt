package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import no.dranefen.stallen.BookingEntry
import no.dranefen.stallen.BookingSession
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.dayFormatter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Same wording and styling as the error card in InstructorHome; change both together to keep them
 * matching.
 */
@Composable
private fun ColumnScope.lessonsLoadErrorCard() =
    Text(
        "Fikk ikke hentet timene. Pr\u00f8v igjen om litt.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )

/**
 * An unknown or missing level gives null here, and `listOfNotNull` then drops it from the details
 * line.
 */
private val LEVEL = mapOf("ny" to "nybegynner", "litt" to "litt øvet", "ovet" to "øvet")

/** Én time med hvem som kommer. `canEdit` = den får velge hest og føre oppmøte. */
@Composable
fun LessonCard(
    store: FarmStore,
    s: BookingSession,
    canEdit: Boolean,
    onChanged: suspend () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val confirmed = s.coming
    val pending = s.waiting
    val areaName = store.state?.areas?.firstOrNull { it.id == s.area_id }?.name
    val avlyst = s.status == "cancelled"
    // Attendance and horse choice are offered only to editors, and never on cancelled sessions or
    // events.
    val visFrammote = canEdit && !avlyst && s.kind != "event"
    val begun = lessonBegun(s.day, s.start)
    // Egne hester, sortert på navn.
    val horses = remember(store.state?.users) {
        (store.state?.users ?: emptyList())
            .filter { !it.horse_name.isBlank() && it.external == 0 }
            .sortedBy { it.horse_name.lowercase(NB) }
    }
    var busyEntry by remember { mutableStateOf<Int?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var pickerFor by remember { mutableStateOf<BookingEntry?>(null) }

    // The popup is only composed while a rider is chosen. Its `pick` marks that entry busy, writes
    // the horse, reloads through `onChanged`, then clears the busy mark. The error string goes
    // back to the popup rather than to this card's `error`.
    pickerFor?.let { for_ ->
        HorsePickPopup(
            rider = for_.rider,
            horses = horses,
            selectedHorseId = for_.horse_id,
            pick = { hid ->
                busyEntry = for_.id
                val err = store.setHorse(for_.id, hid)
                onChanged()
                busyEntry = null
                err
            },
            onClose = { pickerFor = null },
        )
    }

    PaperCard {
        Row(verticalAlignment = Alignment.Bottom) {
            Text(s.span, color = Spec.tan, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
            if (avlyst) {
                Text(
                    "AVLYST",
                    color = Spec.alarm,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.2.sp,
                )
            } else {
                Text(
                    when {
                        // A private session is either free or booked: any confirmed entry at all
                        // makes it "Booket".
                        s.kind == "private" -> if (confirmed.isEmpty()) "Ledig" else "Booket"
                        // A capacity of 0 means there is no limit to show, so only the headcount
                        // is displayed.
                        s.capacity > 0 -> "${confirmed.size} av ${s.capacity}"
                        else -> "${confirmed.size} kommer"
                    },
                    color = Spec.ink.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            s.title,
            color = Spec.ink,
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Display,
            textDecoration = if (avlyst) TextDecoration.LineThrough else null,
            lineHeight = 26.sp,
        )
        areaName?.let {
            Spacer(Modifier.height(4.dp))
            Text(it, color = Spec.ink.copy(alpha = 0.55f), fontSize = 14.5.sp)
        }

        if (!avlyst) {
            Spacer(Modifier.height(8.dp))
            if (confirmed.isEmpty()) {
                Text("Ingen påmeldte ennå", color = Spec.ink.copy(alpha = 0.5f), fontSize = 14.5.sp)
            } else {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line))
                for (entry in confirmed) {
                    Spacer(Modifier.height(8.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top) {
                        // Prikken: rød = møtte ikke, gul = venter på svar, grønn = kommer.
                        val dot = when {
                            // A no-show (`attended == 0`) is checked first, so it shows red
                            // whatever the entry's status is. An entry with `attended` null,
                            // meaning not yet marked, never turns red.
                            entry.attended == 0 -> Spec.alarm
                            entry.status == "pending" -> Spec.signal
                            else -> Spec.forest
                        }
                        Box(
                            Modifier
                                .padding(top = 7.dp)
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(dot),
                        )
                        Column(Modifier.weight(1f)) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Bottom,
                            ) {
                                Text(entry.rider, color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                                entry.age?.let {
                                    Text("$it år", color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.sp)
                                }
                            }
                            // Blank notes and phone numbers are dropped, and the remaining parts
                            // are joined as "øvet · 912 34 567".
                            val details = listOfNotNull(
                                if (entry.status == "pending") "venter på svar fra stallen" else null,
                                LEVEL[entry.level],
                                entry.note.ifBlank { null },
                                entry.phone.ifBlank { null },
                            )
                            if (details.isNotEmpty()) {
                                Text(
                                    details.joinToString(" · "),
                                    color = Spec.ink.copy(alpha = 0.55f),
                                    fontSize = 13.5.sp,
                                    lineHeight = 19.sp,
                                )
                            }
                        }
                        // The horse chip appears only for confirmed entries on editable,
                        // non-cancelled, non-event cards, and only when the farm has at least one
                        // own horse to pick from.
                        if (visFrammote && entry.status == "confirmed" && horses.isNotEmpty()) {
                            val noHorse = entry.horse.isBlank()
                            Box(
                                Modifier
                                    .heightIn(min = 36.dp)
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(
                                        if (!noHorse) Spec.navy.copy(alpha = 0.1f)
                                        else Spec.ink.copy(alpha = 0.06f),
                                    )
                                    .clickable(enabled = busyEntry == null) {
                                        Haptic.tick()
                                        pickerFor = entry
                                    }
                                    .padding(horizontal = 11.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    if (!noHorse) entry.horse else "Hest",
                                    color = if (!noHorse) Spec.navy else Spec.ink.copy(alpha = 0.55f),
                                    fontSize = 13.5.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                    // The attendance buttons appear only once the start time has passed (`begun`),
                    // only on cards this user may edit, and only for confirmed entries.
                    if (visFrammote && entry.status == "confirmed" && begun) {
                        Spacer(Modifier.height(6.dp))
                        Row(
                            Modifier.padding(start = 17.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // While one write runs, `busyEntry` disables every horse chip and
                            // attendance button on this card. It is cleared only after `onChanged`
                            // has reloaded, so the buttons come back already showing the new
                            // state.
                            MarkButton("Møtte", entry.attended == 1, Spec.forest, busyEntry == null) {
                                scope.launch {
                                    busyEntry = entry.id
                                    // The result replaces `error` every time, so a successful
                                    // write (null) also clears an earlier message.
                                    error = store.setAttendance(entry.id, 1)
                                    onChanged()
                                    busyEntry = null
                                }
                            }
                            MarkButton("Møtte ikke", entry.attended == 0, Spec.alarm, busyEntry == null) {
                                scope.launch {
                                    busyEntry = entry.id
                                    error = store.setAttendance(entry.id, 0)
                                    onChanged()
                                    busyEntry = null
                                }
                            }
                        }
                    }
                }
            }
            if (pending.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    if (pending.size == 1) "1 på venteliste" else "${pending.size} på venteliste",
                    color = Spec.signal,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The hint appears as long as at least one confirmed entry exists on a begun, editable
            // session, whether or not it has been marked yet.
            if (visFrammote && begun && confirmed.any { it.status == "confirmed" }) {
                Spacer(Modifier.height(6.dp))
                Text(
                    "Timen har begynt — før oppmøtet.",
                    color = Spec.ink.copy(alpha = 0.45f),
                    fontSize = 13.sp,
                )
            }
        }

        error?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                it,
                color = Spec.alarm,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 19.sp,
                style = Balanced,
            )
        }
    }
}

/** Velg hest for en rytter. `pick` gir en feilmelding tilbake, eller null når det gikk. */
@Composable
private fun HorsePickPopup(
    rider: String,
    horses: List<FarmUser>,
    selectedHorseId: Int?,
    pick: suspend (Int?) -> String?,
    onClose: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    fun choose(id: Int?) {
        // This guard drops repeat taps while a pick is in flight. On success `busy` stays true
        // until the popup closes, so no second pick can start in between.
        if (busy) return
        busy = true
        error = null
        Haptic.tick()
        scope.launch {
            val err = pick(id)
            if (err != null) {
                error = err
                busy = false
            } else {
                onClose()
            }
        }
    }

    // Dismissing by tapping outside or pressing back is ignored while a pick is running.
    StallPopup({ if (!busy) onClose() }) {
        // `split` always returns at least one element, so `firstOrNull` never gives null here. For
        // "Kari Nordmann" the question reads "Hvilken hest rir Kari?".
        val firstName = rider.trim().split(" ").firstOrNull()
        Text(
            "Hvilken hest rir ${firstName ?: rider}?",
            color = Spec.ink,
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Display,
            lineHeight = 26.sp,
        )
        Spacer(Modifier.height(12.dp))
        Column(
            Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            for (user in horses) {
                HorseRow(
                    user.horse_name,
                    selectedHorseId != null && user.id == selectedHorseId,
                    !busy,
                ) { choose(user.id) }
            }
            // "Ingen hest" counts as selected exactly when the entry has no horse id, and picking
            // it sends null.
            HorseRow("Ingen hest", selectedHorseId == null, !busy) { choose(null) }
        }
        error?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = Spec.alarm, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, style = Balanced)
        }
        Spacer(Modifier.height(8.dp))
        Box(
            Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable(enabled = !busy, onClick = onClose),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "Avbryt",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
private fun HorseRow(label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) Spec.navy.copy(alpha = 0.1f) else Spec.ink.copy(alpha = 0.04f))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            color = Spec.ink,
            fontSize = 16.5.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        )
        Spacer(Modifier.weight(1f))
        if (selected) {
            Icon(Icons.Filled.Check, null, Modifier.size(18.dp), tint = Spec.navy)
        }
    }
}

/** Inngangen fra hjemskjermen: én linje om dagens timer, og et trykk åpner Timene. */
@Composable
fun LessonsEntryCard(store: FarmStore) {
    var apen by remember { mutableStateOf(false) }
    var linje by remember { mutableStateOf("Hvem som kommer, hesten og oppmøtet") }

    val dag = store.state?.day ?: store.today

    suspend fun count() {
        // When fetching fails, the function returns early and the card keeps its previous line
        // instead of showing zero counts.
        val sessions = store.bookingSessionsBetween(dag, dag) ?: return
        // Only open sessions that are not events are counted, which matches what `LessonsScreen`
        // lists.
        val open = sessions.filter { it.status == "open" && it.kind != "event" }
        // Riders counts confirmed entries only; pending entries are left out. For two open
        // sessions with 3 and 2 confirmed riders, the line reads "2 timer i dag · 5 ryttere".
        val riders = open.sumOf { session -> session.coming.count { it.status == "confirmed" } }
        // A rider still needs marking when the session has begun, the entry is confirmed, and
        // `attended` is still null.
        val toMark = open.filter { lessonBegun(it.day, it.start) }
            .sumOf { session -> session.coming.count { it.status == "confirmed" && it.attended == null } }
        linje = if (open.isEmpty()) {
            "Ingen timer i dag · hvem som kommer, hesten og oppmøtet"
        } else {
            (if (open.size == 1) "1 time" else "${open.size} timer") + " i dag · " +
                (if (riders == 1) "1 rytter" else "$riders ryttere") +
                (if (toMark > 0) " · oppmøte å føre" else "")
        }
    }

    // Because the effect is keyed on `apen`, closing the screen recounts. Attendance marked inside
    // the screen then shows up on this line right away. No count runs while the screen is open.
    LaunchedEffect(dag, apen) {
        if (!apen) count()
    }

    if (apen) LessonsScreen(store, onClose = { apen = false })

    PaperCard(
        Modifier.clickable {
            Haptic.tick()
            apen = true
        },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Spec.navy.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.School, null, Modifier.size(20.dp), tint = Spec.navy)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    "Timene",
                    color = Spec.ink,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Display,
                )
                Text(linje, color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.5.sp, lineHeight = 18.sp)
            }
            Icon(Icons.Filled.ChevronRight, null, Modifier.size(20.dp), tint = Spec.ink.copy(alpha = 0.35f))
        }
    }
}

// ── Eget vindu for alle timene ────────────────────────────────────────────

@Composable
fun LessonsScreen(store: FarmStore, onClose: () -> Unit) {
    // Only the "admin" and "ansvarlig" booking roles see and edit every session. Everyone else may
    // edit only the sessions where they are the instructor.
    val manager = store.state?.booking?.role in listOf("admin", "ansvarlig")
    var okter by remember { mutableStateOf<List<BookingSession>?>(null) }
    var ikkeLastet by remember { mutableStateOf(false) }

    // Beholder forrige liste når hentingen feiler.
    suspend fun load() {
        // On failure, an already loaded list is kept. `ikkeLastet` is set only when nothing has
        // ever loaded, so a brief network drop does not swap the list for the error card.
        val sist = store.bookingSessions()
        if (sist != null) {
            okter = sist
            ikkeLastet = false
        } else if (okter == null) {
            ikkeLastet = true
        }
    }

    val owner = LocalLifecycleOwner.current
    LaunchedEffect(owner) {
        // The sessions reload every time the lifecycle returns to STARTED, for example when the
        // app comes back from the background. Collection stops again below that state.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { load() }
    }

    val dag = store.state?.day ?: store.today

    Dialog(onClose, DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Column(
            Modifier
                .fillMaxSize()
                .background(Spec.paper)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(14.dp))
            CalHeader(
                "Timene",
                if (manager) "Alle timene de neste to ukene" else "Timene dine de neste to ukene",
                onClose,
            )
            Spacer(Modifier.height(12.dp))
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                // Events are never shown in this list. A null result means nothing has loaded yet.
                val liste = okter?.filter { it.kind != "event" }
                when {
                    // This order matters: "failed with nothing loaded" must be checked before the
                    // plain null case, or the spinner would show forever.
                    liste == null && ikkeLastet -> PaperCard {
                        Text(
                            "Kunne ikke hente timene. Sjekk forbindelsen.",
                            color = Spec.ink.copy(alpha = 0.7f),
                            fontSize = 16.sp,
                        )
                    }
                    liste == null -> Box(
                        Modifier.fillMaxWidth().padding(top = 30.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(26.dp),
                            color = Spec.navy,
                            strokeWidth = 2.5.dp,
                        )
                    }
                    liste.isEmpty() -> PaperCard {
                        Text(
                            if (manager) "Ingen timer de neste to ukene. Timene lages av de faste tidene på stallkontoret."
                            else "Du har ingen timer de neste to ukene.",
                            color = Spec.ink.copy(alpha = 0.7f),
                            fontSize = 16.sp,
                            lineHeight = 22.sp,
                            style = Balanced,
                        )
                    }
                    else -> {
                        // Days in "yyyy-MM-dd" and times in "HH:mm" sort lexically in time order.
                        // `groupBy` keeps first-seen order, so days come out ascending and each
                        // day's sessions stay sorted by start time.
                        val dager = liste.sortedWith(compareBy({ it.day }, { it.start }))
                            .groupBy { it.day }
                        dager.forEach { (dagDato, okterDenDagen) ->
                            Spacer(Modifier.height(6.dp))
                            Text(
                                lessonDayLabel(dagDato, dag),
                                color = Spec.tan,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.4.sp,
                            )
                            Spacer(Modifier.height(8.dp))
                            okterDenDagen.forEach { okt ->
                                LessonCard(
                                    store,
                                    okt,
                                    canEdit = manager || okt.instructor_id == store.me?.id,
                                    onChanged = { load() },
                                )
                                Spacer(Modifier.height(12.dp))
                            }
                        }
                    }
                }
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}

// ── Oppmøte ───────────────────────────────────────────────────────────────

@Composable
private fun MarkButton(
    text: String,
    selected: Boolean,
    farge: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        Modifier
            .heightIn(min = 40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) farge else Spec.ink.copy(alpha = 0.06f))
            .clickable(enabled = enabled) {
                Haptic.tick()
                onClick()
            }
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) Color.White else Spec.ink.copy(alpha = 0.7f),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * The date and time are read as Oslo wall-clock time, whatever the device's time zone is. The day
 * is expected as "yyyy-MM-dd" and the start as "HH:mm".
 */
fun lessonBegun(day: String, start: String): Boolean {
    val f = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    f.timeZone = TimeZone.getTimeZone("Europe/Oslo")
    // An unparsable day or time counts as not begun, so no attendance buttons are shown for it.
    val dato = runCatching { f.parse("$day $start") }.getOrNull() ?: return false
    // A start time exactly equal to now already counts as begun.
    return dato.getTime() <= System.currentTimeMillis()
}

fun lessonDayLabel(day: String, today: String): String {
    // A day that cannot be parsed is shown as the raw string.
    val date = runCatching { dayFormatter().parse(day) }.getOrNull() ?: return day
    val f = SimpleDateFormat("EEEE d. MMMM", NB).apply { timeZone = TimeZone.getTimeZone("Europe/Oslo") }
    val navn = f.format(date).uppercase()
    // The label compares the raw day strings, so `today` must use the same "yyyy-MM-dd" form as
    // `day`. For today the label reads like "I DAG · MANDAG 3. MARS".
    return when (day) {
        today -> "I DAG · $navn"
        CalDate.add(today, 1) -> "I MORGEN · $navn"
        else -> navn
    }
}
