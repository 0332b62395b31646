package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Lagrer forflytningen og lukker ved suksess; ellers vises feilmeldingen.
 * Registreringsflagget sendes bare med for retning «inn». */
suspend fun submitMovement(
    store: FarmStore,
    id: Int,
    reported: Boolean,
    onClose: () -> Unit,
    direction: MutableState<String>,
    day: MutableState<String>,
    reason: MutableState<String>,
    place: MutableState<String>,
    note: MutableState<String>,
    busy: MutableState<Boolean>,
    failed: MutableState<String?>,
) { val problem: String? = store.addMovement(
    id,
    direction.value,
    day.value,
    reason.value,
    place.value,
    note.value,
    if (direction.value == "inn") reported else false,
); busy.value = false; if (problem == null) onClose() else failed.value = problem }
