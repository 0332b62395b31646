package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.FlisExtra
import no.dranefen.stallen.FlisMonth
import no.dranefen.stallen.FlisUnbilled
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

// The shavings (flis) card and the admin's month list keep their state in these holders; the
// save bodies (FlisCardAdd.kt, FlisAdminInvoice.kt) write them through these setters.

fun setAdding(adding: MutableState<Boolean>, on: Boolean) {
    adding.value = on
}

fun setJustAdded(justAdded: MutableState<Boolean>, on: Boolean) {
    justAdded.value = on
}

/** The client id the next extra is sent with, so a retry of the same tap is not counted twice. */
fun setFlisId(flisId: MutableState<String>, id: String) {
    flisId.value = id
}

fun setProblem(problem: MutableState<String?>, error: String?) {
    problem.value = error
}

fun setInvoiceProblem(invoiceProblem: MutableState<String?>, error: String?) {
    invoiceProblem.value = error
}

/** The month list reloads each time this count changes. */
fun readReloadCount(reloadMonth: MutableIntState): Int = reloadMonth.intValue

fun writeReloadCount(reloadMonth: MutableIntState, count: Int) {
    reloadMonth.intValue = count
}

/**
 * The shavings card on the Stallen tab, when the stable sells shavings: what the rent includes,
 * this month's extras for my horses, and "+1 ekstra sekk".
 */
@Composable
fun FlisCard(store: FarmStore) {
    val state = store.state ?: return
    val farm = state.farm ?: return
    if (farm.flis_on != 1) return
    val meId = store.me?.id
    val mine = store.horses.filter { meId != null && (it.id == meId || it.managed_by == meId) }
    if (mine.isEmpty()) return
    val adding = remember { mutableStateOf(false) }
    val justAdded = remember { mutableStateOf(false) }
    val flisId = remember { mutableStateOf(store.newClientId()) }
    val problem = remember { mutableStateOf<String?>(null) }
    var horseId by remember { mutableStateOf(mine.first().id) }
    val scope = rememberCoroutineScope()
    val month = store.today.take(7)
    val extras = state.flis.filter { it.month == month && mine.any { h -> h.id == it.horse_id } }
    Spacer(Modifier.height(12.dp))
    PaperCard {
        Eyebrow("Flis")
        Spacer(Modifier.height(6.dp))
        Text(
            "${farm.flis_included} sekker i måneden er med i leia. Ekstra sekk: ${farm.flis_price} kr.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 14.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            if (extras.isEmpty()) "Ingen ekstra sekker denne måneden"
            else "Ekstra denne måneden: ${extras.sumOf { it.qty }} sekker · ${extras.sumOf { it.kroner(farm.flis_price) }} kr",
            color = Spec.ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
        if (mine.size > 1) {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                mine.forEach { h ->
                    CalChip(h.horse_name, h.id == horseId) { horseId = h.id; justAdded.value = false }
                }
            }
        }
        problem.value?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = Spec.alarm, fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        StallenButton(
            when {
                adding.value -> "Legger til …"
                justAdded.value -> "Lagt til — én sekk til?"
                else -> "+1 ekstra sekk"
            },
            enabled = !adding.value,
        ) {
            Haptic.tick()
            setAdding(adding, true)
            setJustAdded(justAdded, false)
            setProblem(problem, null)
            scope.launch { flisCardAdd(store, horseId, flisId.value, adding, justAdded, flisId, problem) }
        }
    }
}

