package no.dranefen.stallen.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.SectionDef
import no.dranefen.stallen.saveHorseProfileErr

/** Adds a horse one step at a time, saving each step as you move on. */
@Composable fun HorseWizard(store: FarmStore, user: FarmUser, horseId: Int, onDone: () -> Unit = {}) {
    // Non-managers get the refusal screen and return before any state below is remembered.
    if (!user.isManager) { NotAuthorized(user, "Legg til hest", onDone); return }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    var step by remember { mutableIntStateOf(0) }
    var horseName by remember { mutableStateOf("") }
    var fullName by remember { mutableStateOf("") }
    var sex by remember { mutableStateOf("") }
    var breed by remember { mutableStateOf("") }
    var born by remember { mutableStateOf("") }
    var coat by remember { mutableStateOf("") }
    var height by remember { mutableStateOf("") }
    var box by remember { mutableStateOf("") }
    var section by remember { mutableStateOf("") }
    var chipNo by remember { mutableStateOf("") }
    var passport by remember { mutableStateOf("") }
    var insuranceCo by remember { mutableStateOf("") }
    var insuranceNo by remember { mutableStateOf("") }
    var vetName by remember { mutableStateOf("") }
    var vetPhone by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf<String?>(null) }

    // The last-saved snapshot. A step is "dirty" once what's on screen differs from it.
    var saved by remember { mutableStateOf<Map<String, String>>(emptyMap()) }

    // Picked images, kept until the photo step is saved.
    var photo by remember { mutableStateOf<String?>(null) }
    var cover by remember { mutableStateOf<String?>(null) }

    // Prefill every step from what the store already knows; the remote copy comes first.
    val horse = store.horseFromRemote(horseId) ?: store.horseById(horseId)
    // Keyed on horseId, so a new id reloads every field and overwrites anything typed.
    LaunchedEffect(horseId) {
        horse?.let {
            horseName = it.horseName; fullName = it.fullName; sex = it.sex
            breed = it.breed; born = it.born; coat = it.coat; height = it.heightCm
            box = it.box; section = it.section; chipNo = it.chipNo; passport = it.passportNo
            insuranceCo = it.insuranceCo; insuranceNo = it.insuranceNo
            vetName = it.vetName; vetPhone = it.vetPhone
        }
        // Mirror what was loaded, so a prefilled value doesn't count as an edit.
        saved = mapOf(
            "horse_name" to horseName, "full_name" to fullName, "sex" to sex, "breed" to breed,
            "born" to born, "coat" to coat, "height_cm" to height,
            "box" to box, "section" to section,
            "chip_no" to chipNo, "passport_no" to passport, "insurance_co" to insuranceCo,
            "insurance_no" to insuranceNo, "vet_name" to vetName, "vet_phone" to vetPhone,
        )
    }

    // Steps run from 0 to 5; step 5 has no branch below and shows only the navigation row.
    val totalSteps = 6

    // Haptic feedback comes first, then the message passes through friendly before display.
    fun fail(reason: String) { Haptic.error(); msg = friendly(reason) }

    /** The fields of the current step, keyed by column name. */
    fun stepFields(): Map<String, String> = when (step) {
        // Only the horse name is trimmed, both when saving and when comparing against the
        // snapshot.
        0 -> mapOf("horse_name" to horseName.trim(), "full_name" to fullName)
        2 -> mapOf("sex" to sex, "breed" to breed, "born" to born, "coat" to coat, "height_cm" to height)
        3 -> mapOf("box" to box, "section" to section)
        4 -> mapOf("chip_no" to chipNo, "passport_no" to passport, "insurance_co" to insuranceCo,
            "insurance_no" to insuranceNo, "vet_name" to vetName, "vet_phone" to vetPhone)
        else -> emptyMap()
    }

    // The photo step counts as changed once an image has been picked.
    fun stepDirty(): Boolean =
        stepFields() != saved || (step == 1 && (photo != null || cover != null))

    /** Saves the current step's fields now. Returns null when the step has no fields. */
    suspend fun saveStepNow(id: Int): Result<Unit>? {
        val fields = stepFields()
        // Steps 1 and 5 have no fields here, so they return null and make no store call.
        return if (fields.isEmpty()) null
        else store.saveHorseProfileErr(id, fields)
    }

    /** Saves the step if it changed, then moves on; the last step closes the wizard. */
    fun advance() {
        // Clears the previous error before trying again.
        msg = null; Haptic.tick()
        scope.launch {
            // An unchanged step skips the store call entirely.
            if (stepDirty()) {
                // A null result, from a step with no fields, counts as success, so the wizard
                // still moves on.
                val error = saveStepNow(horseId)?.exceptionOrNull()
                // On failure the step stays where it is, so the entered values remain on screen.
                if (error != null) { fail(error.message ?: "lagring feilet"); return@launch }
            }
            // The last index is totalSteps - 1 = 5, so "Ferdig" there closes the wizard instead of
            // advancing.
            if (step == totalSteps - 1) onDone() else step += 1
        }
    }

    // ── Shell ───────────────────────────────────────────────────────────────

    WorkShell(
        title = "Legg til hest", subtitle = "Steg ${step + 1} av $totalSteps",
        onBack = onDone,
        progress = { step.toFloat() / totalSteps },
    ) {
        msg?.let { MsgBanner(it) }

        when (step) {
            0 -> Column(Modifier.padding(20.dp)) {
                Field("Navn", horseName) { horseName = it }
                Field("Fullt navn (valgfritt)", fullName) { fullName = it }
            }

            1 -> Column(Modifier.padding(20.dp)) {
                // A picked image is copied to the cache and kept until the step is saved.
                val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    uri ?: return@rememberLauncherForActivityResult
                    scope.launch {
                        cover = withContext(Dispatchers.IO) {
                            // If the stream can't be opened, this yields null and clears an
                            // earlier pick.
                            ctx.contentResolver.openInputStream(uri)?.use { input ->
                                val file = File(ctx.cacheDir, "cover.jpg")
                                file.outputStream().use { input.copyTo(it) }
                                file.path
                            }
                        }
                    }
                }
                val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    uri ?: return@rememberLauncherForActivityResult
                    scope.launch {
                        photo = withContext(Dispatchers.IO) {
                            ctx.contentResolver.openInputStream(uri)?.use { input ->
                                val file = File(ctx.cacheDir, "photo.jpg")
                                file.outputStream().use { input.copyTo(it) }
                                file.path
                            }
                        }
                    }
                }
                SecondaryButton("Velg profilbilde", modifier = Modifier.fillMaxWidth(), onClick = {
                    Haptic.tick()
                    photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                })
                HorseCoverPicker(url = cover, onPick = {
                    Haptic.tick()
                    coverPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }, modifier = Modifier.padding(top = 16.dp))
            }

            2 -> Column(Modifier.padding(20.dp)) {
                // Tapping the selected option again clears it.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // The label text itself is stored as the value.
                    listOf("Hoppe", "Hingst", "Vallak").forEach { option ->
                        val selected = sex == option
                        FilterChip(
                            selected = selected,
                            onClick = {
                                Haptic.tick()
                                sex = if (selected) "" else option
                            },
                            label = { Text(option) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
                Field("Rase", breed) { breed = it }
                Field("Fødselsår", born) { born = it }
                Field("Stm. eller grau (valgfritt)", coat) { coat = it }
                Field("Høyde (cm, valgfritt)", height) { height = it }
            }

            3 -> Column(Modifier.padding(20.dp)) {
                Text(
                    "Hvor hester holdes",
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.primary,
                )
                StallMap(
                    store = store,
                    selectedBox = box,
                    onPick = { box = it },
                )
                // Tapping the selected section again clears it.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // The choice is stored by section name, so "selected" compares names.
                    store.sections.forEach { def: SectionDef ->
                        val selected = section == def.name
                        FilterChip(
                            selected = selected,
                            onClick = {
                                Haptic.tick()
                                section = if (selected) "" else def.name
                            },
                            label = { Text(def.name) },
                            modifier = Modifier.padding(end = 8.dp),
                        )
                    }
                }
            }

            4 -> Column(Modifier.padding(20.dp)) {
                Field("Chip-nr. (valgfritt)", chipNo) { chipNo = it }
                Field("Passnr. (valgfritt)", passport) { passport = it }
                Field("Forsikringsselskap (valgfritt)", insuranceCo) { insuranceCo = it }
                Field("Skadenr. (valgfritt)", insuranceNo) { insuranceNo = it }
                Field("Veterinær (valgfritt)", vetName) { vetName = it }
                Field("Veterinær — telefon (valgfritt)", vetPhone, KeyboardType.Phone) { vetPhone = it }
            }
        }

        // ── Navigation ────────────────────────────────────────────────────
        Row(Modifier.padding(horizontal = 20.dp, vertical = 14.dp)) {
            // Going back doesn't save, but typed values persist because the state lives above the
            // steps.
            if (step > 0) {
                SecondaryButton("Tilbake", modifier = Modifier.weight(1f), onClick = {
                    Haptic.tick(); step -= 1
                })
                Spacer(Modifier.width(10.dp))
            }
            // Moves on without saving the step.
            if (step < totalSteps - 1) {
                // Hidden on the last step, so only "Ferdig" can close the wizard from there.
                TextButton(onClick = { Haptic.tick(); step += 1 }) { Text("Hopp over") }
                Spacer(Modifier.width(10.dp))
            }
            Button(
                onClick = { advance() },
                modifier = Modifier.weight(1f).height(54.dp).clip(RoundedCornerShape(14.dp)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            ) {
                Text(
                    if (step == totalSteps - 1) "Ferdig" else "Neste",
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
