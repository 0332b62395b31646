package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.Collator
import java.util.LinkedHashSet
import kotlinx.coroutines.launch
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

// ── Hester ────────────────────────────────────────────────────

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FarmHorsePopup(store: FarmStore, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var owner by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Owner names come straight from the users, so two users with the same name give two chips
    // that select together.
    val owners = (store.state?.users ?: emptyList()).map { it.owner_name }

    StallPopup(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth()) {
            // Navnet kappes ved 40 tegn
            StallInput(
                name,
                { name = it.take(40) },
                placeholder = "Hestens navn",
            )
            Spacer(Modifier.height(8.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                owners.forEach { o ->
                    // Et nytt trykk på valgt brikke fjerner valget
                    CalChip(o, owner == o) {
                        // Owner "" means no owner, and that is what gets passed to farmAddHorse.
                        owner = if (owner == o) "" else o
                    }
                }
            }
            error?.let {
                Spacer(Modifier.height(8.dp))
                CalFailure(it)
            }
        }
        PopupButtons {
            GhostButton("Avbryt", onDismiss)
            Spacer(Modifier.width(8.dp))
            PrimaryButton(
                "Lagre",
                disabled = busy || name.isBlank(),
                onClick = {
                    busy = true
                    error = null
                    scope.launch {
                        // The name is trimmed only here; the Save button is already disabled for a
                        // blank name, so an all-space name never reaches the store.
                        val ok = store.farmAddHorse(name.trim(), owner)
                        busy = false
                        // On failure the popup stays open and shows the store's last error; busy
                        // is reset first so the user can try again.
                        if (ok) onDismiss() else error = store.error
                    }
                },
            )
        }
    }
}

// ── Faste tildelinger ─────────────────────────────────────────

