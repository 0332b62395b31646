package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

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