/** The stable's house rules (FarmInfo.house_rules), folded to four lines until tapped. */
@Composable
fun StallRulesCard(store: FarmStore) {
    val rules = store.state?.farm?.house_rules?.trim().orEmpty()
    if (rules.isEmpty()) return
    var open by remember { mutableStateOf(false) }
    Spacer(Modifier.height(12.dp))
    PaperCard(Modifier.clickable { open = !open }) {
        Eyebrow("Stallregler")
        Spacer(Modifier.height(6.dp))
        Text(
            rules,
            color = Spec.ink,
            fontSize = 15.sp,
            lineHeight = 21.sp,
            maxLines = if (open) Int.MAX_VALUE else 4,
            overflow = TextOverflow.Ellipsis,
        )
        if (!open) {
            Spacer(Modifier.height(4.dp))
            Text("Vis alt", color = Spec.navy, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** «mars 2026» for "2026-03"; the text as it is when it is no month. */
private fun monthLabel(month: String): String =
    runCatching { YearMonth.parse(month).format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale("nb", "NO"))) }.getOrDefault(month)

/** A tap on a month left unbilled opens it: the admin's month steps back to it. */
fun flisUnbilledAction(unbilled: FlisUnbilled, store: FarmStore, monthsBack: MutableIntState): Any {
    val back = runCatching { ChronoUnit.MONTHS.between(YearMonth.parse(unbilled.month), YearMonth.parse(store.today.take(7))) }
    monthsBack.intValue = back.getOrDefault(0L).toInt().coerceAtLeast(0)
    return Unit
}

/**
 * The admin's shavings page: the day the shavings were last delivered, and a month's extra sacks
 * grouped by owner, each owner marked invoiced (or not) with one tap; earlier months with sacks
 * still to bill are listed under it.
 */
@Composable
internal fun FlisAdmin(store: FarmStore, onBack: () -> Unit) {
    val farm = store.state?.farm
    val users = store.state?.users.orEmpty()
    val monthsBack = remember { mutableIntStateOf(0) }
    val reloadMonth = remember { mutableIntStateOf(0) }
    val invoiceProblem = remember { mutableStateOf<String?>(null) }
    val dayProblem = remember { mutableStateOf<String?>(null) }
    var savingDay by remember { mutableStateOf(false) }
    var loaded by remember { mutableStateOf<FlisMonth?>(null) }
    val scope = rememberCoroutineScope()
    val month = YearMonth.parse(store.today.take(7)).minusMonths(monthsBack.intValue.toLong()).toString()
    LaunchedEffect(month, readReloadCount(reloadMonth)) {
        store.flisMonth(month)?.let { loaded = it }
    }
    val shown = loaded?.takeIf { it.month == month }
    // Extras are billed to whoever manages the horse, else to the horse's own person row.
    val groups = shown?.rows.orEmpty()
        .groupBy { e -> users.find { it.id == e.horse_id }?.let { it.managed_by ?: it.id } ?: e.horse_id }
        .entries.sortedWith(FlisAdminNameComparator(users))
    val price = farm?.flis_price ?: 55
    AdminShell("Flis", onBack, store, subtitle = "Ekstra sekker per eier, fakturering og levering.") {
        Eyebrow("Levering")
        PaperCard {
            val delivered = farm?.flis_delivered.orEmpty()
            Text(
                if (delivered.isEmpty()) "Ingen levering registrert ennå"
                else "Sist levert: " + runCatching {
                    LocalDate.parse(delivered).format(DateTimeFormatter.ofPattern("d. MMMM yyyy", Locale("nb", "NO")))
                }.getOrDefault(delivered),
                color = Spec.ink,
                fontSize = 15.sp,
            )
            dayProblem.value?.let { Spacer(Modifier.height(8.dp)); CalFailure(it) }
            Spacer(Modifier.height(10.dp))
            StallenButton(if (savingDay) "Lagrer …" else "Flis levert i dag", enabled = !savingDay) {
                savingDay = true
                dayProblem.value = null
                scope.launch {
                    dayProblem.value = flisAdminSaveDay(store) as String?
                    savingDay = false
                }
            }
        }
        Eyebrow("Ekstra sekker")
        CalStep(
            monthLabel(month),
            "Måned",
            Modifier.fillMaxWidth(),
            onDown = { monthsBack.intValue++ },
            onUp = { if (monthsBack.intValue > 0) monthsBack.intValue-- },
        )
        invoiceProblem.value?.let { CalFailure(it) }
        PaperCard {
            when {
                shown == null -> Text("Henter …", color = Spec.ink.copy(alpha = 0.55f), fontSize = 15.sp)
                groups.isEmpty() -> Text("Ingen ekstra sekker i ${monthLabel(month)}.", color = Spec.ink.copy(alpha = 0.55f), fontSize = 15.sp)
            }
            groups.forEachIndexed { i, entry ->
                if (i > 0) CalLine()
                FlisOwnerRow(entry, users, price) {
                    val allInvoiced = entry.value.all { it.isInvoiced }
                    scope.launch { flisAdminInvoice(store, month, entry, allInvoiced, invoiceProblem, reloadMonth) }
                }
            }
        }
        val unbilled = shown?.unbilled.orEmpty()
        if (unbilled.isNotEmpty()) {
            Eyebrow("Ikke fakturert fra før")
            PaperCard {
                unbilled.forEach { u ->
                    AdminListRow(monthLabel(u.month), "${u.qty} ${if (u.qty == 1) "sekk" else "sekker"}") {
                        flisUnbilledAction(u, store, monthsBack)
                    }
                }
            }
        }
    }
}

/** One owner's extras of the month: the horses and sacks, the sum, and the invoiced mark. */
@Composable
private fun FlisOwnerRow(entry: Map.Entry<Int, List<FlisExtra>>, users: List<FarmUser>, price: Int, onInvoice: () -> Unit) {
    val extras = entry.value
    val name = users.firstOrNull { it.id == entry.key }?.name ?: extras.firstNotNullOfOrNull { it.owner_name } ?: ""
    val allInvoiced = extras.all { it.isInvoiced }
    val sacks = extras.sumOf { it.qty }
    Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(name, color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            extras.groupBy { it.horse_name ?: users.firstOrNull { u -> u.id == it.horse_id }?.horse_name.orEmpty() }
                .forEach { (horse, xs) ->
                    val n = xs.sumOf { it.qty }
                    Text("$horse · $n ${if (n == 1) "sekk" else "sekker"}", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp)
                }
            Text(
                "$sacks ${if (sacks == 1) "sekk" else "sekker"} · ${extras.sumOf { it.kroner(price) }} kr",
                color = Spec.ink,
                fontSize = 14.sp,
            )
        }
        Spacer(Modifier.width(10.dp))
        CalChip(if (allInvoiced) "Fakturert" else "Ikke fakturert", allInvoiced) { onInvoice() }
    }
}
