package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore

// Saves the current step and moves on; creates the horse (or finds it by name) first if it has no id yet.
private fun advance(
    store: FarmStore,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    horseId: MutableState<Int?>,
    everyday: MutableState<String>,
    full: MutableState<String>,
    sex: MutableState<String>,
    breed: MutableState<String>,
    born: MutableState<String>,
    coat: MutableState<String>,
    height: MutableState<String>,
    box: MutableState<String>,
    section: MutableState<String>,
    chip: MutableState<String>,
    passport: MutableState<String>,
    insCo: MutableState<String>,
    insNo: MutableState<String>,
    vetName: MutableState<String>,
    vetPhone: MutableState<String>,
    notice: MutableState<String>,
    photoB64: MutableState<String>,
    coverB64: MutableState<String>,
    step: MutableIntState,
    onDone: () -> Unit,
) {
    // Ignores taps while a create or save is running, so one tap cannot start a second request.
    if (busy.value) {
        return
    }
    error.value = null
    val id = horseId.value
    if (id == null) {
        val name = everyday.value.trim()
        // The name is trimmed first, so a name of only spaces is rejected.
        if (name.length == 0) {
            error.value = "Hesten trenger et navn."
            return
        }
        busy.value = true
        store.createHorseOrFind(name) { newId: Int?, existing: Boolean ->
            busy.value = false
            if (newId == null) {
                // Falls back to a generic message when the store gives no reason.
                error.value = store.lastHorseError ?: "Kunne ikke opprette hesten. Pr\u00f8v igjen."
                return@createHorseOrFind
            }
            horseId.value = newId
            val user = if (existing) store.state?.users?.firstOrNull { it.id == newId } else null
            if (user != null) {
                // A horse with this name is already stored: show what is saved about it.
                if (full.value.isBlank()) {
                    // Only filled when blank, so a full name already typed is kept; the other
                    // fields are overwritten with the stored values.
                    full.value = user.full_name ?: ""
                }
                sex.value = user.sex ?: ""
                breed.value = user.breed ?: ""
                born.value = user.born ?: ""
                coat.value = user.coat ?: ""
                height.value = user.height_cm ?: ""
                box.value = user.box ?: ""
                section.value = user.section ?: ""
                chip.value = user.chip_no ?: ""
                passport.value = user.passport_no ?: ""
                insCo.value = user.insurance_co ?: ""
                insNo.value = user.insurance_no ?: ""
                vetName.value = user.vet_name ?: ""
                vetPhone.value = user.vet_phone ?: ""
                notice.value = "Du har alt en hest som heter \u00ab${user.horse_name}\u00bb. Her er det som er lagret om den."
            }
            scope.launch {
                saveNewHorse(store, newId, busy, full, photoB64, coverB64, step, error)
            }
        }
        // The step does not advance here; the save-and-advance path below only runs once an id
        // exists.
        return
    }
    busy.value = true
    scope.launch {
        // Images are only sent on the first step.
        val err = saveStepNow(
            store, step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
            insCo, insNo, vetName, vetPhone, id,
        ) ?: if (step.intValue == 1) flushImagesNow(store, photoB64, coverB64, id) else null
        // Busy is cleared before the error check, so a failed save can be retried.
        busy.value = false
        if (err != null) {
            error.value = err
            return@launch
        }
        // Step 5 is the last step: finishing it calls onDone instead of moving on.
        if (step.intValue == 5) {
            onDone()
        } else {
            step.intValue += 1
        }
    }
}

// Closes the wizard, saving the current step first when it has unsaved changes.
private fun close(
    onDone: () -> Unit,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    horseId: MutableState<Int?>,
    step: MutableIntState,
    everyday: MutableState<String>,
    full: MutableState<String>,
    sex: MutableState<String>,
    breed: MutableState<String>,
    born: MutableState<String>,
    coat: MutableState<String>,
    height: MutableState<String>,
    box: MutableState<String>,
    section: MutableState<String>,
    chip: MutableState<String>,
    passport: MutableState<String>,
    insCo: MutableState<String>,
    insNo: MutableState<String>,
    vetName: MutableState<String>,
    vetPhone: MutableState<String>,
    notice: MutableState<String>,
    photoB64: MutableState<String>,
    coverB64: MutableState<String>,
    error: MutableState<String?>,
    store: FarmStore,
) {
    if (busy.value) {
        return
    }
    val id = horseId.value
    // Without a horse id there is nothing to save, so closing before the first step succeeds
    // creates no horse and discards what was typed.
    if (id != null && stepDirty(
            step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
            insCo, insNo, vetName, vetPhone, notice, photoB64, coverB64,
        )
    ) {
        busy.value = true
        error.value = null
        scope.launch {
            val err = saveStepNow(
                store, step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
                insCo, insNo, vetName, vetPhone, id,
            ) ?: if (step.intValue == 1) flushImagesNow(store, photoB64, coverB64, id) else null
            busy.value = false
            // The wizard closes only when the save succeeds; on failure it stays open and shows
            // the error.
            if (err == null) {
                onDone()
            } else {
                error.value = err
            }
        }
        return
    }
    onDone()
}
