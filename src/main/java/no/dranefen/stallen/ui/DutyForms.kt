/*
 * Compose popups for the stable's duty calendar. One shows an opened calendar item (a weekend
 * duty, a single swapped feeding or an event) and lets permitted users remove it with a slide
 * control. The others create an event, register a weekend or swap one feeding. Each popup keeps
 * its own remembered form state. On submit it sets a saving flag and launches a coroutine that
 * calls a FarmStore method returning a Boolean; it closes on true, shows a failure on false, then
 * clears saving. PeopleList, StepChooser and dutyPeople are the shared pieces, and eventWhen and
 * weekendLabel format the dates shown.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.Notes
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.Collator
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.launch
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * Shows the facts of one opened calendar item and, only when canDelete holds, a slide-to-remove
 * control that calls the store method matching the item's kind.
 */
@Composable
fun CalOpenedPopup(store: FarmStore, opened: CalOpened, onClose: () -> Unit) {
    var error by remember { mutableStateOf<String?>(null) }
    var saving by remember { mutableStateOf(false) }
    // Keys the slider so it can be reset.
    var slideKey by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Looks up the signed-in user's full FarmUser entry by id. It is null when there is no state,
    // no signed-in user or no matching entry, and in each of those cases every branch of canDelete
    // below evaluates to false.
    val me = store.state?.users?.firstOrNull { u -> store.me.let { it != null && u.id == it.id } }
    val title = when (opened) {
        is CalOpened.Weekend -> "Helgevakt"
        is CalOpened.Swap -> opened.meal.label
        is CalOpened.Event -> opened.event.title
    }
    // Events always get a date row; the note and author rows are added only when those strings are
    // non-blank, so an event can show a single fact.
    val facts: List<Pair<ImageVector, String>> = when (opened) {
        is CalOpened.Weekend -> listOf(
            Icons.Rounded.CalendarMonth to weekendLabel(opened.friday),
            Icons.Rounded.Person to opened.name,
        )
        is CalOpened.Swap -> listOf(
            Icons.Rounded.CalendarMonth to CalDate.long(opened.day).replaceFirstChar { it.uppercase() },
            Icons.Rounded.Person to "${opened.name} tar denne fôringen",
        )
        is CalOpened.Event -> buildList {
            add(Icons.Rounded.CalendarMonth to eventWhen(opened.event.at))
            if (opened.event.note.isNotBlank()) add(Icons.AutoMirrored.Rounded.Notes to opened.event.note)
            if (opened.event.author.isNotBlank()) add(Icons.Rounded.Edit to "Lagt inn av ${opened.event.author}")
        }
    }
    // Weekends need is_admin == 1 and swaps need canManageAll. Events allow admins or the owner.
    // Ownership is decided by user_id when it is set; only when user_id is null does a non-blank
    // author equal to the current user's name count.
    val canDelete = when (opened) {
        is CalOpened.Weekend -> (me?.is_admin ?: 0) == 1
        is CalOpened.Swap -> me?.canManageAll == true
        is CalOpened.Event -> (me?.is_admin ?: 0) == 1 || run {
            val ownerId = opened.event.user_id
            if (ownerId != null) me != null && ownerId == me.id
            else opened.event.author.isNotBlank() && opened.event.author == me?.name
        }
    }

    StallPopup(onClose) {
        StallPopupScroll {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                CalHeader(title = title, sub = "", onClose = onClose)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(11.dp))
                        .background(Spec.field)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    facts.forEach { (icon, text) -> CalFact(icon, text) }
                }

                error?.let { CalFailure(it) }

                if (canDelete) {
                    key(slideKey) {
                        SlideToConfirm(
                            "SKYV FOR Å FJERNE",
                            Spec.alarm,
                        ) {
                            // The saving guard drops confirmations while a removal is running.
                            // lastError is cleared first so that the value read after a failure
                            // belongs to this call only.
                            if (!saving) {
                                saving = true
                                error = null
                                store.lastError = null
                                scope.launch {
                                    // Weekend and swap removals pass null as the person plus a
                                    // trailing true; events are removed by id. Every branch yields
                                    // the Boolean done.
                                    val done = when (opened) {
                                        is CalOpened.Weekend -> store.setWeekendNow(opened.friday, null, true)
                                        is CalOpened.Swap -> store.setOverrideNow(opened.day, opened.meal, null, true)
                                        is CalOpened.Event -> store.deleteEventNow(opened.event.id)
                                    }
                                    saving = false
                                    if (done) {
                                        onClose()
                                    } else {
                                        // If the store left lastError null, no failure text
                                        // appears, but the slider is still reset.
                                        error = store.lastError
                                        // Changing the key recreates SlideToConfirm with fresh
                                        // internal state, so after a failed removal it can be slid
                                        // again.
                                        slideKey += 1
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Form for a new event with title, day, time of day and an optional note. The day comes from the
 * month grid and the time from two steppers over minutes since midnight.
 */
@Composable
fun NewEventPopup(store: FarmStore, initialDay: String, onClose: () -> Unit) {
    // Created once per popup: "e" plus the first 15 hex characters of a dash-free UUID, 16
    // characters in all. Every save attempt from this popup passes the same id to addEventNow.
    val eid = remember { "e" + UUID.randomUUID().toString().replace("-", "").take(15) }
    var title by remember { mutableStateOf("") }
    var day by remember { mutableStateOf(initialDay) }
    var picking by remember { mutableStateOf(false) }
    // The default is the next whole hour in OSLO's zone, capped at 20, stored as minutes since
    // midnight. At 14:35 it gives 15 × 60 = 900 (15:00); at 22:10 or 23:50 the cap gives 1200
    // (20:00).
    var minutes by remember {
        mutableIntStateOf(minOf(Calendar.getInstance(OSLO)[Calendar.HOUR_OF_DAY] + 1, 20) * 60)
    }
    var note by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    StallPopup(onClose) {
        CalHeader(title = "Ny begivenhet", sub = "", onClose = onClose)
        Spacer(Modifier.height(14.dp))

        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .heightIn(max = 470.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Editing the title clears an earlier failure message.
            CalField("Hva skjer?", title) {
                title = it
                failed = false
            }

            // Tapping the date row toggles the month grid; the icon tint shows whether it is open.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 46.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Spec.field)
                    .clickable {
                        Haptic.tick()
                        picking = !picking
                    }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Når", color = Spec.ink.copy(alpha = 0.6f), fontSize = 15.sp)
                Spacer(Modifier.width(12.dp))
                OneLine(CalDate.long(day), 16f, FontWeight.Medium, Spec.ink, Modifier.weight(1f), align = TextAlign.End)
                Spacer(Modifier.width(10.dp))
                Icon(
                    Icons.Rounded.CalendarMonth,
                    "Velg dag",
                    Modifier.size(21.dp),
                    tint = if (picking) Spec.navy else Spec.ink.copy(alpha = 0.55f),
                )
            }

            if (picking) {
                // The grid gets store.today as well as the chosen day. Picking a day updates it
                // but leaves the grid open.
                CalMonthGrid(day, store.today) { day = it }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Moves the hour by 60 while keeping the minutes, and only while the result stays
                // within 0..1439. For example, 00:30 cannot go back and 23:15 cannot go forward.
                CalStep(
                    "%02d".format(minutes / 60),
                    "Time",
                    Modifier.weight(1f),
                    { if (minutes >= 60) minutes -= 60 },
                    { if (minutes + 60 < 1440) minutes += 60 },
                )
                // Minute steps snap to quarter hours and may cross the hour. Back goes to the
                // previous multiple of 15 strictly below: 607 gives ((621 / 15) − 1) × 15 = 600,
                // and 0 gives −15, clamped to 0. Forward goes to the next multiple strictly above:
                // 607 gives 615. From 1430 (23:50) forward would give 1440, so it is ignored.
                CalStep(
                    "%02d".format(minutes % 60),
                    "Minutt",
                    Modifier.weight(1f),
                    { minutes = maxOf(0, ((minutes + 14) / 15 - 1) * 15) },
                    {
                        val next = (minutes / 15 + 1) * 15
                        if (next < 1440) minutes = next
                    },
                )
            }

            CalField("Notat (valgfritt)", note, 2, 4) { note = it }
        }
        Spacer(Modifier.height(14.dp))

        if (failed) {
            CalFailure("Ble ikke lagt til. Sjekk nettet og prøv igjen.")
            Spacer(Modifier.height(14.dp))
        }

        // Without a non-blank title, only a hint bar is shown instead of the save button.
        if (title.isBlank()) {
            QuietBar("Skriv hva som skjer")
        } else {
            StallenButton(if (saving) "Lagrer …" else "Legg til", enabled = !saving) {
                if (!saving) {
                    saving = true
                    failed = false
                    // The timestamp is computed before launching, so later edits do not change it.
                    // An unparseable day falls back to LocalDate.now(). The minutes become a local
                    // time, for example 630 gives 10:30, which is read in OSLO's zone and
                    // converted to epoch milliseconds.
                    val at = (CalDate.date(day) ?: LocalDate.now())
                        .atTime(minutes / 60, minutes % 60)
                        .atZone(OSLO.toZoneId())
                        .toInstant()
                        .toEpochMilli()
                    scope.launch {
                        // saving is reset only after addEventNow returns, which keeps the button
                        // disabled through the whole call. A repeated tap is ignored by the guard
                        // above.
                        if (store.addEventNow(title, at, note, eid)) {
                            onClose()
                        } else {
                            failed = true
                        }
                        saving = false
                    }
                }
            }
        }
    }
}

/**
 * Registers a person for one of nine upcoming weekends, identified by their Friday. Choosing a
 * weekend that already has someone shows a note that it will be replaced.
 */
@Composable
fun RegisterWeekendPopup(store: FarmStore, onClose: () -> Unit) {
    val today = CalDate.date(store.today) ?: LocalDate.now()
    // Recomputed only when store.today changes. From Monday to Thursday the loop walks forward to
    // Friday; a Wednesday gives the Friday two days later. The list holds nine LocalDate strings,
    // seven days apart.
    val upcoming = remember(store.today) {
        // This weekend's Friday on Saturday or Sunday, otherwise the coming one.
        var friday = today.let { t ->
            when (t.dayOfWeek) {
                DayOfWeek.SATURDAY -> t.minusDays(1)
                DayOfWeek.SUNDAY -> t.minusDays(2)
                else -> t
            }
        }
        while (friday.dayOfWeek != DayOfWeek.FRIDAY) friday = friday.plusDays(1)
        (0 until 9).map { friday.plusDays(it * 7L).toString() }
    }
    // weekend is an index into upcoming, which always has nine entries. me is the chosen person's
    // id, not the signed-in user.
    var weekend by remember { mutableIntStateOf(0) }
    var me by remember { mutableStateOf<Int?>(null) }
    var saving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val friday = upcoming[weekend]
    // The existing weekend record for the shown Friday, if any. setWeekendNow is called the same
    // way whether or not one exists.
    val taken = store.state?.weekends?.firstOrNull { it.friday == friday }

    StallPopup(onClose) {
        CalHeader(title = "Registrer helg", sub = "", onClose = onClose)
        Spacer(Modifier.height(14.dp))

        StepChooser(
            label = weekendLabel(friday),
            canBack = weekend > 0,
            canForward = weekend < upcoming.lastIndex,
            backDesc = "Forrige helg",
            forwardDesc = "Neste helg",
            onBack = {
                weekend -= 1
                failed = false
            },
            onForward = {
                weekend += 1
                failed = false
            },
        )

        if (taken != null) {
            Spacer(Modifier.height(8.dp))
            OneLine("Helga har ${taken.name} nå — den byttes.", 14f, FontWeight.Medium, Spec.ink.copy(alpha = 0.65f))
        }
        Spacer(Modifier.height(10.dp))

        // Receives this popup's ColumnScope so the list can take a weight inside the popup column.
        PeopleList(this, dutyPeople(store), me) { id ->
            me = id
            failed = false
        }
        Spacer(Modifier.height(14.dp))

        if (failed) {
            CalFailure("Fikk ikke registrert helga. Sjekk nettet og prøv igjen.")
            Spacer(Modifier.height(14.dp))
        }

        val who = me
        if (who == null) {
            QuietBar("Velg hvem som tar helga")
        } else {
            StallenButton(if (saving) "Lagrer …" else "Registrer helg", enabled = !saving) {
                if (!saving) {
                    saving = true
                    failed = false
                    scope.launch {
                        if (store.setWeekendNow(friday, who)) {
                            onClose()
                        } else {
                            failed = true
                        }
                        saving = false
                    }
                }
            }
        }
    }
}

/**
 * Single-choice list of users. Tapping a row reports that user's id, and the row whose id equals
 * chosen is shown bold with a check icon.
 */
@Composable
internal fun PeopleList(
    column: ColumnScope,
    people: List<FarmUser>,
    chosen: Int?,
    onChosen: (Int) -> Unit,
) {
    with(column) {
        // weight(1f, fill = false) with a 300 dp cap lets a short list take only its own height
        // and a long one scroll, leaving room for the controls below it.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .heightIn(max = 300.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // The empty message appears only when there is nobody to choose from; no rows follow
            // it.
            if (people.isEmpty()) {
                Text("Ingen med innlogging i stallen ennå.", color = Spec.ink.copy(alpha = 0.5f), fontSize = 15.sp)
            }
            people.forEachIndexed { i, u ->
                val here = chosen != null && u.id == chosen
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 46.dp)
                        .clickable {
                            Haptic.tick()
                            onChosen(u.id)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OneLine(
                        u.name,
                        16.5f,
                        if (here) FontWeight.SemiBold else FontWeight.Normal,
                        Spec.ink,
                        Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(10.dp))
                    // Only the chosen row's icon has a description; unchecked icons are silent to
                    // accessibility services.
                    Icon(
                        if (here) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                        if (here) "Valgt" else null,
                        Modifier.size(22.dp),
                        tint = if (here) Spec.navy else Spec.ink.copy(alpha = 0.25f),
                    )
                }
                // Dividers go between rows only, never after the last one.
                if (i != people.lastIndex) CalLine()
            }
        }
    }
}

/**
 * A row with a back arrow, a centred label and a forward arrow. The caller decides whether each
 * direction is possible and what a step does.
 */
@Composable
internal fun StepChooser(
    label: String,
    canBack: Boolean,
    canForward: Boolean,
    backDesc: String,
    forwardDesc: String,
    onBack: () -> Unit,
    onForward: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Spec.field),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StepArrow(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, backDesc, canBack, onBack)
        OneLine(label, 17f, FontWeight.SemiBold, Spec.ink, Modifier.weight(1f), 0.8f, Display, TextAlign.Center)
        StepArrow(Icons.AutoMirrored.Rounded.KeyboardArrowRight, forwardDesc, canForward, onForward)
    }
}

@Composable
private fun StepArrow(icon: ImageVector, desc: String, enabled: Boolean, onTap: () -> Unit) {
    // The description sits on the clickable box and the icon itself has none. A disabled arrow
    // ignores taps and is drawn faint.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled) {
                Haptic.tick()
                onTap()
            }
            .semantics { contentDescription = desc },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon,
            null,
            Modifier.size(24.dp),
            tint = if (enabled) Spec.navy else Spec.ink.copy(alpha = 0.2f),
        )
    }
}

