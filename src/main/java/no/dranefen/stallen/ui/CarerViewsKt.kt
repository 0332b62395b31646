package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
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
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.Spec

private val CARE_TASK_ICONS = listOf(
    "broom" to "Møkking",
    "water" to "Vann",
    "feed" to "Fôr",
    "hay" to "Høy",
    "training" to "Trening",
    "care" to "Stell",
    "blanket" to "Dekken",
    "turnout" to "Inn/ut",
    "other" to "Annet",
)

/** A full-width "+ label" row that runs [onClick]. */
@Composable
private fun AddRow(label: String, onClick: () -> Unit) {
    // The minimum height keeps the row a usable touch target even when the label is short.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 46.dp)
            .clickable { Haptic.tick(); onClick() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.Add, null, Modifier.size(20.dp), tint = Spec.forest)
        Text(label, color = Spec.forest, fontSize = 15.5.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** A round pill; filled when [aktiv], outlined otherwise. */
@Composable
private fun BoardPill(
    label: String,
    aktiv: Boolean,
    onClick: () -> Unit,
) {
    // The clickable box is taller than the drawn pill, so taps just outside the pill still count.
    Box(
        Modifier.heightIn(min = 44.dp)
            .clickable { Haptic.tick(); onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            modifier = Modifier.clip(CircleShape)
                .background(if (aktiv) Spec.leather else Spec.card)
                .then(if (aktiv) Modifier else Modifier.border(1.dp, Spec.line, CircleShape))
                .padding(horizontal = 14.dp, vertical = 8.dp),
            color = if (aktiv) Spec.cream else Spec.ink.copy(alpha = 0.75f),
            fontSize = 14.5.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** Popup for creating, editing or removing a recurring care task. */
@Composable
private fun CareTaskPopup(store: FarmStore, task: TaskEdit, onDismiss: () -> Unit) {
    // The editable copy starts from [task] once and is not reset if a different task is passed
    // while the popup stays open.
    var edit by remember { mutableStateOf(task) }
    var showOptions by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf<String?>(null) }
    var confirmDelete by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Collator.getInstance returns a fresh collator on each recomposition, so remember(collator)
    // below never reuses the comparator and builds a new one every time.
    val collator = Collator.getInstance(NB)
    // SECONDARY strength ignores case differences but keeps accents, so "Ørn" and "ørn" sort as
    // equal while "a" and "å" stay apart.
    collator.strength = Collator.SECONDARY
    // Only users with a non-blank horse name can be picked, and a missing farm state gives an
    // empty list rather than hiding the popup.
    val withHorse = (store.state?.users ?: emptyList()).filter { it.horse_name.isNotBlank() }
    val byHorse = remember(collator) {
        Comparator<FarmUser> { a, b -> collator.compare(a.horse_name, b.horse_name) }
    }
    val users = withHorse.sortedWith(byHorse)
    // Hay meals are left out of the meal choices.
    val meals = (store.state?.meals ?: emptyList()).filter { !it.isHay }

    if (confirmDelete) {
        ConfirmPopup(
            "Fjerne «${edit.name}»?",
            "Den forsvinner fra listene framover. Det som alt er krysset av, står.",
            action = { store.carerDeleteTask(edit.defId ?: 0) },
            onDone = {
                confirmDelete = false
                // Close only once the task is gone from the board.
                val tasks = store.state?.carers?.tasks
                if (tasks != null && tasks.none { it.id == edit.defId }) onDismiss()
            },
        )
    }

    StallPopup(onDismiss) {
        // The title uses the name the task had on opening, not the name being typed.
        CalHeader(if (edit.defId == null) "Ny oppgave" else "Endre ${task.name}", "", onDismiss)
        StallPopupScroll {
            CareTaskFields(
                users = users,
                meals = meals,
                scope = scope,
                store = store,
                onDismiss = onDismiss,
                edit = edit,
                onEdit = { edit = it },
                showOptions = showOptions,
                onShowOptions = { showOptions = it },
                selected = selected,
                onSelect = { selected = it },
                onDelete = { confirmDelete = true },
            )
        }
    }
}
