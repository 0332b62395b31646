/*
 * Draws the mucking board for one round. It works out which round to show and on which day, splits
 * the horses into groups, and shows a summary card, a box list and a week strip. The round is
 * either the one the user picked with a chip or the one `store.nextMuck()` returns. The day is
 * `store.today` unless the automatic round falls tomorrow. Present horses are counted with
 * `store.isFed` and can be bulk-marked with `store.markAllFed`. Each bulk mark opens a four-second
 * undo bar, and a finished round can be undone after a slide-to-confirm popup. Every horse tap in
 * the card and list sets `peekId`, which opens `HorsePeekCard` until it is closed.
 */
package no.dranefen.stallen.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Undo
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar
import kotlinx.coroutines.delay
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal
import no.dranefen.stallen.MinuteClock
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec
import no.dranefen.stallen.Type
import no.dranefen.stallen.display
import no.dranefen.stallen.undoMarkAllAfter

@Composable
fun MuckBoard(store: FarmStore) {
    // `muckMeal` holds the key of a round the user picked. Null means the board follows
    // `store.nextMuck()`, so it moves on as the clock advances.
    var muckMeal by remember { mutableStateOf<String?>(null) }
    MinuteClock.minute // tegnes på nytt hvert minutt

    val next = store.nextMuck()
    // If a picked key no longer resolves through `store.meal`, the board falls back to the next
    // round instead of showing the empty message.
    val meal = muckMeal?.let { store.meal(it) } ?: next?.meal

    if (meal == null) {
        Text(
            "Ingen møkkerunde satt opp ennå — admin legger den til under Måltider.",
            fontSize = Type.body,
            color = Spec.ink.copy(alpha = 0.6f),
        )
        return
    }

    // Only the automatic choice can point at tomorrow, so a picked round is always shown for
    // `store.today`. For example, with `muckMeal` null and `next.tomorrow` true, `atDay` becomes
    // `next.day`. `next` is checked for null again here because `isTomorrow` alone does not let
    // the compiler treat `next` as non-null.
    val isTomorrow = muckMeal == null && next != null && next.tomorrow
    val atDay = if (isTomorrow && next != null) next.day else store.today

    // Hesten som vises i kikkekortet
    var peekId by remember { mutableStateOf<Int?>(null) }

    // While `peekId` is set the peek card is composed here, and its close callback clears the id.
    peekId?.let { id ->
        HorsePeekCard(store, id, meal.key) { peekId = null }
    }

    // Hesteinndeling: bokser som møkkes av laget, borte, og de som møkker selv
    val allUsers = store.horses
    // Horses whose owners muck themselves are left out of the board and its counts. Away horses
    // are on the board but are not counted. Away self-muckers are in neither `away` nor `handles`,
    // so they are not listed.
    val board = allUsers.filter { !it.mucksSelf }
    val present = board.filter { !it.isAway }
    val away = board.filter { it.isAway }
    val handles = allUsers.filter { it.mucksSelf && !it.isAway }

    // Only present board horses count. With 5 present and 3 marked the board reads 3/5, whatever
    // the away horses' marks are.
    val fed = present.count { store.isFed(it.id, meal, atDay) }
    val headcount = present.size
    val duty = store.dutyFor(atDay, meal)

    // Angre «alle møkket»: lagret før/etter-tilstand og en teller som starter nedtellingen
    var undoIds by remember { mutableStateOf<List<Int>>(emptyList()) }
    var lastRound by remember { mutableStateOf<Meal?>(null) }
    var undoState by remember { mutableStateOf<FarmState?>(null) }
    var undoDay by remember { mutableStateOf("") }
    // Each increment changes the `LaunchedEffect` key. That cancels any running four-second timer
    // and starts a new one, so repeated taps keep the undo bar open for four seconds after the
    // last tap.
    var lastTapped by remember { mutableIntStateOf(0) }
    LaunchedEffect(lastTapped) {
        // The starting value 0 means no bulk mark has happened yet, so no timer is started on
        // first composition.
        if (lastTapped == 0) return@LaunchedEffect
        delay(4000)
        // Clearing `lastRound` hides the undo bar. `undoIds`, `undoState` and `undoDay` keep their
        // values until the next bulk mark overwrites them.
        lastRound = null
    }

    PaperCard {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                // The current time is read in the `OSLO` zone on every recomposition, so the
                // heading is recomputed whenever the board recomposes.
                val now = Calendar.getInstance(OSLO)
                val hour = now.get(Calendar.HOUR_OF_DAY).toDouble()
                val minute = now.get(Calendar.MINUTE)
                Eyebrow(
                    when {
                        muckMeal != null -> "Møkking"
                        isTomorrow -> "Neste møkking · i morgen"
                        // The hour is made fractional before it is compared with `meal.at_hour`.
                        // At 14:30 the value is 14 + 30/60 = 14.5.
                        minute / 60.0 + hour >= meal.at_hour -> "Møkking nå"
                        else -> "Neste møkking"
                    }
                )
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.Bottom) {
                    Icon(
                        painterResource(R.drawable.ic_broom),
                        null,
                        Modifier.size(20.dp),
                        tint = Spec.tan,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        meal.label,
                        color = Spec.ink,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = display,
                        maxLines = 1,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        meal.timeHint,
                        Modifier.padding(bottom = 5.dp),
                        color = Spec.ink.copy(alpha = 0.45f),
                        fontSize = 15.sp,
                    )
                }
            }
            // The counter turns forest green only when every present horse is marked and there is
            // at least one. A 0/0 count stays muted.
            Text(
                "$fed/$headcount",
                color = if (fed == headcount && headcount > 0) Spec.forest else Spec.ink.copy(alpha = 0.5f),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = display,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The row height is given in sp and converted to dp, so the duty line grows with the
        // user's font scale.
        Row(
            Modifier.height(with(LocalDensity.current) { 24.sp.toDp() }),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Rounded.Person,
                null,
                Modifier.size(14.dp),
                tint = if (duty != null) Spec.navy else Spec.ink.copy(alpha = 0.35f),
            )
            if (duty != null) {
                OneLine("Møkkevakt: $duty", 16f, FontWeight.Bold, Spec.navy, minScale = 0.85f)
            } else {
                Text(
                    "Ingen møkkevakt satt",
                    color = Spec.ink.copy(alpha = 0.45f),
                    fontSize = 15.sp,
                )
            }
        }
        // Rundevelger (flere møkkerunder)
        val muckMeals = store.muckMeals
        // The round selector appears only when more than one muck round exists.
        if (muckMeals.size > 1) {
            Spacer(Modifier.height(12.dp))
            // Up to four chips share the width through equal weights. With five or more, each chip
            // takes its natural width and the strip scrolls sideways.
            val fits = muckMeals.size <= 4
            Row(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(9.dp))
                    .background(Spec.leatherInk.copy(alpha = 0.07f))
                    .padding(3.dp)
                    .then(if (fits) Modifier else Modifier.horizontalScroll(rememberScrollState())),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                for (m in muckMeals) {
                    // Tapping the next round's chip stores null instead of its key. The round then
                    // keeps its tomorrow date, while any other chip pins its round to today.
                    MealChip(
                        m.label,
                        m.key == meal.key,
                        if (fits) Modifier.weight(1f) else Modifier,
                        muckMeals.size >= 4,
                        fits,
                    ) {
                        // Runden som uansett er neste, velges ved å nullstille
                        muckMeal = if (m.key != next?.meal?.key) m.key else null
                    }
                }
            }
        }
        // With no present board horses, the bulk button, the undo bar and the confirm popup are
        // all left out.
        if (headcount > 0) {
            Spacer(Modifier.height(12.dp))
            val allDone = fed == headcount
            // This state is remembered inside the `headcount` branch, so an open confirmation is
            // lost if the count drops to zero.
            var confirmUndo by remember { mutableStateOf(false) }
            if (confirmUndo) {
                // The wording changes for a single mark. Three marks produce "Alle 3 hakene",
                // while one produces "Haken".
                val message = (if (fed == 1) "Haken" else "Alle $fed hakene") + " for " +
                    meal.name.lowercase() +
                    " fjernes — også hvem som møkket og når. Det kan ikke hentes tilbake."
                ConfirmPopup(
                    "Angre hele runden?",
                    message,
                    "Skyv for å angre",
                    icon = Icons.AutoMirrored.Rounded.Undo,
                    color = Spec.leather,
                    action = { store.undoRound(meal, atDay) },
                    onClose = { confirmUndo = false },
                )
            }
            Row(
                Modifier.fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (allDone) Color.Transparent else Spec.forest)
                    .border(
                        (if (allDone) 1 else 0).dp,
                        Spec.leather.copy(alpha = 0.45f),
                        RoundedCornerShape(9.dp),
                    )
                    .clickable {
                        Haptic.press()
                        // The same button marks everything until every horse is marked, and then
                        // asks to undo the whole round.
                        if (allDone) {
                            confirmUndo = true
                        } else {
                            // `markAllFed` returns the ids it reports. `store.state` is read after
                            // that call, so `undoState` holds the state as it is right after the
                            // mark, and both go to `undoMarkAllAfter` together with the round and
                            // day.
                            undoIds = store.markAllFed(meal, true, atDay)
                            undoState = store.state
                            lastRound = meal
                            undoDay = atDay
                            // This starts or restarts the four-second window for the undo bar.
                            lastTapped++
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (allDone) Icons.AutoMirrored.Rounded.Undo else Icons.Rounded.CheckCircle,
                    null,
                    Modifier.size(16.dp),
                    tint = if (allDone) Spec.leather else Spec.cream,
                )
                Spacer(Modifier.width(7.dp))
                Text(
                    if (allDone) "ANGRE HELE RUNDEN" else "ALLE BOKSENE ER MØKKET",
                    color = if (allDone) Spec.leather else Spec.cream,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.2.sp,
                )
            }
            // Kort angremulighet etter «alle møkket»
            val undoneMeal = lastRound
            // The bar shows only while a round is remembered and the returned id list is not
            // empty, so a bulk mark that returns no ids shows no bar.
            AnimatedVisibility(undoneMeal != null && undoIds.isNotEmpty()) {
                Row(
                    Modifier.fillMaxWidth()
                        .padding(top = 10.dp)
                        .clip(RoundedCornerShape(23.dp))
                        .background(Spec.card)
                        .border(1.dp, Spec.line, RoundedCornerShape(23.dp))
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Rounded.CheckCircle, null, Modifier.size(18.dp), tint = Spec.forest)
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "Alle møkket · " + (undoneMeal?.label?.lowercase() ?: ""),
                        Modifier.weight(1f),
                        color = Spec.ink,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                    // The minimum size gives the small "ANGRE" label a touch target of at least 44
                    // by 64 dp.
                    Box(
                        Modifier.heightIn(min = 44.dp)
                            .widthIn(min = 64.dp)
                            .clickable {
                                Haptic.tick()
                                // `undoneMeal` is the value captured at composition, which is why
                                // the click checks it for null instead of reading `lastRound`.
                                if (undoneMeal != null) {
                                    store.undoMarkAllAfter(undoState, undoIds, undoneMeal, undoDay)
                                }
                                // The bar is hidden at once. The timer still running afterwards
                                // only sets null again.
                                lastRound = null
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            "ANGRE",
                            color = Spec.navy,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 1.sp,
                        )
                    }
                }
            }
        }
    }

    // ── Bokslisten under kortet
    Spacer(Modifier.height(14.dp))
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Spec.leather.copy(alpha = 0.06f))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Eyebrow("Møkk boksene · ${meal.name}")
                Spacer(Modifier.height(3.dp))
                OneLine(
                    "Trykk på hesten når boksen er møkket.",
                    13.5f,
                    FontWeight.Medium,
                    Spec.ink.copy(alpha = 0.55f),
                    minScale = 0.8f,
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(
                "$fed/$headcount",
                color = if (fed == headcount && headcount > 0) Spec.forest else Spec.ink.copy(alpha = 0.5f),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = display,
            )
        }

        // Ingen bokser å møkke: forklar hvorfor
        if (board.isEmpty()) {
            // The message depends on whether any owner-mucked horse exists: with none, no horses
            // are registered at all; otherwise every horse is mucked by its owner.
            Text(
                if (handles.isEmpty())
                    "Ingen hester enn\u00e5. Registrer din egen under Min hest \u2014 de du inviterer, legger inn sine selv."
                else
                    "Alle hestene m\u00f8kkes av eierne selv. Det endres \u00f8verst i f\u00f4rplanen p\u00e5 Min hest.",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = Balanced,
            )
        } else {
            // Only present horses get boxes. The away and self-mucking rows come after them, and
            // all three send their taps to the same peek card.
            MuckBoxes(store, meal, atDay, present, onPick = { peekId = it })

            if (away.isNotEmpty()) AwayRow(away) { peekId = it }
            if (handles.isNotEmpty()) SelfRow(handles, onPick = { peekId = it })
        }
    }
    Spacer(Modifier.height(14.dp))

    // The store and `true` are passed through as given.
    WeekStrip(store, true)
}