/**
 * Assigns one feeding on one day to a chosen person through setOverrideNow, without changing the
 * rest of that duty.
 */
@Composable
fun SwapRoundPopup(store: FarmStore, initialDay: String, onClose: () -> Unit) {
    val today = store.today
    // Never start on a day already lived.
    var day by remember { mutableStateOf(if (initialDay >= today) initialDay else today) }
    var meal by remember { mutableStateOf<String?>(null) }
    var me by remember { mutableStateOf<Int?>(null) }
    var saving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    val dutyMeals = store.dutyMeals
    // Null until a meal is picked, and also if the picked key is no longer among dutyMeals.
    val chosenMeal = dutyMeals.firstOrNull { it.key == meal }

    StallPopup(onClose) {
        CalHeader(title = "Bytt fôring", sub = "", onClose = onClose)
        Spacer(Modifier.height(6.dp))
        Text(
            "Bytter én enkelt fôring til noen andre\u00a0— resten av vakta står.",
            color = Spec.ink.copy(alpha = 0.6f),
            fontSize = 14.sp,
            lineHeight = 19.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(12.dp))

        // Back is disabled once the shown day reaches today; forward has no limit.
        StepChooser(
            label = CalDate.withLongWeekday(day).replaceFirstChar { it.uppercase() },
            canBack = day > today,
            canForward = true,
            backDesc = "Dagen før",
            forwardDesc = "Dagen etter",
            onBack = {
                day = CalDate.add(day, -1)
                failed = false
            },
            onForward = {
                day = CalDate.add(day, +1)
                failed = false
            },
        )
        Spacer(Modifier.height(8.dp))

        // One equal-width chip per duty meal; selecting one stores its key.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            dutyMeals.forEach { m ->
                CalChip(m.label, m.key == meal, Modifier.weight(1f)) {
                    meal = m.key
                    failed = false
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        PeopleList(this, dutyPeople(store), me) { id ->
            me = id
            failed = false
        }
        Spacer(Modifier.height(14.dp))

        if (failed) {
            CalFailure("Fikk ikke lagret byttet. Sjekk nettet og prøv igjen.")
            Spacer(Modifier.height(14.dp))
        }

        val who = me
        // The button needs both a meal and a person; otherwise the hint names what is still
        // missing.
        if (chosenMeal != null && who != null) {
            StallenButton(if (saving) "Lagrer …" else "Sett bytte", enabled = !saving) {
                if (!saving) {
                    saving = true
                    failed = false
                    scope.launch {
                        if (store.setOverrideNow(day, chosenMeal, who)) {
                            onClose()
                        } else {
                            failed = true
                        }
                        saving = false
                    }
                }
            }
        } else {
            QuietBar(
                if (chosenMeal != null) "Velg hvem som tar fôringen"
                else if (who != null) "Velg fôring"
                else "Velg fôring og hvem"
            )
        }
    }
}

/**
 * Lists the users who can be picked for duty: those with no managed_by, a non-blank name and
 * external not equal to 1. They are sorted with a collator for the NB locale at PRIMARY strength,
 * so case and accent differences do not affect the order.
 */
internal fun dutyPeople(store: FarmStore): List<FarmUser> {
    val collator = Collator.getInstance(NB).apply { strength = Collator.PRIMARY }
    return store.state?.users.orEmpty()
        .filter { it.managed_by == null && it.name.isNotBlank() && it.external != 1 }
        .sortedWith { a, b -> collator.compare(a.name, b.name) }
}

/**
 * Formats an instant as a long date plus time in OSLO's zone. The Double is truncated to whole
 * milliseconds, and the date is rebuilt as a zero-padded year-month-day string so CalDate.long can
 * format it. The time uses a dot, so 18:05 becomes "kl. 18.05".
 */
fun eventWhen(millis: Double): String {
    val c = Calendar.getInstance(OSLO, NB).apply { timeInMillis = millis.toLong() }
    val day = "%04d-%02d-%02d".format(
        c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    val time = "%02d.%02d".format(c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE])
    return "${CalDate.long(day).replaceFirstChar { it.uppercase() }} kl. $time"
}

/** Friday to Sunday; the first month is only named when the weekend spans two months. */
fun weekendLabel(friday: String): String {
    // A string that cannot be parsed is returned unchanged.
    val f = CalDate.date(friday) ?: return friday
    val s = f.plusDays(2)            // Sunday of the same weekend
    // Friday the 5th and Sunday the 7th give "5.–7." followed by one month abbreviation. Friday
    // the 30th and Sunday the 1st name both months: "30." and the first abbreviation, then "–1."
    // and the second.
    val left = if (f.monthValue == s.monthValue) "${f.dayOfMonth}."
               else "${f.dayOfMonth}. ${CalDate.monthAbbr(f.monthValue)}"
    return "$left–${s.dayOfMonth}. ${CalDate.monthAbbr(s.monthValue)}"
}
