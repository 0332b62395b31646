/*
 * Compose UI for the stable's horse-sitter features and the farm's feature switches.
 * FeatureSwitchesCard patches farm settings. CarerHomeCard opens CarerBoardScreen, which lists one
 * CarerHorseCard per horse for today or tomorrow. Popups assign a sitter, send a message, add a
 * farm horse, and edit recurring care tasks or standing sitters. Each screen reads FarmStore.state
 * during composition and writes through FarmStore or FarmApi calls launched from its own
 * remembered coroutine scope. A busy flag and an error string in Compose state stop a second tap
 * while a call runs and show what went wrong. The care-task popup hands raw MutableState holders
 * to small helper functions that read and write `.value`, so those helpers share one set of state
 * with the popup.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Grass
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAddAlt1
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material.icons.filled.Yard
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import icons.MessageIcon
import java.io.IOException
import java.text.Collator
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.ApiError
import no.dranefen.stallen.CarerDay
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.CarerMessage
import no.dranefen.stallen.CarerTask
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.display
import no.dranefen.stallen.serverError

// ── Featurebrytere (hva stallen bruker) ─────────────────────

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FeatureSwitchesCard(store: FarmStore) {
    // The scope is tied to this card's place in the composition, so patches still running are
    // cancelled if the card leaves the screen.
    val scope = rememberCoroutineScope()
    // `problem` is the holder and `error` is a delegated view of the same holder. A write to
    // `error` here and any write made through `problem` by the save helpers below end up in the
    // single message shown at the bottom of the card.
    val problem = remember { mutableStateOf<String?>(null) }
    var error by problem
    // `farm` is null until the store has loaded its state, and every switch and chip below falls
    // back to a default in that case.
    val farm = store.state?.farm

    Column(
        Modifier.padding(top = 6.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Eyebrow("Slå av det dere ikke bruker")
        PaperCard {
            Text(
                "Her slår dere av det stallen ikke bruker\u00a0— og på igjen når dere vil. En stall med ansatte bruker kanskje ikke helgevakt og ledige vakter, og en klubb med barn vil ofte ha prat uten private meldinger.",
                fontSize = 14.5f.sp,
                color = Spec.ink.copy(alpha = 0.7f),
                lineHeight = 20.sp,
                style = Balanced,
            )
            // Helgevakt shows on when no farm is loaded (`weekendOn ?: true`). The null case
            // therefore uses the same subtitle as the on case, so the text and the switch agree.
            Spacer(Modifier.height(12.dp))

            // Helgevakt
            SwitchRow(
                title = "Helgevakt",
                checked = farm?.weekendOn ?: true,
                subtitle = when {
                    farm == null -> "Én person har fôringene fra fredag kveld til søndag"
                    farm.weekendOn -> "Én person har fôringene fra fredag kveld til søndag"
                    else -> "Av\u00a0— helgevakta finnes ikke i appen"
                },
                onChange = { v ->
                    scope.launch {
                        // `farmPatch` returns a Result. Only failure is handled here: the store's
                        // own error text is copied into the card's message, and nothing is shown
                        // on success.
                        store.farmPatch(mapOf("weekend_on" to v)).onFailure {
                            error = store.error
                        }
                    }
                },
            )
            CalLine()

            // Ledige vakter
            SwitchRow(
                title = "Ledige vakter",
                checked = farm?.helpOn ?: true,
                subtitle = when {
                    // Like the weekend switch, Ledige vakter shows on when the farm is missing, so
                    // the null case repeats the on subtitle.
                    farm == null -> "Folk kan gi bort en vakt, og dere kan legge ut dager som trenger hjelp"
                    farm.helpOn -> "Folk kan gi bort en vakt, og dere kan legge ut dager som trenger hjelp"
                    else -> "Av\u00a0— ingen «Gi\u00a0bort», «Legg\u00a0ut\u00a0dag» eller «Ledige\u00a0vakter»"
                },
                onChange = { v ->
                    scope.launch {
                        store.farmPatch(mapOf("help_on" to v)).onFailure {
                            error = store.error
                        }
                    }
                },
            )
            CalLine()

            // Unlike the two switches above, `carer_on` is compared to 1, so a missing farm or any
            // value other than 1 shows the switch off. The save goes through saveCarerOnFlag,
            // which gets the shared `problem` holder.
            SwitchRow(
                title = "Passere",
                checked = farm?.carer_on == 1,
                subtitle = "Tavla for dem som passer hester for andre",
                onChange = { v -> scope.launch { saveCarerOnFlag(store, v, problem) } },
            )
            CalLine()

            // `hasMuck == true` makes a null farm read as off. Turning muck on or off is handled
            // by saveMuckOn with the same `problem` holder.
            SwitchRow(
                title = "Møking",
                checked = farm?.hasMuck == true,
                subtitle = "Møkkerunder på tavla",
                onChange = { v -> scope.launch { saveMuckOn(store, v, problem) } },
            )
            // The weekend-muck switch is shown only while muck is on. Inside the branch, `farm` is
            // smart-cast to non-null, so `farm.muckWeekend` needs no null check.
            if (farm?.hasMuck == true) {
                SwitchRow(
                    title = "Møking i helgene",
                    checked = farm.muckWeekend,
                    subtitle = "Møkkerundene gjelder også lørdag og søndag",
                    onChange = { v -> scope.launch { saveMuckWeekend(store, v, problem) } },
                )
            }
            CalLine()

            // Klubbprat
            Spacer(Modifier.height(10.dp))
            Text(
                "Praten",
                fontSize = 16.sp,
                color = Spec.ink,
            )
            Text(
                "«Bare kanaler» betyr ingen private meldinger mellom to. Av: bare stallmeldingene\u00a0— fanen heter da «Meldinger». Alarmene virker uansett.",
                fontSize = 13.5f.sp,
                color = Spec.ink.copy(alpha = 0.5f),
                lineHeight = 18.sp,
                style = Balanced,
            )
            Spacer(Modifier.height(8.dp))
            // Chat mode is a choice of three, not an on/off, so it uses chips in a flow row that
            // wraps on narrow screens rather than a SwitchRow.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each pair is the server's chat_mode key and the chip label. A missing chat_mode
                // counts as "full", so with no farm loaded the first chip shows as selected.
                listOf(
                    "full" to "Kanaler og direkte",
                    "channels" to "Bare kanaler",
                    "off" to "Av",
                ).forEach { (key, label) ->
                    CalChip(label, selected = (farm?.chat_mode ?: "full") == key) {
                        // Tapping the chip that is already selected sends no patch. Only a change
                        // of mode reaches the server.
                        if ((farm?.chat_mode ?: "full") != key) {
                            scope.launch {
                                store
                                    .farmPatch(mapOf("chat_mode" to key))
                                    .onFailure { error = store.error }
                            }
                        }
                    }
                }
            }

            // Whichever switch or chip failed last shows its message here, below all the controls
            // and still inside the card.
            error?.let {
                Spacer(Modifier.height(8.dp))
                CalFailure(it)
            }
        }
    }
}

/**
 * Key and label pairs for the symbol grid, in display order. The key is stored in TaskEdit.icon
 * and turned into a vector by careTaskIcon, which has no case for "other", so that key gets the
 * generic task icon.
 */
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
    // The whole row is the tap target, at least 46 dp tall. Haptic.tick runs before `onClick`, so
    // feedback comes even if the action then opens a popup.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 46.dp)
            .clickable { Haptic.tick(); onClick() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description leaves the plus icon out of accessibility, and the label text
        // beside it is read instead.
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
    // The outer Box carries the 44 dp minimum tap height and the click, while the Text inside
    // draws a smaller pill. The touch area is therefore taller than what is drawn.
    Box(
        Modifier.heightIn(min = 44.dp)
            .clickable { Haptic.tick(); onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // An active pill is filled with leather and has no border. An inactive one is drawn on the
        // card colour with a 1 dp line border, so both keep the same outline size.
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
    // The edit copy is seeded once from `task`. Because `remember` has no key, a later `task`
    // argument does not replace what the user has typed.
    val editState = remember { mutableStateOf(task) }
    var edit by editState
    // These three holders are handed to careTaskPopupContent, where they act as the saving flag,
    // the error message and the delete confirmation, in that order.
    val showOptionsState = remember { mutableStateOf(false) }
    val selectedState = remember { mutableStateOf<String?>(null) }
    val confirmDeleteState = remember { mutableStateOf(false) }
    var confirmDelete by confirmDeleteState
    val scope = rememberCoroutineScope()
    // SECONDARY strength compares letters and accents but not case, so two horse names that differ
    // only in upper and lower case sort as equal.
    val collator = Collator.getInstance(NB)
    collator.strength = Collator.SECONDARY
    // Only users with a non-blank horse name can be chosen in the Gjelder stepper. Users without a
    // horse are left out of the list entirely.
    val withHorse = (store.state?.users ?: emptyList()).filter { it.horse_name.isNotBlank() }
    val byHorse = remember(collator) {
        Comparator<FarmUser> { a, b -> collator.compare(a.horse_name, b.horse_name) }
    }
    val users = withHorse.sortedWith(byHorse)
    // Meals marked as hay are not offered as a round to share a tick with.
    val meals = (store.state?.meals ?: emptyList()).filter { !it.isHay }

    // The confirmation is drawn over this popup while `confirmDelete` is true. Its action deletes
    // by `defId`, and 0 is passed if the id is missing.
    if (confirmDelete) {
        ConfirmPopup(
            "Fjerne «${edit.name}»?",
            "Den forsvinner fra listene framover. Det som alt er krysset av, står.",
            action = { store.carerDeleteTask(edit.defId ?: 0) },
            onClose = {
                confirmDelete = false
                // Close only once the task is gone from the board.
                val tasks = store.state?.carers?.tasks
                if (tasks != null && tasks.none { it.id == edit.defId }) onDismiss()
            },
        )
    }

    StallPopup(onDismiss) {
        // A null `defId` means a new task. The edit title uses the name the popup opened with, so
        // the title does not change while the name is being typed.
        CalHeader(if (edit.defId == null) "Ny oppgave" else "Endre ${task.name}", "", onDismiss)
        StallPopupScroll {
            careTaskPopupContent(
                users,
                meals,
                scope,
                store,
                onDismiss,
                editState,
                showOptionsState,
                selectedState,
                confirmDeleteState,
            )
        }
    }
}

/**
 * Builds the form from top to bottom: name, symbol grid, which horse the task is for, an optional
 * meal link, the error, save, and delete. Every value is read from and written to `taskState`
 * through the small helpers below. The three extra holders are read as the saving flag, the error
 * text and the delete confirmation.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ColumnScope.careTaskPopupContent(
    people: List<FarmUser>,
    meals: List<Meal>,
    scope: CoroutineScope,
    store: FarmStore,
    onDismiss: () -> Unit,
    taskState: MutableState<TaskEdit>,
    savingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    deleteState: MutableState<Boolean>,
) {
    // ── Navn ──
    Spacer(Modifier.height(12.dp))
    // Each keystroke goes through onNameChange, which keeps at most 40 characters.
    CalField(
        hint = "Navn, f.eks. Vann",
        value = taskEditValue(taskState).name,
        onChange = onNameChange(taskState)
    )

    // ── Symbol ──
    Spacer(Modifier.height(12.dp))
    Text(
        "SYMBOL",
        color = Spec.ink.copy(alpha = 0.45f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
    Spacer(Modifier.height(6.dp))
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        iconChipsRow(taskState)
    }

    // ── Gjelder ──
    Spacer(Modifier.height(12.dp))
    Text(
        "GJELDER",
        color = Spec.ink.copy(alpha = 0.45f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
    Spacer(Modifier.height(6.dp))
    // `run` keeps `selected` local to the stepper. −1 means the task is for every horse on the
    // board.
    run {
        // Indeksen til hesten oppgaven gjelder, -1 når den gjelder alle
        var selected = -1
        // The search compares `horseId` with each person's user id, because the people list is
        // users that have a horse. If `horseId` is null or not found, `selected` stays −1.
        for ((index, person) in people.withIndex()) {
            val horseId = taskEditValue(taskState).horseId
            if (horseId != null && person.id == horseId) {
                selected = index
                break
            }
        }
        // Example: with `selected` = 1 and that person's horse named "Svarten", the label reads
        // "Bare Svarten". With −1, the label reads "Alle hestene på tavla".
        val stepLabel = if (selected >= 0) "Bare " + people[selected].horse_name else "Alle hestene på tavla"
        // Back is enabled only while a horse is chosen, since going back from the first horse
        // returns to all horses. Forward is enabled below the last index. Example with 3 people:
        // from −1 forward gives index 0, and at index 2 forward is off. With no people, lastIndex
        // is −1, so both buttons are off.
        StepChooser(
            stepLabel,
            selected >= 0,
            selected < people.lastIndex,
            "Forrige",
            "Neste",
            onPreviousPersonSelected(selected, people, taskState),
            onNextPersonSelected(people, selected, taskState),
        )
    }

    // ── Samme hake som en runde ──
    if (meals.isNotEmpty()) {
        Spacer(Modifier.height(12.dp))
        Text(
            "SAMME HAKE SOM EN RUNDE PÅ TAVLA",
            color = Spec.ink.copy(alpha = 0.45f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
        Spacer(Modifier.height(6.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            mealChipsRow(meals, taskState)
        }
    }

    // ── Knapper ──
    Spacer(Modifier.height(12.dp))

    val errorText = errorMessage(errorState)
    if (errorText != null) {
        CalFailure(errorText)
        Spacer(Modifier.height(12.dp))
    }

    // A name that is empty or only whitespace replaces the save button with a hint, so a blank
    // task cannot be sent.
    if (taskEditValue(taskState).name.isBlank()) {
        QuietBar("Gi oppgaven et navn")
    } else {
        // The button is disabled while saving, so a second tap cannot launch another save before
        // the first one ends.
        StallenButton(
            text = if (isSaving(savingState)) "Lagrer …" else "Lagre",
            enabled = !isSaving(savingState),
            onClick = onSaveClick(scope, store, onDismiss, savingState, taskState, errorState)
        )
    }

    // ── Slett (bare for eksisterende) ──
    if (taskEditValue(taskState).defId != null) {
        // The delete row is shown only for a task that already exists (`defId` set). Tapping it
        // only opens the confirmation and does not delete anything yet.
        val deleteModifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
        Box(
            modifier = deleteModifier.clickable(onClick = onDeleteClick(deleteState)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "Fjern oppgaven",
                color = Spec.alarm,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * The 40-character cap is applied to every change, including pasted text. A longer paste is cut,
 * not rejected.
 */
private fun onNameChange(taskState: MutableState<TaskEdit>): (String) -> Unit = { text ->
    setTaskEdit(taskState, taskEditValue(taskState).copy(name = text.take(40)))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.iconChipsRow(taskState: MutableState<TaskEdit>) {
    for (icon in CARE_TASK_ICONS) {
        val iconKey = icon.first
        val iconLabel = icon.second
        // A chip is marked selected by comparing its key with the stored icon key, so exactly one
        // chip is lit when the key is known, and none when it is not.
        val selected = taskEditValue(taskState).icon == iconKey
        val chipModifier = Modifier.size(48.dp).clip(RoundedCornerShape(11.dp))
        val chipColor = if (selected) Spec.leather else Spec.field
        val onClick = onIconSelected(iconKey, taskState)
        // The chip shows only an icon, so its label is set as the content description for screen
        // readers.
        val semanticsModifier = iconSemantics(iconLabel)
        Box(
            modifier = chipModifier
                .background(chipColor)
                .clickable(onClick = onClick)
                .semantics(properties = semanticsModifier),
            contentAlignment = Alignment.Center
        ) {
            val tint = if (selected) Spec.cream else Spec.ink.copy(alpha = 0.7f)
            StallIcon(
                icon = careTaskIcon(iconKey),
                modifier = Modifier.size(21.dp),
                tint = tint
            )
        }
    }
}

private fun onIconSelected(icon: String, taskState: MutableState<TaskEdit>): () -> Unit = {
    Haptic.tick()
    setTaskEdit(taskState, taskEditValue(taskState).copy(icon = icon))
}

private fun iconSemantics(label: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = label
}

/**
 * Steps one horse back. Example: `selected` 2 sets people[1]'s id, and `selected` 0 (or −1) sets
 * null, which means all horses.
 */
private fun onPreviousPersonSelected(selected: Int, people: List<FarmUser>, taskState: MutableState<TaskEdit>): () -> Unit = {
    setTaskEdit(
        taskState,
        taskEditValue(taskState).copy(horseId = if (selected <= 0) null else people[selected - 1].id)
    )
}

/**
 * Steps one forward, clamped to the last person. From −1 this picks people[0], and at the last
 * index it picks the same person again.
 */
private fun onNextPersonSelected(people: List<FarmUser>, selected: Int, taskState: MutableState<TaskEdit>): () -> Unit = {
    setTaskEdit(
        taskState,
        taskEditValue(taskState).copy(horseId = people[minOf(people.lastIndex, selected + 1)].id)
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.mealChipsRow(meals: List<Meal>, taskState: MutableState<TaskEdit>) {
    // "Nei" is selected when mealKey is empty, and onNoMealSelected writes the empty key back, so
    // no link is the empty string.
    CalChip(
        "Nei",
        selected = taskEditValue(taskState).mealKey.length == 0,
        onClick = onNoMealSelected(taskState)
    )
    for (meal in meals) {
        val mealName = meal.name
        val mealSelected = taskEditValue(taskState).mealKey == meal.key
        val mealClick = onMealSelected(meal, taskState)
        CalChip(mealName, selected = mealSelected, onClick = mealClick)
    }
}

private fun onNoMealSelected(taskState: MutableState<TaskEdit>): () -> Unit = {
    setTaskEdit(taskState, taskEditValue(taskState).copy(mealKey = ""))
}

private fun onMealSelected(meal: Meal, taskState: MutableState<TaskEdit>): () -> Unit = {
    setTaskEdit(taskState, taskEditValue(taskState).copy(mealKey = meal.key))
}

/**
 * The saving flag is set and the old error cleared before the coroutine starts. The next frame
 * therefore already shows "Lagrer …" and a disabled button. The save itself, and anything it does
 * with the flag, error or dismiss, is left to saveCareTask.
 */
private fun onSaveClick(
    scope: CoroutineScope,
    store: FarmStore,
    onDismiss: () -> Unit,
    savingState: MutableState<Boolean>,
    taskState: MutableState<TaskEdit>,
    errorState: MutableState<String?>,
): () -> Unit = {
    setSaving(savingState, true)
    setErrorMessage(errorState, null)
    scope.launch {
        saveCareTask(store, onDismiss, taskState, savingState, errorState)
    }
}

/**
 * Delete asks first: the tap only sets the flag that CareTaskPopup reads to show its ConfirmPopup.
 */
private fun onDeleteClick(deleteState: MutableState<Boolean>): () -> Unit = {
    Haptic.tick()
    setConfirmDelete(deleteState, true)
}

/**
 * These accessors only read or write `.value`. Because a composable that calls them reads the
 * state, it is recomposed when the value changes.
 */
private fun taskEditValue(taskState: MutableState<TaskEdit>): TaskEdit = taskState.value

private fun setConfirmDelete(deleteState: MutableState<Boolean>, confirm: Boolean) {
    deleteState.value = confirm
}

private fun setTaskEdit(taskState: MutableState<TaskEdit>, edit: TaskEdit) {
    taskState.value = edit
}

private fun isSaving(savingState: MutableState<Boolean>): Boolean = savingState.value

private fun setSaving(savingState: MutableState<Boolean>, saving: Boolean) {
    savingState.value = saving
}

private fun errorMessage(errorState: MutableState<String?>): String? = errorState.value

private fun setErrorMessage(errorState: MutableState<String?>, message: String?) {
    errorState.value = message
}

/** Hestepasser-tavla for i dag eller i morgen, vist som en helskjermdialog. */
@Composable
fun CarerBoardScreen(store: FarmStore, mine: Boolean, tomorrow: Boolean = false,
    onClose: () -> Unit) {
    // Both filters are seeded once from the arguments and then belong to the screen. A changed
    // `mine` or `tomorrow` argument does not reset them.
    var mineFilter by remember { mutableStateOf(mine) }
    var tomorrowOn by remember { mutableStateOf(tomorrow) }
    // This local `tomorrow` is the fetched CarerDay and hides the Boolean parameter of the same
    // name, which only seeds `tomorrowOn`. Null means tomorrow's plan is loading.
    var tomorrow by remember { mutableStateOf<CarerDay?>(null) }
    var problem by remember { mutableStateOf<String?>(null) }
    // A non-null `pick` opens the person popup, and a non-null `horse` opens the message popup.
    // Each popup clears its own state when it closes.
    var pick by remember { mutableStateOf<CarerPick?>(null) }
    var horse by remember { mutableStateOf<CarerHorse?>(null) }
    val scope = rememberCoroutineScope()
    // The manager flag comes from finding the signed-in user in the farm's user list. It is false
    // when either the user or the list is missing.
    val canManage = store.state?.users?.firstOrNull { it.id == store.me?.id }?.canManageAll == true

    // The day from the loaded state is preferred, and store.today is used until the state has one.
    val today = store.state?.day ?: store.today
    val shownDay = if (tomorrowOn) CalDate.add(today, 1) else today

    // henter morgendagens plan inn i tavla
    suspend fun loadTomorrow() {
        // The target day is worked out from `today` on each call, so a reload after midnight asks
        // for the day after the new today.
        val target = CalDate.add(today, 1)
        // Clearing to null before the request makes the board show the spinner during the fetch,
        // instead of the previous result.
        tomorrow = null
        // On failure, an empty CarerDay for the target replaces null. The spinner then stops, and
        // the empty-board notice shows under the error text.
        store.getCarer(target).fold(
            onSuccess = {
                problem = null
                tomorrow = it
            },
            onFailure = { err ->
                problem = "Kunne ikke hente i morgen (${err.message})."
                tomorrow = CarerDay(target, emptyList(), emptyList())
            }
        )
    }

    // ledere kan planlegge alle hester, andre bare sine egne
    fun mayPlan(carerHorse: CarerHorse): Boolean =
        canManage || store.me?.id == carerHorse.owner_id

    // The effect restarts whenever `tomorrowOn` changes. Switching to tomorrow fetches again each
    // time, and switching to today fetches nothing, because today's data comes from store.state.
    LaunchedEffect(tomorrowOn) {
        if (tomorrowOn) loadTomorrow()
    }
    // Both the horse list and the user's own ids come from the fetched day when tomorrow is shown,
    // and from the store's carer board otherwise. Each is an empty list while missing.
    val horses = if (tomorrowOn) tomorrow?.horses ?: emptyList()
        else store.state?.carers?.horses ?: emptyList()
    val mineIds = if (tomorrowOn) tomorrow?.mine ?: emptyList()
        else store.state?.carers?.mine ?: emptyList()
    // The Mine filter keeps horses whose horse_id appears in `mine`. Example: horses 4, 7 and 9
    // with `mine` = [7] show only horse 7.
    val visible = if (mineFilter) horses.filter { h -> mineIds.contains(h.horse_id) } else horses

    // Påsett / «Meld fra»
    pick?.let { p ->
        CarerPersonPopup(store, p) { saved ->
            pick = null
            // After a successful save while tomorrow is shown, tomorrow is fetched again so the
            // board shows the new sitter. Today's board is not reloaded here.
            if (saved && tomorrowOn) scope.launch { loadTomorrow() }
        }
    }
    // melding til medhesteiere
    horse?.let { h -> CarerMessagePopup(store, h) { horse = null } }

    // usePlatformDefaultWidth = false lets the dialog span the whole screen. With
    // decorFitsSystemWindows = false, the column pads itself with the system-bar insets.
    Dialog(onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Column(Modifier.fillMaxSize().background(Spec.paper)
            .windowInsetsPadding(WindowInsets.systemBars).padding(horizontal = 16.dp)) {
            Spacer(Modifier.height(14.dp))
            CalHeader("Hestepassere",
                "${if (tomorrowOn) "I morgen, " else "I dag, "}${CalDate.long(shownDay).substringAfter(" ")}", onClose)
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Every pill also clears `problem`, so an error from a load or a tick does not
                // linger after the view changes.
                BoardPill("Mine", mineFilter, { mineFilter = true; problem = null })
                BoardPill("Alle", !mineFilter, { mineFilter = false; problem = null })
                Spacer(Modifier.weight(1f))
                BoardPill("I dag", !tomorrowOn,
                    { tomorrowOn = false; problem = null })
                BoardPill("I morgen", tomorrowOn,
                    { tomorrowOn = true; problem = null })
            }
            Spacer(Modifier.height(12.dp))
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp)) {
                problem?.let { CalFailure(it) }
                // The spinner shows only while tomorrow is selected and its fetch has not
                // returned. A failed fetch leaves an empty day, not null.
                if (tomorrowOn && tomorrow == null) {
                    // det stille øyeblikket — ingen raster av blanke prikker
                    Box(Modifier.fillMaxWidth().padding(top = 30.dp),
                        Alignment.Center) {
                        CircularProgressIndicator(Modifier.size(26.dp), color = Spec.navy,
                            strokeWidth = 2.5.dp)
                    }
                } else if (visible.isEmpty()) {
                    // The empty notice names the day shown, and with the Mine filter on it points
                    // the user to «Alle».
                    PaperCard {
                        val dayWord = if (tomorrowOn) "i morgen" else "i dag"
                        Text(if (mineFilter) "Ingen har merket noen hester inn $dayWord — eller du har ikke fått noen. Trykk «Alle»."
                            else "Ingen har stallplikt $dayWord.", fontSize = 13.sp,
                            lineHeight = 19.sp)
                    }
                } else for (h in visible) {
                    // shownDay is passed as `dueTag`, which becomes the date sent with each tick.
                    // `!tomorrowOn` is passed as `isAi`, which enables ticking and giving tasks
                    // away only for today. `mayPlan` becomes the card's edit right, and the three
                    // lambdas open the person popup, open the message popup and set the error
                    // text.
                    CarerHorseCard(store, h, shownDay, !tomorrowOn,
                        mayPlan(h),
                        { slot -> pick = CarerPick(h, slot, shownDay) }, { horse = h }) { problem = it }
                }
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}

/**
 * The home's card of today's horse-sitter board, where the stable has the board on: a row for each
 * horse the person sits today (every horse for who can manage); a tap opens the board.
 */
@Composable
internal fun CarerHomeCard(store: FarmStore) {
    // The card draws nothing when there is no carer board, when the board is switched off, or when
    // this person has no horses on it today.
    val board = store.state?.carers ?: return
    if (!board.isOn) return
    val canManage = store.state?.users?.firstOrNull { it.id == store.me?.id }?.canManageAll == true
    // Managers see every horse on the board. Others see only horses whose id is in `board.mine`.
    val horses = if (canManage) board.horses else board.horses.filter { it.horse_id in board.mine }
    if (horses.isEmpty()) return
    var open by remember { mutableStateOf(false) }
    // The board opens with the Mine filter on for non-managers and off for managers, matching the
    // rows this card showed.
    if (open) CarerBoardScreen(store, mine = !canManage) { open = false }
    // Tapping anywhere on the card opens the board. The rows have no click of their own.
    PaperCard(Modifier.clickable { Haptic.tick(); open = true }) {
        Eyebrow("Hestepassere i dag")
        horses.forEach { Spacer(Modifier.height(10.dp)); CarerHomeRow(store, it) }
    }
}

@Composable
private fun CarerHomeRow(store: FarmStore, horse: CarerHorse) {
    val myId = store.me?.id
    // Only tasks given to the signed-in user and not yet done count as theirs to do.
    val mine = horse.tasks.filter { it.user_id == myId && !it.isDone }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                horse.horse_name, color = Spec.ink, fontSize = 19.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = display, maxLines = 1
            )
            if (horse.isFarmHorse) {
                StableMark(14.dp)
            }
            Spacer(Modifier.weight(1f))
            ProgressPill(horse)
        }
        if (horse.messages.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(MessageIcon, contentDescription = null, modifier = Modifier.size(17.dp), tint = Spec.signal)
                Text(
                    if (horse.messages.size == 1) "1 beskjed" else "${horse.messages.size} beskjeder",
                    color = Spec.signal, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
        // With no open tasks of their own, the line says either that everything is done (the
        // horse's allDone) or that their part is done. Otherwise it lists the open task names,
        // e.g. two tasks "Gi høy" and "Vann" read "Gi høy · Vann".
        val summary = if (mine.isEmpty()) {
            if (horse.allDone) "Alt er gjort" else "Dine oppgaver er gjort"
        } else {
            // Non-breaking spaces keep each task name on one line
            mine.joinToString(" \u00B7 ") { it.name.replace(' ', '\u00a0') }
        }
        Text(
            summary, color = Spec.ink.copy(alpha = if (mine.isEmpty()) 0.5f else 0.75f),
            fontSize = 14.5.sp, lineHeight = 20.sp, style = balanced
        )
    }
}

/**
 * Owns the per-card busy state and draws the card, with a green strip over the start edge for a
 * farm horse. `highlight` is passed on as the edit right, `highlightStyle` as the carer chooser,
 * `outlineStyle` as the message writer, `stableStyle` as the result callback, `isAi` as the
 * tasks-enabled flag, and `dueTag` as the date.
 */
@Composable
private fun CarerHorseCard(
    store: FarmStore,
    horse: CarerHorse,
    dueTag: String,
    isAi: Boolean,
    highlight: Boolean,
    highlightStyle: (CarerTask?) -> Unit,
    outlineStyle: () -> Unit,
    stableStyle: (String?) -> Unit
) {
    val scope = rememberCoroutineScope()
    // `selectedId` holds the task whose tick is running and `pendingId` the message whose take is
    // running. Each is null when idle, and both are passed to carerHorseCardContent as its busy
    // states.
    val selectedId = remember { mutableStateOf<CarerTask?>(null) }
    val pendingId = remember { mutableStateOf<CarerMessage?>(null) }
    val myId = store.me?.id
    Box {
        PaperCard {
            carerHorseCardContent(
                horse, myId, highlight, highlightStyle, outlineStyle, scope, store, stableStyle, pendingId, isAi,
                dueTag, selectedId,
            )
        }
        // matchParentSize sizes the overlay to the card without changing the card's own measured
        // size. The 14 dp start corners match the clip, so the strip follows the card's rounded
        // edge.
        if (horse.isFarmHorse) {
            // Green edge along the card's start side marks a farm horse
            Box(Modifier.matchParentSize()) {
                Box(
                    Modifier.fillMaxHeight(1f).width(5.dp)
                        .clip(RoundedCornerShape(topStart = 14.dp, bottomStart = 14.dp))
                        .background(Spec.forest)
                )
            }
        }
    }
}

/**
 * Content of the carer horse card: name and owner, progress pill, the carer row, open messages,
 * the task list and, for editors, the button for writing a message to the carer.
 */
@Composable
private fun ColumnScope.carerHorseCardContent(
    horse: CarerHorse,
    myUserId: Int?,
    canEdit: Boolean,
    onChooseCarer: (CarerTask?) -> Unit,
    onWriteMessage: () -> Unit,
    coroutineScope: CoroutineScope,
    store: FarmStore,
    onResult: (String?) -> Unit,
    busyMessageState: MutableState<CarerMessage?>,
    tasksEnabled: Boolean,
    date: String,
    busyTaskState: MutableState<CarerTask?>,
) {
    val spec = Spec
    // Header row: name and owner on the left, progress pill on the right
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The name column takes every bit of width left after the progress pill.
        Column(Modifier.weight(1f, true), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The horse name is kept on one line and may shrink down to 70 % of 23 sp before it is
            // cut.
            OneLine(horse.horse_name, 23.0f, FontWeight.SemiBold, spec.ink, minScale = 0.7f, fontFamily = display)
            if (horse.isFarmHorse) {
                StableTag()
            } else {
                // An empty owner name shows nothing.
                if (horse.owner_name.length > 0) {
                    val ownerLine = "Eier: " + horse.owner_name
                    Text(ownerLine, color = spec.ink.copy(alpha = 0.55f), fontSize = 14.sp, maxLines = 1)
                }
            }
        }
        // The compact form of the pill is slightly larger here (16 sp, wider padding) than on the
        // home row.
        ProgressPill(horse, true)
    }
    val gap = 12f
    Spacer(Modifier.height(gap.dp))
    // Carer row
    val carerLine: String
    // The carer line has three cases: no carer, a carer for this day only (carer_source
    // "override"), or a standing carer. The carer's name is replaced by "Deg" when the carer is
    // the signed-in user.
    if (horse.carer_id == null) {
        carerLine = "Ingen hestepasser"
    } else if (horse.carer_source == "override") {
        val carerId = horse.carer_id
        carerLine = "${if (myUserId == null || carerId != myUserId) horse.carer_name else "Deg"} \u00b7 bare denne dagen"
    } else {
        val carerId = horse.carer_id
        carerLine = "${if (myUserId == null || carerId != myUserId) horse.carer_name else "Deg"} \u00b7 fast"
    }
    val noCarer = horse.carer_id == null
    // 44 dp is the minimum height used for the tap rows and the square size of the check and give
    // buttons. 10 dp is the gap between items in a row.
    val rowHeight = 44f
    val spacing = 10f
    // The row is clickable only when canEdit is true.
    Row(
        Modifier.fillMaxWidth().heightIn(min = rowHeight.dp).clickable(enabled = canEdit) { onChooseCarer(null) },
        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val badgeSize = 30f
        Box(
            Modifier.size(badgeSize.dp).clip(CircleShape)
                .background((if (noCarer) spec.signal else spec.navy).copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center,
        ) {
            // With no carer, both the badge tint and the carer line use the signal colour, to draw
            // the eye to the missing sitter.
            Icon(Icons.Filled.Person, null, Modifier.size(16.dp), tint = if (noCarer) spec.signal else spec.navy)
        }
        Column(Modifier.weight(1f, true)) {
            Text("HESTEPASSER", color = spec.tan, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
            OneLine(carerLine, 16.0f, FontWeight.SemiBold, if (noCarer) spec.signal else spec.ink, minScale = 0.8f)
        }
        if (canEdit) {
            Text("Endre", color = spec.navy, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
        }
    }
    // Open messages, each with a button for taking it
    // Each message gets its own gap above it, so when there are no messages no space is added
    // before the tasks.
    for (message in horse.messages) {
        Spacer(Modifier.height(spacing.dp))
        val noticeSpec = Spec
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(gap.dp))
                .background(noticeSpec.signal.copy(alpha = 0.1f)).padding(gap.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Warning, null, Modifier.size(18.dp), tint = noticeSpec.signal)
            Column(Modifier.weight(1f, true)) {
                Text(
                    message.text, color = noticeSpec.ink, fontSize = 15.5.sp, fontWeight = FontWeight.SemiBold,
                    lineHeight = 21.sp, style = Balanced,
                )
                val authorLine = "Fra " + carerFirst(message.author)
                Text(authorLine, color = noticeSpec.ink.copy(alpha = 0.55f), fontSize = 13.sp)
            }
            // Take is disabled for every message on this card while any one take is running, so
            // only one request runs at a time.
            val takeEnabled = busyMessageId(busyMessageState) == null
            Box(
                Modifier.heightIn(min = rowHeight.dp)
                    .clickable(enabled = takeEnabled) {
                        // The message is marked busy before the launch, so its label turns into
                        // "…" and the other buttons turn off before the request returns.
                        busyMessageState.value = message
                        coroutineScope.launch { markCarerMessageDone(store, message, onResult, busyMessageState) }
                    }
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center,
            ) {
                val busyId = busyMessageId(busyMessageState)
                val messageId = message.id
                // Only the message being taken shows the ellipsis. The others keep "Tatt",
                // although they stay disabled.
                val takeLabel = if (busyId == null || busyId != messageId) "Tatt" else "\u2026"
                Text(
                    takeLabel,
                    Modifier.clip(CircleShape).background(noticeSpec.forest).padding(horizontal = 14.dp, vertical = 8.dp),
                    color = noticeSpec.cream, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
            }
        }
    }
    Spacer(Modifier.height(6.dp))
    // Task list
    horse.tasks.forEachIndexed { index, task ->
        val mine: Boolean
        if (task.user_id != null) {
            val userId = task.user_id
            // A task counts as the user's own only when both the task's user_id and the signed-in
            // id are known and equal.
            mine = myUserId != null && userId == myUserId
        } else {
            mine = false
        }
        Row(
            Modifier.fillMaxWidth().heightIn(min = 52.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ticking works only on today's board and only while no other tick on this card is
            // running.
            val checkEnabled = tasksEnabled && busyTaskId(busyTaskState) == null
            // The toggle captures the horse and the date, so the toggle is not sent for a stale
            // date.
            Box(
                Modifier.size(rowHeight.dp)
                    .clickable(enabled = checkEnabled) {
                        // The busy task is set before the coroutine starts, which disables every
                        // check on the card at once.
                        busyTaskState.value = task
                        coroutineScope.launch { carerTaskTick(store, horse, task, date, onResult, busyTaskState) }
                    }
                    .semantics { taskSemantics(task, 0) },
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    Modifier.size(30.dp).clip(CircleShape)
                        .background(if (task.isDone) Spec.forest else Spec.card)
                        .border(2.dp, if (task.isDone) Spec.forest else Spec.ink.copy(alpha = 0.25f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    if (task.isDone) {
                        Icon(Icons.Filled.Check, null, Modifier.size(17.dp), tint = Spec.cream)
                    }
                }
            }
            val taskSpec = Spec
            StallIcon(careTaskIcon(task.icon), Modifier.size(19.dp), taskSpec.tan)
            Column(Modifier.weight(1f, true)) {
                OneLine(
                    task.name, 16.5f, FontWeight.SemiBold,
                    if (task.isDone) taskSpec.ink.copy(alpha = 0.5f) else taskSpec.ink, minScale = 0.85f,
                )
                // The status line follows this order. A done task shows who did it and when, such
                // as a first name and "14.05". Otherwise an unassigned task shows "Ingen har den",
                // a task given for the day adds "gitt for dagen", and else the holder's name (or
                // "Deg") is shown.
                val status = if (task.done_at != null)
                    carerFirst(task.done_by) + " \u00b7 " + carerClock(task.done_at.toDouble())
                else if (task.user_id == null) "Ingen har den"
                else if (task.source == "assign") "${if (mine) "Deg" else task.user_name} \u00b7 gitt for dagen"
                else if (mine) "Deg" else task.user_name
                // The status colour follows the same order: forest when done, signal when
                // unassigned, and dimmed ink otherwise.
                OneLine(
                    status, 13.5f, FontWeight.Medium,
                    if (task.isDone) taskSpec.forest
                    else if (task.user_id == null) taskSpec.signal
                    else taskSpec.ink.copy(alpha = 0.55f), minScale = 0.85f,
                )
            }
            // The give-for-day button shows only to editors, for tasks not done, and on today's
            // board. It passes the task so the person popup works on that task alone.
            if (canEdit && !task.isDone && tasksEnabled) {
                // Button for giving the task to someone for the day
                Box(
                    Modifier.size(rowHeight.dp).clickable { onChooseCarer(task) }.semantics { taskSemantics(task, 1) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.PersonAddAlt1, null, Modifier.size(22.dp), tint = taskSpec.navy)
                }
            }
        }
        // Divider under every task but the last
        if (index != horse.tasks.lastIndex) {
            // A start padding of 54 dp equals the 44 dp check box plus the 10 dp gap, so the
            // divider lines up with the task text and not with the check.
            Box(Modifier.padding(start = 54.dp)) {
                CalLine()
            }
        }
    }
    // The message-to-carer button is only for editors.
    if (canEdit) {
        // Button for writing a message to the carer
        Row(
            Modifier.fillMaxWidth().heightIn(min = rowHeight.dp).clickable { onWriteMessage() },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val noteSpec = Spec
            Icon(Icons.Filled.EditNote, null, Modifier.size(20.dp), tint = noteSpec.navy)
            Text("Beskjed til passeren", color = noteSpec.navy, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** The id of the message whose take is running, or null. */
private fun busyMessageId(busyMessageState: MutableState<CarerMessage?>): Int? = busyMessageState.value?.id

/** The id of the task whose tick is running, or null. */
private fun busyTaskId(busyTaskState: MutableState<CarerTask?>): Int? = busyTaskState.value?.task_id

/** What a task's check (kind 0) or give-for-day button (kind 1) says to a screen reader. */
private fun SemanticsPropertyReceiver.taskSemantics(task: CarerTask, kind: Int) {
    role = Role.Button
    contentDescription = if (kind == 0) {
        if (task.isDone) "${task.name}: gjort, trykk for å angre" else "${task.name}: kryss av"
    } else {
        "Gi ${task.name} til noen for dagen"
    }
}

@Composable
private fun CarerMessagePopup(
    store: FarmStore,
    horse: CarerHorse,
    onClose: () -> Unit
) {
    // All four holders are remembered once per popup. Closing and reopening the popup starts with
    // empty text and no error.
    val text = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val sent = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // First names of the horse's other carers, each carer once by id; the signed-in user is left out.
    val existingNames: List<String> = buildList {
        // The set records ids already added. LinkedHashSet keeps insertion order, so the names
        // come out in the order they were first met.
        val seen = LinkedHashSet<Int>()

        fun add(id: Int?, name: String) {
            if (id == null) return
            if (id == store.me?.id) return
            if (name.isBlank()) return
            // `seen.add` is false for an id already seen, so a person who is both the carer and a
            // task holder is named once, with the name found first.
            if (seen.add(id)) this.add(carerFirst(name))
        }

        // The horse's carer is added first, then each task holder, so the carer leads the list.
        // Example: carer id 5 and tasks held by 5 and 8 give two names, id 5's then id 8's.
        add(horse.carer_id, horse.carer_name)
        horse.tasks.forEach { add(it.user_id, it.user_name) }
    }

    StallPopup(onDismiss = onClose) {
        CalHeader("Beskjed om ${horse.horse_name}", "", onClose)
        Spacer(Modifier.height(10.dp))

        // `sent` is set only after a send that notified nobody. The popup then swaps the form for
        // this confirmation.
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
                                // messageTaken returns how many people were notified, and that
                                // count decides below between showing the confirmation and
                                // closing.
                                val notified = FarmApi.instance.messageTaken(
                                    horse.horse_id,
                                    mapOf("text" to text.value)
                                )
                                // Refreshing before setting sent means the confirmation only shows
                                // once the store holds the saved message; a failed refresh lands
                                // in the catch and shows an error instead. The confirmation says
                                // nobody was told, so it shows only when nobody was; else the popup
                                // closes.
                                store.refreshAll()
                                if (notified == 0) sent.value = true else onClose()
                            } catch (e: Exception) {
                                // Both an API failure and a failed refresh land here and are shown
                                // as text from mapApiError. The typed message is kept, so it can
                                // be sent again.
                                errorText.value = mapApiError(e)
                            } finally {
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
 * Velger hvem som har en hest, eller bare én oppgave på den, den dagen [pick] gjelder.
 * [onClose] får `true` når valget er lagret.
 */
@Composable
private fun CarerPersonPopup(store: FarmStore, pick: CarerPick, onClose: (Boolean) -> Unit) {
    // LocalDate.toString gives an ISO date such as 2025-03-14, which is compared with `pick.day`.
    // Any day that is not today is worded "i morgen".
    val today = remember { LocalDate.now().toString() }
    // The horse's current carer is preselected even when a single task is being given away.
    val current = pick.horse.carer_id
    val clearText = if (current != null) "Fjern valget" else null
    var who by remember { mutableStateOf(current) }
    var failure by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Sender valget (eller null for ingen) til serveren; ett lagringsforsøk om gangen.
    fun save(person: Int?) {
        // The busy check drops a second tap while a save runs. `failure` is cleared, so an old
        // error does not stay up during the new try.
        if (busy) return
        busy = true
        failure = null
        scope.launch {
            // A null task id assigns the whole horse, and a null person clears the choice.
            // carerAssign returns a problem text, or null on success.
            val problem = store.carerAssign(pick.horse.horse_id, pick.task?.task_id, person, pick.day)
            // `busy` is reset before the result is checked, so after a failure the buttons are
            // enabled again next to the error.
            busy = false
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
        // PeopleList shows the people from dutyPeople. Choosing one only changes `who` and clears
        // the error, and nothing is saved until Lagre is tapped.
        PeopleList(this, dutyPeople(store), who) { i ->
            who = i
            failure = null
        }

        Spacer(Modifier.height(12.dp))
        failure?.let {
            CalFailure(it)
            Spacer(Modifier.height(12.dp))
        }

        val selected = who
        // Save shows only when a person is chosen and differs from the current carer. Example: the
        // current carer is 3; choosing 3 again keeps the hint, and choosing 6 shows Lagre.
        if (selected != null && selected != current) {
            val caption = if (busy) "Lagrer …" else "Lagre"
            StallenButton(caption, enabled = !busy) {
                save(selected)
            }
        } else {
            QuietBar(if (current == null) "Velg en person" else "Velg en annen person")
        }

        // The clear row exists only when there is a current carer. It saves null through the same
        // busy-guarded path.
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
    // The label sits above the card, with a 10 dp gap between them.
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
    // Only the section names are used. The chosen name is later sent to the store as is.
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
                // Tapping the selected chip again clears it to "", so at most one section is
                // chosen, and none is also allowed.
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
        if (name.isBlank()) {
            QuietBar("Skriv hestens navn")
        } else {
            val caption = if (busy) "Legger inn …" else "Legg inn"
            StallenButton(caption, color = Spec.forest, enabled = !busy) {
                // The busy check inside the click stops a second launch even if a tap slips
                // through before the button is recomposed as disabled.
                if (!busy) {
                    busy = true
                    failure = null
                    scope.launch {
                        // The name is trimmed before sending, and an empty section becomes null so
                        // that no section is sent.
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

@Composable
internal fun FixedCarerPopup(store: FarmStore, initial: FixedEdit, onClose: () -> Unit): Unit {
    var edit by remember { mutableStateOf(initial) }
    var error by remember { mutableStateOf<String?>(null) }
    var saving by remember { mutableStateOf(false) }
    var confirmRemove by remember { mutableStateOf(false) }
    // This collator uses the default locale and default strength, unlike the NB, SECONDARY one in
    // the care-task popup.
    val collator = remember { Collator.getInstance() }
    // Horses sorted by name for the step chooser
    val staff = remember(store) {
        dutyPeople(store).sortedWith { a, b -> collator.compare(a.horse_name, b.horse_name) }
    }
    val scope = rememberCoroutineScope()
    val isNew = edit.standingId == null
    // The confirmation that the removal row asks for; the popup closes once the entry is gone
    // from the board.
    if (confirmRemove) {
        // The removal action deletes by standingId, with 0 if it is missing. The popup closes only
        // once the standing list is loaded and lacks this id, so a failed removal leaves the popup
        // open.
        ConfirmPopup(
            "Fjerne den faste passeren?",
            "Det som alt er krysset av, står. Hesten har ingen fast passer disse dagene etterpå.",
            action = { store.carerDeleteStanding(edit.standingId ?: 0) },
            onClose = {
                confirmRemove = false
                val standing = store.state?.carers?.standing
                if (standing != null && standing.none { it.id == edit.standingId }) onClose()
            },
        )
    }
    StallPopup(onClose) {
        CalHeader(title = if (isNew) "Ny fast passer" else "Endre fast passer",
            sub = "", onClose = onClose)
        Spacer(Modifier.height(12.dp))
        // Horse scroller
        Text("HESTEN", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        // −1 when no horse is chosen yet, or when the chosen horse is not in `staff`.
        val horseIndex = staff.indexOfFirst { it.id == edit.horseId }
        // With no horse chosen, both back and forward land on the first horse: back computes
        // maxOf(0, 1 − 1) = 0, and forward minOf(lastIndex, 0) = 0. Example with 4 horses at index
        // 2: back goes to 1 and forward to 3, and forward is off at index 3.
        StepChooser(
            label = if (horseIndex >= 0) staff[horseIndex].horse_name
                + (if (staff[horseIndex].isFarmHorse) " · stallens" else "") else "Velg hest",
            canBack = horseIndex > 0 || (horseIndex < 0 && staff.isNotEmpty()),
            canForward = horseIndex < staff.lastIndex,
            backDesc = "Forrige hest", forwardDesc = "Neste hest",
            onBack = {
                edit = edit.copy(horseId = staff[maxOf(0, (if (horseIndex < 0) 1 else horseIndex) - 1)].id)
                error = null
            },
            onForward = {
                edit = edit.copy(horseId = staff[minOf(staff.lastIndex, horseIndex + 1)].id)
                error = null
            })
        // Person list
        Spacer(Modifier.height(12.dp))
        Text("HESTEPASSER", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        // The person list is read fresh from dutyPeople here, unlike the remembered, sorted horse
        // list above.
        val people = dutyPeople(store)
        PeopleList(this, people, edit.userId,
            onChosen = { edit = edit.copy(userId = it); error = null })
        // Weekdays
        Spacer(Modifier.height(12.dp))
        Text("UKEDAGENE", fontSize = 13.sp, fontWeight = FontWeight.Normal,
            color = Spec.ink.copy(alpha = 0.45f), letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            // `days` is indexed Monday first, one flag per label. A tap flips only position `i`
            // and leaves the other days as they were.
            listOf("Man", "Tir", "Ons", "Tor", "Fre", "Lør", "Søn").forEachIndexed {
                i, d ->
                val on = edit.days[i]
                Box(Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(9.dp)).background(if (on) Spec.forest else Spec.field).clickable {
                    Haptic.tick()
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
        val horseId = edit.horseId
        val userId = edit.userId
        // Saving needs a horse, a person and at least one weekday. Otherwise the hint names the
        // first thing missing, in that order.
        val ready = horseId != null && userId != null && edit.days.any { it }
        if (ready) StallenButton(if (saving) "Lagrer …" else "Lagre", enabled = !saving) {
            saving = true; error = null
            scope.launch {
                try {
                    // A new entry is added with horse, person and days, and an existing one is
                    // patched with the person and days. `ready` has already checked that both ids
                    // are non-null.
                    if (edit.standingId == null) store.addFixed(horseId!!, userId!!, edit.days)
                    else store.patchFixed(edit.standingId!!,
                        FixedPatch(userId = userId, days = edit.days))
                    saving = false; onClose()
                } catch (e: Exception) {
                    // Any exception ends the save and shows its message, or "Lagre feilet." when
                    // it has none. The popup then stays open with the edits.
                    error = e.message ?: "Lagre feilet."; saving = false
                }
            }
        } else QuietBar(when { horseId == null -> "Velg hesten"
            userId == null -> "Velg hestepasseren"
            else -> "Velg minst én ukedag" })
        // Only an existing entry can be removed, and the tap only raises the confirmation above.
        if (edit.standingId != null) Box(Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable { Haptic.tick(); confirmRemove = true }, contentAlignment = Alignment.Center) {
            Text("Fjern den faste passeren", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Spec.alarm)
        }
    }
}

@Composable private fun ProgressPill(h: CarerHorse, compact: Boolean = false) {
    // The pill turns forest-tinted once every task is done. Example: 3 of 5 reads "3/5" in dimmed
    // ink, and 5 of 5 reads "5/5" in forest.
    val c = Spec.forest; val soft = if (h.allDone) c.copy(alpha = 0.12f) else Spec.ink.copy(alpha = 0.06f)
    // The content description spells the count out in words ("3 av 5 oppgaver gjort"), so a screen
    // reader does not read "3/5" as a fraction.
    Text("${h.done}/${h.total}", modifier = Modifier.clip(CircleShape).background(soft)
        .padding(horizontal = if (compact) 12.dp else 10.dp, vertical = 5.dp)
        .semantics { contentDescription = "${h.done} av ${h.total} oppgaver gjort" },
        color = if (h.allDone) c else Spec.ink.copy(alpha = 0.6f),
        fontSize = if (compact) 16.sp else 15.sp, fontWeight = FontWeight.Bold)
}

/**
 * Draws the horseshoe drawable tinted forest at the given size. The description lets a screen
 * reader name a farm horse.
 */
@Composable fun StableMark(size: Dp = 13.dp) {
    Image(painterResource(R.drawable.ic_horseshoe), contentDescription = "Stallens hest",
        modifier = Modifier.size(size), colorFilter = ColorFilter.tint(Spec.forest))
}

@Composable fun StableTag(size: Float = 13.5f) {
    // The tag has one description for the whole pill, and its icon and text share one size value
    // so they scale together.
    Row(Modifier.clip(CircleShape).background(Spec.forest.copy(alpha = 0.1f)).padding(horizontal = 8.dp, vertical = 3.dp)
        .semantics { contentDescription = "Stallens hest" },
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        StableMark(size.dp)
        Text("Stallens", color = Spec.forest, fontSize = size.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable private fun SwitchRow(title: String, checked: Boolean, subtitle: String, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 16.sp)
            Text(subtitle, color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.5.sp, lineHeight = 18.sp, style = Balanced)
        }
        // The switch reports the new value, and the haptic tick runs before the caller's change
        // handler.
        Switch(checked, { Haptic.tick(); onChange(it) }, colors = SwitchDefaults.colors(
            checkedThumbColor = Spec.paper, checkedTrackColor = Spec.forest, uncheckedThumbColor = Spec.paper,
            uncheckedTrackColor = Spec.ink.copy(alpha = 0.22f)))
    }
}

// weekdays holds one '1'/'0' flag per day, Monday first
@Composable fun WeekdayDots(weekdays: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        // getOrNull means a string shorter than seven reads the missing days as off. Example:
        // "1010100" lights M, O and F.
        listOf("M","T","O","T","F","L","S").forEachIndexed { i, d ->
            val on = weekdays.getOrNull(i) == '1'
            Box(Modifier.size(21.dp).clip(RoundedCornerShape(5.dp)).background(if (on) Spec.forest else Spec.ink.copy(alpha = 0.06f)), contentAlignment = Alignment.Center) {
                Text(d, color = if (on) Spec.cream else Spec.ink.copy(alpha = 0.35f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// Joins items as "a, b og c"; a single item is returned as is, none gives "".
private fun andList(values: List<String>): String =
    when (values.size) {
        0 -> ""
        1 -> values.first()
        else -> "${values.dropLast(1).joinToString(", ")} og ${values.last()}"
    }

// Maps a care task icon key to its vector; unknown keys get a generic task icon.
fun careTaskIcon(icon: String): ImageVector =
    when (icon) {
        "care" -> Icons.Filled.VolunteerActivism
        "feed" -> Icons.Filled.Restaurant
        "turnout" -> Icons.Filled.Yard
        "water" -> Icons.Filled.WaterDrop
        "hay" -> Icons.Filled.Grass
        "broom" -> Icons.Filled.CleaningServices
        "blanket" -> Icons.Filled.Checkroom
        "training" -> Icons.Filled.FitnessCenter
        else -> Icons.Filled.TaskAlt
    }

// Formats an epoch-millisecond timestamp as Oslo wall-clock time.
private fun carerClock(seconds: Double): String =
    SimpleDateFormat("HH.mm", NB).apply { timeZone = OSLO }.format(Date(seconds.toLong()))

// First whitespace-separated word of the trimmed name.
private fun carerFirst(value: String): String =
    value.trim().split(Regex("\\s+")).firstOrNull() ?: value

// What went wrong in a direct FarmApi call, as the popups show it.
private fun mapApiError(e: Exception): String =
    when (e) {
        is ApiError -> when (e.serverError) {
            "not_admin", "not_allowed" -> "Du har ikke lov til dette."
            "subscription_lapsed" -> "Stallen er låst til abonnementet er i orden."
            // With no server error code, the HTTP status from the ApiError is shown, so the user
            // still sees a number to report.
            null -> "Noe gikk galt (${e.status}). Prøv igjen."
            else -> "Noe gikk galt (${e.serverError}). Prøv igjen."
        }
        is IOException -> "Ingen forbindelse. Prøv igjen."
        else -> e.message ?: "Noe gikk galt."
    }