@Composable
private fun FixedCarerPopup(store: FarmStore, initial: FixedEdit, onDismiss: () -> Unit) {
    var edit by remember { mutableStateOf(initial) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var confirmStop by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Hestene sorteres på bokmål, uten hensyn til store og små bokstaver
    val collator = Collator.getInstance(NB).apply { strength = Collator.SECONDARY }
    // Users without a horse name are left out, so the picker only lists entries that have a horse.
    val horses = (store.state?.users ?: emptyList())
        .filter { !it.horse_name.isBlank() }
        .sortedWith(
            Comparator { a, b -> collator.compare(a.horse_name, b.horse_name) },
        )

    // Lukker vinduet når den faste passeren er borte fra tavla
    fun checkStanding() {
        // Cleared first so the confirm dialog goes away on every path, including the early returns
        // below.
        confirmStop = false
        val board = store.state?.carers ?: return
        val stillThere = board.standing
            ?.any {
                // The screen only closes when the board lists standing entries and none of them
                // has this id; a missing board or a null standing list leaves it open.
                it.id == edit.standingId
            } ?: return
        if (!stillThere) {
            onDismiss()
        }
    }

    if (confirmStop) {
        ConfirmPopup(
            title = "Fjerne den faste passeren?",
            message = "Det som alt er krysset av, står. Hesten har ingen fast passer disse dagene etterpå.",
            onConfirm = { store.carerDeleteStanding(edit.standingId ?: 0) },
            onCancel = { checkStanding() },
        )
    }

    StallPopup(onDismiss = onDismiss) {
        // 1 Hva slags
        Eyebrow("Faste tildelinger")
        Row(Modifier.fillMaxWidth()) {
            CalChip("Ukedag", edit.recurrence == "weekday") {
                edit = edit.copy(recurrence = "weekday")
            }
            Spacer(Modifier.width(6.dp))
            CalChip("Én dag", edit.recurrence == "once") {
                edit = edit.copy(recurrence = "once")
            }
            Spacer(Modifier.width(6.dp))
            CalChip("Annenhver uke", edit.recurrence == "biweekly") {
                edit = edit.copy(recurrence = "biweekly")
            }
        }

        // 2 Når start
        Spacer(Modifier.height(10.dp))
        Eyebrow(if (edit.recurrence == "once") "Hvilken dag" else "Når starter den")
        DateField(
            value = edit.beginsOn,
            onChange = { v -> edit = edit.copy(beginsOn = v) },
            placeholder = "ÅÅÅÅ-MM-DD",
        )
        Spacer(Modifier.height(4.dp))
        Text(
            when {
                edit.recurrence == "once" -> "Bare denne dagen. Ser du den ikke i planen, har den passert."
                edit.recurrence == "biweekly" -> "Planen hopper annenhver uke fra denne datoen, og holder den stand også når hopp og helg flytter noen uker."
                else -> "Tilsvarende vil gjelde fra og med denne datoen."
            },
            fontSize = 12.sp,
            color = Spec.Ink.copy(alpha = 0.7f),
            lineHeight = 17.sp,
        )

        // 3 Hvor lenge
        if (edit.recurrence != "once") {
            Spacer(Modifier.height(10.dp))
            Eyebrow("Hvor lenge gjelder det")
            Row(Modifier.fillMaxWidth()) {
                // A blank activeUntil means no end date, and that same blank string is what gets
                // saved.
                CalChip("Til videre", edit.activeUntil.isBlank()) {
                    edit = edit.copy(activeUntil = "")
                }
                Spacer(Modifier.width(6.dp))
                CalChip(
                    "Til bestemt dato",
                    edit.activeUntil.isNotBlank(),
                ) {
                    edit = edit.copy(
                        activeUntil = if (edit.activeUntil.isBlank()) {
                            edit.beginsOn
                        } else {
                            edit.activeUntil
                        },
                    )
                }
            }
            if (edit.activeUntil.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                DateField(
                    value = edit.activeUntil,
                    onChange = { v ->
                        edit = edit.copy(activeUntil = v)
                    },
                    placeholder = "ÅÅÅÅ-MM-DD",
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "Den går over etter denne datoen. Vil dere bytte mann etter juleferien, setter dere opp to som bytter selv.",
                    fontSize = 12.sp,
                    color = Spec.Ink.copy(alpha = 0.7f),
                    lineHeight = 17.sp,
                )
            }
        }

        // 4 Hvem fôrer
        Spacer(Modifier.height(10.dp))
        Eyebrow("Hvem fôrer")
        FixedCarerPicker(
            horses,
            edit.day,
            edit.standingId,
        ) { standingId, day ->
            edit = edit.copy(standingId = standingId, day = day)
        }

        error?.let {
            Spacer(Modifier.height(10.dp))
            CalFailure(it)
        }
        Spacer(Modifier.height(6.dp))
        Text(
            if (edit.recurrence == "once") {
                "Legger denne dagen rett inn i stallkalenderen."
            } else {
                "Kari eller Ole husket sjekke FØR passen ble lagt rundt dem."
            },
            fontSize = 12.sp,
            color = Spec.Ink.copy(alpha = 0.7f),
        )

        PopupButtons {
            // Removing is only offered for an existing fixed carer, since a new one has nothing to
            // delete.
            if (edit.standingId != null) {
                GhostButton(
                    "Fjern passeren",
                    onClick = { confirmStop = true },
                    tint = Color(0xFFE05A4E),
                )
            }
            Spacer(Modifier.weight(1f))
            GhostButton("Avbryt", onDismiss)
            Spacer(Modifier.width(8.dp))
            PrimaryButton(
                if (edit.standingId != null) "Lagre" else "Sett opp",
                disabled = busy || edit.beginsOn.isBlank(),
                onClick = {
                    busy = true
                    error = null
                    scope.launch {
                        // A null standingId creates a new fixed carer and a set one updates it;
                        // userId is always null here.
                        val ok = store.carerSetFixed(
                            standingId = edit.standingId,
                            userId = null,
                            day = edit.day,
                            recurrence = edit.recurrence,
                            beginsOn = edit.beginsOn.trim(),
                            activeUntil = edit.activeUntil.trim(),
                        )
                        busy = false
                        if (ok) onDismiss() else error = store.error
                    }
                },
            )
        }
    }
}

/**
 * Lets the user choose who takes the horse, or the picked task, on the shown day.
 */
@Composable
private fun CarerPersonPopup(store: FarmStore, pick: CarerPick, onClose: (String?) -> Unit) {
    val task = pick.task
    // A picked task compares against its own assignee; without a task the horse's carer is the
    // starting choice, which may be null.
    val currentId = task?.user_id ?: pick.horse.carer_id
    val selected = remember { mutableStateOf<Int?>(currentId) }
    val saving = remember { mutableStateOf(false) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    val s = store.state
    // Falls back to today when there is no state or the state has no day, so the override always
    // carries a date.
    val day = if (s != null && s.day != null) s.day else store.today
    // Label of the choice that undoes an assignment or an override, if there is one.
    val resetLabel = if (pick.task != null)
        // Only tasks with source "assign" get a reset choice; its label depends on whether the
        // horse has a carer for the task to fall back to.
        if (pick.task.source == "assign") (if (pick.horse.carer_id != null) "Tilbake til passeren" else "Ingen") else null
    else
        if (pick.horse.carer_source == "override") "Tilbake til den faste" else null

    StallPopup(onClose = { onClose(null) }) {
        CalHeader("Hvem tar ${pick.horse.horse_name}?", "", { onClose(null) })
        Spacer(Modifier.height(8.dp))

        // Everyone with an accepted invite can take the horse, and so can the signed-in user.
        val viewerId = store.me?.id
        store.carers
            .filter { it.accepted_at != null || it.id == viewerId }
            .forEach { c ->
                StallTile(
                    name = c.name,
                    selected = selected.value == c.id,
                    dim = false,
                    onClick = { selected.value = c.id }
                )
            }
        // Picking the reset tile sets the selection to null, which is sent as the new assignee or
        // override carer.
        if (resetLabel != null) {
            StallTile(
                name = resetLabel,
                selected = selected.value == null,
                dim = true,
                onClick = { selected.value = null }
            )
        }

        val err = errorText.value
        if (err != null) {
            CalFailure(err)
            Spacer(Modifier.height(8.dp))
        }

        // Save stays disabled until the choice differs from the current one, including a change to
        // or from null.
        val confirm = selected.value != currentId
        StallenButton(
            "Lagre",
            enabled = confirm && !saving.value,
            onClick = {
                saving.value = true
                errorText.value = null
                scope.launch {
                    try {
                        // A picked task is reassigned on its own; otherwise the whole horse is
                        // overridden for the shown day.
                        if (task != null) {
                            FarmApi.instance.assignTask(pick.horse.horse_id, task.task_id, AssignBody(selected.value))
                        } else {
                            FarmApi.instance.overrideOccurrence(pick.horse.horse_id, OverrideBody(day, selected.value))
                        }
                        store.refreshAll()
                        // Closes only after the refresh succeeds; any failure keeps the popup open
                        // with the mapped error.
                        onClose(null)
                    } catch (e: Exception) {
                        errorText.value = mapApiError(e)
                    } finally {
                        saving.value = false
                    }
                }
            }
        )
    }
}