// ── Bokser, delt på seksjoner, 2 per rad ──

@Composable
private fun MuckBoxes(
    store: FarmStore,
    meal: Meal,
    date: String,
    present: List<FarmUser>,
    onPick: (Int) -> Unit,
) {
    // Sections are ordered by `sort`. A null `store.state` is treated the same as having no
    // sections.
    val defs = store.state?.sections?.sortedBy { it.sort } ?: emptyList()

    // Grupper per seksjon hvis det finnes seksjoner, ellers én liste uten overskrift
    val groups = if (defs.isEmpty()) listOf("" to present)
    else {
        // The set of section names is used to find horses whose section is null or names no
        // existing section.
        val known = defs.map { it.name }.toSet()
        // Horses are matched to a section by exact name, and the heading is the name in upper
        // case.
        val per = defs.map { sec -> sec.name.uppercase() to present.filter { it.section == sec.name } }
            .toMutableList()
        // A null section is compared as "" so that such horses land in the catch-all group.
        val rest = present.filter { (it.section ?: "") !in known }
        // With sections A and B, a horse in C and one with no section are collected under "ØVRIGE"
        // after B.
        if (rest.isNotEmpty()) per.add("ØVRIGE" to rest)
        // Sections with no present horses are dropped, so no empty heading is drawn.
        per.filter { (_, horses) -> horses.isNotEmpty() }
    }

    val lineHeight = with(LocalDensity.current) { 24.sp.toDp() }
    // Every box gets the same fixed height so that paired boxes line up. At font scale 1 the line
    // height is 24 dp, giving 28 + 24 + 24 = 76 dp. At font scale 1.5 it is 36 dp, giving 28 + 36
    // + 36 = 100 dp.
    val boxHeight = 28.dp + maxOf(24.dp, lineHeight) + lineHeight

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for ((title, horses) in groups) {
            // The single untitled group used when no sections exist is drawn without a heading.
            if (title.isNotEmpty()) {
                Spacer(Modifier.height(2.dp))
                SectionRule(title)
                Spacer(Modifier.height(8.dp))
            }
            // Dele i boks-par
            for (row in horses.chunked(2)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    for (h in row) {
                        // Each box takes half the row through weight 1 and receives the shared
                        // height, and a tap reports the horse id.
                        HorseFeedBox(
                            store, h, meal, date,
                            Modifier.weight(1f),
                            boxHeight,
                            true,
                        ) { onPick(h.id) }
                    }
                    // Fyll ut raden når det bare er én boks
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

// ── Hester som møkkes av eierne selv ──

@Composable
private fun SelfRow(hester: List<FarmUser>, onPick: (Int) -> Unit) {
    // The row scrolls sideways, so any number of owner-mucked horses fits after the label.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "MØKKER SELV",
            color = Spec.tan,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.2.sp,
        )
        for (h in hester) {
            // The outer box gives each 32 dp pill a touch target at least 44 dp tall.
            Box(
                Modifier.heightIn(min = 44.dp).clickable {
                    Haptic.press()
                    // A tap only reports the horse id. Mucking state for these horses is not
                    // changed here.
                    onPick(h.id)
                },
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    Modifier.height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .border(1.dp, Spec.tan.copy(alpha = 0.55f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Rounded.Person, null, Modifier.size(13.dp), tint = Spec.ink.copy(alpha = 0.7f))
                    Text(
                        h.horse_name,
                        color = Spec.ink.copy(alpha = 0.7f),
                        fontSize = 14.5.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
