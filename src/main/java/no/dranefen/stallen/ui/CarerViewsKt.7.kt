package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * Velger hvem som har en hest, eller bare én oppgave på den, den dagen [pick] gjelder.
 * [onClose] får `true` når valget er lagret.
 */
@Composable
private fun CarerPersonPopup(store: FarmStore, pick: CarerPick, onClose: (Boolean) -> Unit) {
    // Remembered once, so the "i dag" check keeps the date the popup opened with, even if it stays
    // open past midnight.
    val today = remember { LocalDate.now().toString() }
    val current = pick.horse.favorite_user_id
    // Clearing is only offered when the horse already has someone; with no current person there is
    // nothing to remove.
    val clearText = if (current != null) "Fjern valget" else null
    var who by remember { mutableStateOf(current) }
    var failure by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Sender valget (eller null for ingen) til serveren; ett lagringsforsøk om gangen.
    fun save(person: Int?) {
        // Guards against a second tap while a request runs; the button and the clear box are also
        // disabled while busy.
        if (busy) return
        busy = true
        failure = null
        scope.launch {
            // A null task assigns the whole horse for the day; a task id limits the assignment to
            // that one task.
            val problem = store.carerAssign(pick.horse.horse_id, pick.task?.task_id, person, pick.day)
            // Reset before the result is checked, so a failed save can be retried straight away.
            busy = false
            // On failure the popup stays open with the message; it only closes, with true, when
            // the server reports no problem.
            if (problem != null) failure = problem
            else onClose(true)
        }
    }

    StallPopup({ onClose(false) }) {
        CalHeader(
            pick.task?.let { "${it.name} hos ${pick.horse.horse_name}" }
                ?: "Hvem har ${pick.horse.horse_name}?",
            "",
            { onClose(false) },
        )
        Spacer(Modifier.height(10.dp))
        // Any day that is not today is labelled "i morgen", so this wording assumes the pick is
        // only ever for today or tomorrow.
        val dayWord = if (pick.day == today) "i dag" else "i morgen"
        val note = if (pick.task == null) {
            "Gjelder $dayWord. Den du velger, får et varsel med oppgavene."
        } else {
            "Bare denne oppgaven, $dayWord. Den du velger, får et varsel."
        }
        Text(
            note,
            color = Spec.ink.copy(alpha = 0.65f),
            fontSize = 14.5.sp,
            lineHeight = 20.sp,
            style = balanced,
        )

        Spacer(Modifier.height(10.dp))
        PeopleList(dutyPeople(store), who) { i ->
            who = i
            // A new choice hides the error left by the last attempt.
            failure = null
        }

        Spacer(Modifier.height(12.dp))
        failure?.let {
            CalFailure(it)
            Spacer(Modifier.height(12.dp))
        }

        // Reading `who` into a local lets the null and change checks smart-cast it, so `save`
        // always gets a non-null person here.
        val selected = who
        // The save button shows only for a real change; picking the person who already has the
        // horse gives the quiet bar instead, so no request repeats the current choice.
        if (selected != null && selected != current) {
            val caption = if (busy) "Lagrer …" else "Lagre"
            StallenButton(caption, enabled = !busy) {
                save(selected)
            }
        } else {
            QuietBar(if (current == null) "Velg en person" else "Velg en annen person")
        }

        if (clearText != null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .clickable(enabled = !busy) { save(null) },
                contentAlignment = Alignment.Center,
            ) {
                Text(clearText, color = Spec.navy, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * En gruppering med merkelapp over et papirkort med [content].
 */
@Composable
private fun CarerSection(label: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Eyebrow(label)
        PaperCard(content = content)
    }
}

/**
 * Legger inn en hest som stallen eier selv, eventuelt i en av stallens seksjoner.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun FarmHorsePopup(store: FarmStore, onClose: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var section by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // With no farm state yet, this list is empty and the section chips are not shown.
    val sectionNames = (store.state?.sections ?: emptyList()).map { it.name }

    StallPopup(onClose) {
        CalHeader("Stallens hest", "", onClose)
        Spacer(Modifier.height(10.dp))
        Text(
            "En hest stallen eier selv, som en skolehest. Den står i de samme listene som de andre, merket med stallens hestesko.",
            color = Spec.ink.copy(alpha = 0.65f),
            fontSize = 14.5.sp,
            lineHeight = 20.sp,
            style = balanced,
        )
        Spacer(Modifier.height(12.dp))
        CalField("Hestens navn, f.eks. Svarten", name) { name = it }
        if (sectionNames.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                sectionNames.forEach { sectionName ->
                    FilterChip(
                        selected = section == sectionName,
                        onClick = { section = if (section == sectionName) "" else sectionName },
                        label = { Text(sectionName) },
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        failure?.let {
            CalFailure(it)
            Spacer(Modifier.height(12.dp))
        }
        // A blank name shows the quiet bar instead of the button, so a horse is never added
        // without a name.
        if (name.isBlank()) {
            QuietBar("Skriv hestens navn")
        } else {
            val caption = if (busy) "Legger inn …" else "Legg inn"
            StallenButton(caption, color = Spec.forest, enabled = !busy) {
                if (!busy) {
                    busy = true
                    failure = null
                    scope.launch {
                        // The name is trimmed, and an empty section becomes null, so the horse is
                        // added without a section.
                        val problem = store.addFarmHorse(name.trim(), section.ifEmpty { null })
                        busy = false
                        if (problem != null) failure = problem
                        else onClose()
                    }
                }
            }
        }
    }
}
