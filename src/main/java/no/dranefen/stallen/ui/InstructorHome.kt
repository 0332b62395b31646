package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import no.dranefen.stallen.BookingSession
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.dayFormatter
import no.dranefen.stallen.display
import java.text.DateFormat
import java.util.TimeZone

/**
 * Shown when the coming two weeks hold no lessons for this instructor.
 */
@Composable
private fun ColumnScope.noLessonsMessageCard() =
    Text(
        "Du har ingen timer de neste to ukene.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )

/**
 * Shown when lessons could not be fetched; it suggests trying again later rather than offering a
 * retry action.
 */
@Composable
private fun ColumnScope.lessonsLoadErrorCard() =
    Text(
        "Fikk ikke hentet timene. Pr\u00f8v igjen om litt.",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 16.sp,
    )

/** The instructor dashboard: their own lessons grouped by day, plus the
 *  emergency chips and banners. */
@Composable
fun InstructorHome(store: FarmStore) {
    // A freshly triggered HEST LØS / SOS runs its countdown before anything
    // else is shown.
    store.alarmCountdown?.let { emergency ->
        AlarmCountdown(store = store, kind = emergency,
            onDone = { store.alarmCountdown = null })
        // Nothing else on the dashboard is composed while the countdown is running.
        return
    }

    val state: FarmState? = store.state

    var selectedAlarmId by remember { mutableStateOf<String?>(null) }
    // null = still loading; an empty list = no lessons.
    var sessionsState by remember { mutableStateOf<List<BookingSession>?>(null) }
    var failedState by remember { mutableStateOf(false) }
    var logoutOpen by remember { mutableStateOf(false) }
    var deleteOpen by remember { mutableStateOf(false) }

    // Fetch the lessons on appear and then every minute.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the server day, so polling restarts and refetches when the farm's day rolls over or
    // the state first arrives. sessionsState is not reset, so the last list stays visible during
    // the refetch.
    LaunchedEffect(state?.day, lifecycleOwner) {
        // There is nothing to fetch until the farm state exists. The effect reruns once state.day
        // turns non-null.
        if (state == null) return@LaunchedEffect
        // With CREATED as the target state the block starts at once and is cancelled only when
        // the effect leaves composition or the owner is destroyed (DESTROYED as the target never
        // starts it). Polling therefore carries on while the screen is in the background, not just
        // while it is resumed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            while (true) {
                val list = store.bookingSessions()
                if (list != null) {
                    sessionsState = list
                    failedState = false
                } else if (sessionsState == null) {
                    failedState = true
                }
                delay(60_000L)
            }
        }
    }

    val farmName: String = state?.farm?.name ?: "Stallen"
    // Prefer the name from the farm state, then the logged-in user.
    val rawName: String = (state?.me?.name ?: store.me?.name ?: "")
    // A blank or whitespace name gives "", which selects the generic subtitle. For example, " Kari
    // Nordmann " gives "Kari".
    val firstName: String = rawName.trim().split(" ").firstOrNull() ?: ""
    // Server-local "today", used for the day labels.
    val serverDay: String = state?.day ?: ""

    Spec.let { spec ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(spec.paper)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(modifier = Modifier.height(30.dp))
            Row(verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(farmName, color = spec.ink, fontSize = 30.sp, fontWeight = FontWeight.SemiBold,
                        fontFamily = display, lineHeight = 34.sp)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        if (firstName.isEmpty()) "Timene dine" else "Hei, $firstName — her er timene dine",
                        color = spec.ink.copy(alpha = 0.6f), fontSize = 16.sp,
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                AlarmChip(text = "HEST LØS", color = spec.signal) { startHestlosCountdown(store) }
                Spacer(modifier = Modifier.width(6.dp))
                AlarmChip(text = "SOS", color = spec.alarm) { startSosCountdown(store) }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Pending emergencies first.
            store.pendingAlarms.firstOrNull()?.let { pending ->
                PendingAlarmBanner(store = store, kind = pending.kind)
                Spacer(modifier = Modifier.height(12.dp))
            }

            // Only the first active alarm gets a banner. The banner shows the cancel button only
            // when the alarm is the user's own.
            state?.alarms?.firstOrNull()?.let { alarm ->
                val what = when (alarm.kind) {
                    "hestlos" -> "HEST LØS"
                    "brann" -> "BRANN"
                    "sos" -> "SOS"
                    else -> "HEST LØS"
                }
                // This is false when the user is unknown, so the cancel button only shows for the
                // alarm's own reporter.
                val isMine = store.me?.let { alarm.user_id == it.id } == true
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (alarm.kind == "hestlos") spec.signal else spec.alarm)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Warning, contentDescription = null,
                            modifier = Modifier.size(20.dp), tint = spec.cream)
                        Text(
                            if (isMine) "$what — du slo alarm kl. ${clockOf(alarm.at)}"
                            else "$what på gården — meldt av ${alarm.name} kl. ${clockOf(alarm.at)}",
                            color = spec.cream, fontSize = 15.5.sp, fontWeight = FontWeight.SemiBold,
                            lineHeight = 21.sp, style = balanced,
                        )
                    }
                    if (isMine) {
                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .clip(RoundedCornerShape(22.dp))
                                .background(Color.White.copy(alpha = 0.22f))
                                .clickable {
                                    Haptic.tick()
                                    // This does not cancel the alarm yet; it opens the
                                    // swipe-to-confirm popup further down.
                                    selectedAlarmId = alarm.id
                                }
                                .padding(horizontal = 16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("AVBLÅS", color = spec.cream, fontSize = 13.5.sp,
                                fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            state?.farm?.let { farm ->
                if (farm.biosecurity == 1) {
                    biosecurityBanner(farm)
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }

            // The instructor's own lessons.
            val sessions = sessionsState
            // Order matters here: failure is checked before loading, because both have sessions ==
            // null.
            if (sessions == null && failedState) {
                PaperCard {
                    Text("Kunne ikke laste timene dine")
                }
            } else if (sessions == null) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(26.dp), color = spec.navy,
                        strokeWidth = 2.5.dp)
                }
            } else if (sessions.isEmpty()) {
                PaperCard {
                    Text("Ingen timer i dag")
                }
            } else {
                // Ordering by day and then start time lets the LinkedHashMap below keep days in
                // chronological order. Lessons within each day stay ordered by start time.
                val sorted = sessions.sortedWith(compareBy({ it.day }, { it.start }))
                val byDay = LinkedHashMap<String, MutableList<BookingSession>>()
                for (s in sorted) byDay.getOrPut(s.day) { mutableListOf() }.add(s)
                for ((day, items) in byDay) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(dayLabel(day, serverDay), color = spec.tan, fontSize = 12.5.sp,
                        fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    for (item in items) {
                        LessonCard(
                            store = store,
                            s = item,
                            canEdit = true,
                            onChanged = {
                                val list = store.bookingSessions()
                                if (list != null) sessionsState = list
                            },
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }

            // Role note at the bottom.
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                "Du er lagt inn som instruktør. Stallen styrer timene og påmeldingene — du fører hesten og oppmøtet.",
                color = spec.ink.copy(alpha = 0.5f), fontSize = 13.5.sp, lineHeight = 19.sp, style = balanced,
            )

            // Account actions — smaller, lighter.
            Row(
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            logoutOpen = true
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("Logg ut", color = spec.navy, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            deleteOpen = true
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("Slett kontoen min", color = spec.alarm, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    // ---- Popups ----

    selectedAlarmId?.let { id ->
        ConfirmPopup(
            title = "Avblåse alarmen?",
            message = "Den forsvinner fra alles skjerm, og ingen får flere varsler om den.",
            confirmLabel = "Skyv for å avblåse",
            icon = Icons.Filled.NotificationsOff,
            color = Spec.alarm,
            action = { store.clearAlarm(alarmId = id) },
            onClose = { selectedAlarmId = null },
        )
    }

    if (logoutOpen) {
        ConfirmPopup(
            title = "Logge ut?",
            message = "Du logger inn igjen med mobilnummeret ditt.",
            confirmLabel = null,
            buttonLabel = "Logg ut",
            icon = Icons.AutoMirrored.Filled.Logout,
            color = Spec.navy,
            action = { store.logout(); null },
            onClose = { logoutOpen = false },
        )
    }

    if (deleteOpen) {
        // This falls back to the word "stallen" when no farm state has loaded.
        val farmWord = state?.farm?.name ?: "stallen"
        ConfirmPopup(
            title = "Slette kontoen din?",
            message = "Innloggingen din hos $farmWord slettes. Timene du står på, blir stående uten instruktør.",
            confirmLabel = "Skyv for å slette",
            icon = Icons.Filled.Delete,
            color = Spec.alarm,
            action = { store.deleteMe() },
            onClose = { deleteOpen = false },
        )
    }

}

private fun startHestlosCountdown(store: FarmStore) {
    // Setting this makes InstructorHome show only the countdown on the next recomposition.
    store.alarmCountdown = "hestlos"
}

private fun startSosCountdown(store: FarmStore) {
    store.alarmCountdown = "sos"
}

private fun clockOf(at: Double): String {
    // A new formatter is built on every call because SimpleDateFormat is not thread-safe. The zone
    // is fixed to Europe/Oslo so times match the farm's clock whatever the device zone is.
    val f = java.text.SimpleDateFormat("HH.mm", NB)
    f.timeZone = TimeZone.getTimeZone("Europe/Oslo")
    // at is read as epoch milliseconds. Any fractional part is truncated.
    return f.format(java.util.Date(at.toLong()))
}

// --- Dine timer logic ------------------------------------------------------

/** "I DAG · MANDAG 3. JUNI" / "I MORGEN · …" / "TORSDAG 5. JUNI". */
private fun dayLabel(day: String, today: String): String {
    val f: DateFormat = dayFormatter()
    // If the day string does not parse, it is shown raw instead of throwing.
    val d = runCatching { f.parse(day) }.getOrNull() ?: return day
    val fmt = java.text.SimpleDateFormat("EEEE d. MMMM", NB)
    fmt.timeZone = TimeZone.getTimeZone("Europe/Oslo")
    val name = fmt.format(d).uppercase()
    // The "today" check compares raw strings, so both values must use the dayFormatter format.
    if (day == today) return "I DAG · $name"
    val tomorrowStr = runCatching {
        // Adding 25 hours rather than 24 keeps the result on the next calendar day even when a DST
        // change makes that day 23 or 25 hours long. The formatter keeps only the date, so the
        // extra hour is dropped. For example, midnight plus 25 h is 01:00 next day, which formats
        // as the next date.
        f.parse(today)?.let { t -> f.format(java.util.Date(t.time + 25L * 3_600_000L)) }
    }.getOrNull()
    // If today fails to parse, tomorrowStr is null and never equals day, so only the plain name is
    // shown.
    if (tomorrowStr == day) return "I MORGEN · $name"
    return name
}
