package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.Collator
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

@Composable
internal fun FixedCarerPopup(store: FarmStore, initial: FixedEdit, onClose: () -> Unit): Unit {
    // Keyed on nothing, so a later change to initial is ignored while the popup stays open; edits
    // live only in this local copy until saved.
    var edit by remember { mutableStateOf(initial) }
    var error by remember { mutableStateOf<String?>(null) }
    var saving by remember { mutableStateOf(false) }
    var confirmRemove by remember { mutableStateOf(false) }
    // Uses the default locale's collation, so names with letters like æ, ø and å sort by that
    // locale's rules rather than by raw character codes.
    val collator = remember { Collator.getInstance() }
    // Horses sorted by name for the step chooser
    val staff = remember(store) {
        dutyPeople(store).sortedWith { a, b -> collator.compare(a.horse_name, b.horse_name) }
    }
    val scope = rememberCoroutineScope()
    val isNew = edit.standingId == null
    StallPopup(onClose) {
        CalHeader(title = if (isNew) "Ny fast passer" else "Endre fast passer",
            subtitle = "", onClose = onClose)
        Spacer(Modifier.height(12.dp))
        // Horse scroller
        Text("HESTEN", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        // This is -1 when no horse is picked yet or the picked id is not in staff. From there,
        // either arrow lands on index 0: onPrev computes maxOf(0, 1 - 1) and onNext computes
        // minOf(lastIndex, -1 + 1). With an empty staff list, both arrows stay disabled.
        val horseIndex = staff.indexOfFirst { it.id == edit.horseId }
        StepChooser(
            title = if (horseIndex >= 0) staff[horseIndex].horse_name
                + (if (staff[horseIndex].isFarmHorse) " · stallens" else "") else "Velg hest",
            canPrev = horseIndex > 0 || (horseIndex < 0 && staff.isNotEmpty()),
            canNext = horseIndex < staff.lastIndex,
            prevLabel = "Forrige hest", nextLabel = "Neste hest",
            onPrev = {
                edit = edit.copy(horseId = staff[maxOf(0, (if (horseIndex < 0) 1 else horseIndex) - 1)].id)
                error = null
            },
            onNext = {
                edit = edit.copy(horseId = staff[minOf(staff.lastIndex, horseIndex + 1)].id)
                error = null
            })
        // Person list
        Spacer(Modifier.height(12.dp))
        Text("HESTEPASSER", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        // Unlike staff, this list is neither sorted nor remembered, so it is rebuilt on every
        // recomposition.
        val people = dutyPeople(store)
        PeopleList(people, edit.userId,
            onPick = { edit = edit.copy(userId = it); error = null })
        // Weekdays
        Spacer(Modifier.height(12.dp))
        Text("UKEDAGENE", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            // Index 0 is Monday, so edit.days must hold at least seven entries in this
            // Monday-first order.
            listOf("Man", "Tir", "Ons", "Tor", "Fre", "Lør", "Søn").forEachIndexed {
                i, d ->
                val on = edit.days[i]
                Box(Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(9.dp)).background(if (on) Spec.forest else Spec.field).clickable {
                    Haptic.tick()
                    // Builds a new list with only day i flipped, so the state change is seen and
                    // recomposes the row.
                    edit = edit.copy(days = edit.days.mapIndexed { j, b -> if (j == i) !b else b })
                    error = null
                }, contentAlignment = Alignment.Center) {
                    Text(d, fontSize = 13.5.sp, fontWeight = FontWeight.Bold,
                        color = if (on) Spec.cream else Spec.ink.copy(alpha = 0.7f))
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        error?.let { CalFailure(it); Spacer(Modifier.height(12.dp)) }
        // Copied into locals so the null checks in ready also cover the values captured by the
        // save coroutine.
        val horseId = edit.horseId
        val userId = edit.userId
        // Saving needs a horse, a carer and at least one weekday. Otherwise the bar below names
        // the first thing missing.
        val ready = horseId != null && userId != null && edit.days.any { it }
        if (ready) StallenButton(if (saving) "Lagrer …" else "Lagre", enabled = !saving) {
            saving = true; error = null
            scope.launch {
                try {
                    // The !! cannot fail here because the button only exists when ready is true. A
                    // patch sends only the carer and days, so the horse of an existing entry is
                    // never changed.
                    if (edit.standingId == null) store.addFixed(horseId!!, userId!!, edit.days)
                    else store.patchFixed(edit.standingId!!,
                        FixedPatch(userId = userId, days = edit.days))
                    // The popup closes only on success. A failure leaves it open with the message
                    // shown and the button enabled again.
                    saving = false; onClose()
                } catch (e: Exception) {
                    error = e.message ?: "Lagre feilet."; saving = false
                }
            }
        } else QuietBar(when { horseId == null -> "Velg hesten"
            userId == null -> "Velg hestepasseren"
            else -> "Velg minst én ukedag" })
        // Removal is offered only for an existing entry, and a tap first asks for confirmation.
        if (edit.standingId != null) Box(Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable { Haptic.tick(); confirmRemove = true }, contentAlignment = Alignment.Center) {
            Text("Fjern den faste passeren", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Spec.alarm)
        }
    }
}
