/*
 * Draws two home-screen cards for a stable: a list of horses, each with its nearest journal
 * deadline, and an invitation card that can be put off for a week. The horse card reads
 * `store.state`, keeps users with a horse name, and for each row calls `soloNextDue`, which takes
 * the newest journal entry of each kind and picks the earliest `next_due`; `soloDayMonth` then
 * formats that date for display. The invite card keeps its snooze deadline both in shared
 * preferences, keyed by farm id, and in remembered state, so tapping "Senere" hides it at once and
 * on later launches. Each card adds its trailing 12dp spacer only when it actually renders.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PersonAddAlt1
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.JournalEntry
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display
import no.dranefen.stallen.paperGrain
import java.text.SimpleDateFormat

/** Horses on the board, each with its next open journal deadline. Tapping a
 *  row opens the horse peek; at most eight rows are listed. */
@Composable
fun SoloHorsesCard(store: FarmStore, showMine: Boolean = false) {
    // Without loaded state the card draws nothing at all, not even the trailing spacer.
    val state = store.state ?: return
    // A user counts as a horse only when `horse_name` is not blank; sorting on the lowercased name
    // with the NB locale keeps upper- and lowercase names in one alphabetical run.
    val horses = state.users
        .filter { it.horse_name.isNotBlank() }
        .sortedBy { it.horse_name.lowercase(NB) }
    if (horses.isEmpty()) return
    // Holds the id of the horse whose peek is open; null means no peek is shown.
    val selectedId = remember { mutableStateOf<Int?>(null) }
    // The peek is composed whenever an id is set, and its `onClose` clears the id to dismiss it.
    selectedId.value?.let { id ->
        HorsePeekCard(store, id, null, onClose = { selectedId.value = null })
    }
    PaperCard {
        Row(verticalAlignment = Alignment.Bottom) {
            Eyebrow(if (showMine) "Hestene dine" else "Hestene")
            Spacer(Modifier.weight(1f))
            // The count is hidden only when `showMine` is set and there is at most one horse.
            // Otherwise, with 5 horses it reads "5 hester" or "5 på tavla".
            if (!(showMine && horses.size <= 1)) {
                Text(
                    "${horses.size}${if (showMine) " hester" else " på tavla"}",
                    color = Spec.ink.copy(alpha = 0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // Only the first eight horses get rows. A 1dp divider goes before every row except the
        // first.
        horses.take(8).forEachIndexed { index, user ->
            if (index > 0) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line, RectangleShape))
            }
            // `state.day` serves as "today" for the overdue check inside `soloNextDue`.
            val due = soloNextDue(store, user.id, state.day)
            Row(
                modifier = Modifier.fillMaxWidth()
                    .heightIn(min = 52.dp)
                    .clickable {
                        Haptic.tick()
                        selectedId.value = user.id
                    }
                    .semantics {
                        // Screen readers get the name, the deadline label and the formatted date
                        // together, such as "Bella, Smed 23. april", or only the name when there
                        // is no deadline.
                        contentDescription = due?.let { "${user.horse_name}, ${it.label} ${soloDayMonth(it.day)}" }
                            ?: user.horse_name
                    },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            user.horse_name,
                            color = Spec.ink,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = display,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        if (user.isFarmHorse) {
                            StableMark(14.dp)
                        }
                    }
                    // An overdue deadline is shown in the alarm colour with the "fristen var"
                    // wording; a future one is shown in muted ink.
                    if (due != null) {
                        val horseLabel = due.label
                        val dueText = soloDayMonth(due.day)
                        Text(
                            if (due.overdue) "$horseLabel — fristen var $dueText" else "$horseLabel $dueText",
                            color = if (due.overdue) Spec.alarm else Spec.ink.copy(alpha = 0.6f),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    } else {
                        // With no deadline, a user marked away shows "Bortreist" in place of the
                        // no-deadlines note.
                        Text(
                            if (user.isAway) "Bortreist" else "Ingen frister i journalen",
                            color = Spec.ink.copy(alpha = 0.5f),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Spec.ink.copy(alpha = 0.3f),
                )
            }
        }
        // Horses beyond the eight listed are summarised: 11 horses gives "og 3 til — …", pointing
        // to the screen that lists them all.
        if (horses.size > 8) {
            Spacer(Modifier.height(6.dp))
            Text(
                "og ${horses.size - 8}${if (showMine) " til — alle står under Min hest" else " til — alle står under Stallen"}",
                color = Spec.ink.copy(alpha = 0.55f),
                fontSize = 13.5.sp,
            )
        }
    }
    Spacer(Modifier.height(12.dp))
}

/** Invites the people of the stable. "Senere" hides the card for a week,
 *  remembered per farm in the shared preferences. */
@Composable
fun SoloInviteCard(store: FarmStore, openPeople: () -> Unit) {
    val context = LocalContext.current
    // Uses the private preferences file "stallen".
    val preferences = context.getSharedPreferences("stallen", Context.MODE_PRIVATE)
    // With no farm in state, the id falls back to 0, and the snooze key is built from that.
    val farmId = store.state?.farm?.id ?: 0
    val snoozeKey = "solo.invite.snooze.$farmId"
    // Keying `remember` on `snoozeKey` makes the value re-read from preferences when the farm
    // changes. A stored default of 0 means the card has never been snoozed, so it shows.
    val snoozeUntil = remember(snoozeKey) { mutableStateOf(preferences.getLong(snoozeKey, 0L)) }
    // The time check runs only when the card recomposes, so an expired snooze shows the card again
    // on the next recomposition.
    if (System.currentTimeMillis() < snoozeUntil.value) return
    // Riding schools get text about instructors and volunteers; other farms get text about
    // boarders and their horses.
    val riding = store.state?.farm?.isRidingSchool == true

    val body = if (riding) {
        "Legg inn instruktørene og de frivillige. Hver får en SMS med appen — så ser dere timene, skolehestene og oppgavene sammen."
    } else {
        "Legg inn hver oppstallør med hesten sin. Hestene kommer på tavla med en gang, og hver eier får en SMS med appen — så ser dere fôringen, inn og ut og vaktene sammen."
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Spec.brandGreen, RectangleShape)
            .paperGrain(14.dp, 0.14f, true)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            "BARE DEG I STALLEN ENNÅ",
            color = Spec.cream.copy(alpha = 0.65f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Text(
            "Få med folkene i stallen",
            color = Spec.cream,
            fontSize = 23.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = display,
            style = balanced,
        )
        Text(
            body,
            color = Spec.cream.copy(alpha = 0.85f),
            fontSize = 15.sp,
            lineHeight = 21.sp,
            style = balanced,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(
                modifier = Modifier.weight(1f)
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Spec.cream, RectangleShape)
                    .clickable {
                        // Gives haptic feedback, then leaves navigation to the caller's
                        // `openPeople`.
                        Haptic.press()
                        openPeople()
                    },
                horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.PersonAddAlt1,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Spec.brandGreen,
                )
                Text(
                    "LEGG INN FOLK",
                    color = Spec.brandGreen,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.4.sp,
                )
            }
            Box(
                modifier = Modifier.widthIn(min = 88.dp)
                    .height(46.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Color.White.copy(alpha = 0.16f), RectangleShape)
                    .clickable { snoozeInvite(preferences, snoozeKey, snoozeUntil) }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Senere",
                    color = Spec.cream,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
    Spacer(Modifier.height(12.dp))
}

private fun snoozeInvite(
    preferences: SharedPreferences,
    key: String,
    state: MutableState<Long>,
) {
    Haptic.tick()
    // Seven days in milliseconds is 604,800,000 added to the current time.
    val until = System.currentTimeMillis() + 7L * 24L * 60L * 60L * 1000L
    // Persists the deadline first so it survives restarts. Setting the state afterwards triggers a
    // recomposition in which the card returns early and disappears.
    preferences.snooze(key, until)
    state.value = until
}

private fun SharedPreferences.snooze(key: String, until: Long) {
    // `apply()` updates the in-memory preferences immediately and writes to disk in the
    // background, without blocking the click handler.
    edit().putLong(key, until).apply()
}

/**
 * Maps journal kind keys to display labels. `soloNextDue` shows any kind not in this map as
 * "Journal".
 */
private val SOLO_JOURNAL_LABELS = mapOf(
    "smed" to "Smed",
    "veterinaer" to "Veterinær",
    "vaksine" to "Vaksine",
    "ormekur" to "Ormekur",
    "annet" to "Annet",
)

/** Earliest open next-due among the latest journal entry of each kind for one user. */
private fun soloNextDue(store: FarmStore, userId: Int, today: String): SoloDue? {
    // A missing journal means no deadline for anyone.
    val journal = store.state?.journal ?: return null
    // Collects the newest entry per kind. Day strings in yyyy-MM-dd form compare correctly as
    // plain strings.
    val latest = LinkedHashMap<String, JournalEntry>()
    for (e in journal.filter { it.user_id == userId }) {
        val current = latest[e.kind]
        // The strict `>` means that when two entries share a day, the one seen first in the
        // journal stays.
        if (current == null || e.day > current.day) latest[e.kind] = e
    }
    // Only the newest entry of each kind is considered. If that entry has a null or empty
    // `next_due`, the kind yields no deadline, even when an older entry had one.
    val candidates = latest.values
        .mapNotNull { entry ->
            entry.next_due?.takeIf { it.isNotEmpty() }?.let {
                SoloDue(
                    label = SOLO_JOURNAL_LABELS[entry.kind] ?: "Journal",
                    day = it,
                    overdue = it < today,
                )
            }
        }
    // Picks the earliest deadline across kinds; for example, an overdue smed date wins over a
    // later vaksine date. Returns null when there are no candidates.
    return candidates.minByOrNull { it.day }
}

/** yyyy-MM-dd → "23. april", formatted in Oslo time. */
private fun soloDayMonth(day: String): String {
    // If parsing throws or returns null, the raw day string is shown unchanged.
    val parsed = runCatching {
        SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
            .parse(day)
    }.getOrNull() ?: return day
    // "d. MMMM" with the NB locale produces the day number and the full month name, such as "23.
    // april".
    return SimpleDateFormat("d. MMMM", NB).apply { timeZone = OSLO }
        .format(parsed)
}
