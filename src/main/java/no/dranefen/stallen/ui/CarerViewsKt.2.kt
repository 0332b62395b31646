package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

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
    CalField(
        label = "Navn, f.eks. Vann",
        value = taskEditValue(taskState).name,
        onValueChange = onNameChange(taskState)
    )

    // ── Symbol ──
    Spacer(Modifier.height(12.dp))
    Text(
        "SYMBOL",
        color = Spec.Ink.copy(alpha = 0.45f),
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
        color = Spec.Ink.copy(alpha = 0.45f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
    Spacer(Modifier.height(6.dp))
    run {
        // Indeksen til hesten oppgaven gjelder, -1 når den gjelder alle
        var selected = -1
        // horseId is read again on every pass, but the value is the same each time. When no person
        // matches, including when horseId is null or points to a user who has left, selected stays
        // -1 and the task shows as applying to all.
        for ((index, person) in people.withIndex()) {
            val horseId = taskEditValue(taskState).horseId
            if (horseId != null && person.id == horseId) {
                selected = index
                break
            }
        }
        // Index -1 means no horse is chosen, so the label falls back to the whole board.
        val stepLabel = if (selected >= 0) "Bare " + people[selected].horse_name else "Alle hestene på tavla"
        // "Forrige" stays enabled while a horse is selected, even at index 0, because stepping
        // back from there returns to "all". "Neste" is disabled on the last horse.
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
            color = Spec.Ink.copy(alpha = 0.45f),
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

    // A blank name replaces the save button with a hint, so a task with only whitespace as its
    // name can never be saved.
    if (taskEditValue(taskState).name.isBlank()) {
        QuietBar("Gi oppgaven et navn")
    } else {
        StallenButton(
            text = if (isSaving(savingState)) "Lagrer …" else "Lagre",
            enabled = !isSaving(savingState),
            onClick = onSaveClick(scope, store, onDismiss, savingState, taskState, errorState)
        )
    }

    // ── Slett (bare for eksisterende) ──
    if (taskEditValue(taskState).defId != null) {
        // A 44 dp minimum height gives the text-only delete row a usable touch target.
        val deleteModifier = Modifier.fillMaxWidth().heightIn(min = 44.dp)
        Box(
            modifier = deleteModifier.clickable(onClick = onDeleteClick(deleteState)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "Fjern oppgaven",
                color = Spec.Alarm,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Names are cut to 40 characters as they are typed, so pasted text over the limit is truncated
 * rather than rejected.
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
        // Icons are matched by their string key, so a stored key missing from CARE_TASK_ICONS
        // leaves no chip highlighted.
        val selected = taskEditValue(taskState).icon == iconKey
        val chipModifier = Modifier.size(48.dp).clip(RoundedCornerShape(11.dp))
        val chipColor = if (selected) Spec.Leather else Spec.Field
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
            val tint = if (selected) Spec.Cream else Spec.Ink.copy(alpha = 0.7f)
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
 * Stepping back from index 0 or from -1 clears horseId, which means "all horses". So the chooser
 * cycles all → first … last → all, going back only.
 */
private fun onPreviousPersonSelected(selected: Int, people: List<FarmUser>, taskState: MutableState<TaskEdit>): () -> Unit = {
    setTaskEdit(
        taskState,
        taskEditValue(taskState).copy(horseId = if (selected <= 0) null else people[selected - 1].id)
    )
}

/**
 * Going forward from -1 picks people[0]. minOf keeps the index at lastIndex or below, so a stray
 * press on the last horse re-selects it instead of throwing. The caller disables "Neste" at
 * lastIndex, and an empty people list would make people[0] throw.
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
    // An empty mealKey means the task has no round tick. "Nei" is selected exactly when the key is
    // empty, and the other chips compare keys by equality.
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
 * The saving flag and the cleared error are set synchronously before the coroutine starts. The
 * next recomposition therefore disables the button, which guards against a double tap launching
 * two saves. Resetting savingState and filling errorState is left to careTaskSaveAndClose.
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
        careTaskSaveAndClose(store, onDismiss, taskState, savingState, errorState)
    }
}

/**
 * A tap only raises the confirm flag. The actual deletion happens wherever deleteState is
 * observed.
 */
private fun onDeleteClick(deleteState: MutableState<Boolean>): () -> Unit = {
    Haptic.tick()
    setConfirmDelete(deleteState, true)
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
