package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import java.util.LinkedHashSet

@Composable
private fun CarerMessagePopup(
    store: FarmStore,
    horse: CarerHorse,
    onClose: () -> Unit
) {
    val text = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val sent = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // First names of the horse's other carers, each carer once by id; the signed-in user is left out.
    val existingNames: List<String> = buildList {
        val seen = LinkedHashSet<Int>()

        fun add(id: Int?, name: String) {
            if (id == null) return
            // When no user is signed in, me?.id is null and this check never matches, so no carer
            // is dropped here.
            if (id == store.me?.id) return
            if (name.isBlank()) return
            // LinkedHashSet.add returns false for an id already seen, so a carer who is both the
            // horse's carer and on several tasks is listed once, in first-seen order.
            if (seen.add(id)) this.add(carerFirst(name))
        }

        add(horse.carer_id, horse.carer_name)
        horse.tasks.forEach { add(it.user_id, it.user_name) }
    }

    StallPopup(onClose = onClose) {
        CalHeader("Beskjed om ${horse.horse_name}", "", onClose)
        Spacer(Modifier.height(10.dp))

        if (sent.value) {
            // Confirmation once the message has been saved on the horse.
            Text(
                "Lagret på ${horse.horse_name}. Ingen har hesten i dag eller i morgen, så ingen fikk varsel\u00a0" +
                    "— den som får hesten, ser beskjeden øverst.",
                color = Spec.ink.copy(alpha = 0.8f), fontSize = 15.5.sp, lineHeight = 21.sp, style = balanced,
            )
            Spacer(Modifier.height(14.dp))
            StallenButton(text = "Ferdig", onClick = { onClose() })
        } else {
            // Tell who gets the message right away, or that it waits on the horse.
            val desc = if (existingNames.isEmpty()) {
                "Ingen har ${horse.horse_name} i dag. Beskjeden står på hesten til noen har tatt den."
            } else {
                "${andList(existingNames)} får den med en gang."
            }
            Text(desc, color = Spec.ink.copy(alpha = 0.65f), fontSize = 14.5.sp, lineHeight = 20.sp, style = balanced)
            Spacer(Modifier.height(10.dp))
            // The message is cut at 600 characters.
            CalField("F.eks. «Heng fram vinterdekkenet»", text.value, 3, 6) { text.value = it.take(600) }
            Spacer(Modifier.height(12.dp))

            val err = errorText.value
            if (err != null) {
                CalFailure(err)
                Spacer(Modifier.height(12.dp))
            }

            // A blank message shows a hint bar in place of the Send button, so whitespace alone is
            // never sent.
            if (text.value.isBlank()) {
                QuietBar("Skriv beskjeden")
            } else {
                StallenButton(
                    text = if (sending.value) "Sender …" else "Send",
                    enabled = !sending.value,
                    onClick = {
                        sending.value = true
                        errorText.value = null
                        scope.launch {
                            try {
                                // The text sent is the field's value when the coroutine runs,
                                // already cut to at most 600 characters by the field's change
                                // handler.
                                FarmApi.instance.messageTaken(
                                    horse.horse_id,
                                    mapOf("text" to text.value)
                                )
                                // Refreshing before setting sent means the confirmation only shows
                                // once the store holds the saved message; a failed refresh lands
                                // in the catch and shows an error instead.
                                store.refreshAll()
                                sent.value = true
                            } catch (e: Exception) {
                                errorText.value = mapApiError(e)
                            } finally {
                                // Runs on success and failure alike, so the Send button is always
                                // enabled again once the attempt ends.
                                sending.value = false
                            }
                        }
                    }
                )
            }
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
