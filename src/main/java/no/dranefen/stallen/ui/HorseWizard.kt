/*
 * Collects a new horse's details over six steps, in two forms. HorseWizard keeps every field in
 * remembered state and saves the current step's fields through the store when the user moves on.
 * horseWizardSheetContent draws the same steps, but its caller owns all of its state and passes it
 * in as MutableState parameters. The top-level advance and close helpers take hoisted state of the
 * same kind: advance creates or finds the horse by name on its first save and then saves each step
 * before stepping forward, while close saves a changed step before calling onDone. Both helpers
 * share a busy flag, so a tap made while a save is running returns early. CoverPlaceholder,
 * FieldLabelSmall and Help take their composer as a parameter, and each re-registers itself
 * through comp.u() so it can run again with the same arguments.
 */
package no.dranefen.stallen.ui

import i2.a2_2
import no.dranefen.stallen.Spec
import app.util.n1_2
import app.util.u1_2
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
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
import kotlinx.coroutines.withContext
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.SectionDef
import no.dranefen.stallen.saveHorseProfileErr
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Avatar
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.display
import no.dranefen.stallen.rememberRemoteImage

// The 6-step add-horse wizard.
private const val LAST_STEP = 5
/**
 * Indexed by the sheet's step value, so the six entries cover steps 0 to LAST_STEP; reading a
 * title with a step outside that range would throw, which is why the sheet's buttons keep the step
 * within 0..5.
 */
private val WIZARD_TITLES = listOf(
    "Hva heter hesten?",
    "Bilder",
    "Om hesten",
    "I stallen",
    "Papirene",
    "Fôret",
)

/**
 * Placeholder box: a navy-to-tan gradient behind an icon and a faded [label],
 * lifted by [bottomPadding] (0 unless given).
 */
fun CoverPlaceholder(label: String, bottomPadding: Float, composer: i2.p_2, changed: Int, mask: Int) {
    // All node work below goes through this cast value, and the same comp is captured again by the
    // restart lambda at the end.
    val comp = composer as i2.u_2
    // Starts from the caller's bits and gains two bits per parameter; the composing test further
    // down reads the combined value.
    var dirty = changed
    // Holds the padding that the body and the restart lambda both use, so the 0 default chosen
    // below carries into any rerun.
    var resolvedBottomPadding = bottomPadding
    comp.d0(-1014443081)
    // The label's bits (mask 6) are filled in only when the caller left them clear: 4 when
    // comp.g(label) returns true and 2 otherwise, e.g. changed 0 with g false gives dirty 2.
    if ((changed and 6) == 0) {
        dirty = changed or (if (comp.g(label)) 4 else 2)
    }
    // Bit 2 of mask marks bottomPadding as not passed, so its slot is set to 48 without asking
    // comp.d; otherwise, if the caller left 48 clear, it becomes 32 or 16 from
    // comp.d(bottomPadding).
    if ((mask and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 48) == 0) {
        dirty = dirty or if (comp.d(bottomPadding)) 32 else 16
    }
    // Composes the content, or skips it when the runtime allows.
    if (comp.T(dirty and 1, (dirty and 19) != 18)) {
        // The default applies only on the composing path: with mask 2 the box gets 0 bottom
        // padding whatever value was passed, e.g. a call with 12f and mask 2 lays out with 0.
        if ((mask and 2) != 0) {
            resolvedBottomPadding = 0f
        }
        val modifier = i1.f2_2.c
        // Two colour stops, Spec.navy first and a value built from Spec.tan with 0.85f; the
        // remaining arguments are passed on as given.
        val gradient = d3.j0_2(
            listOf(
                d3.v_2(Spec.navy),
                d3.v_2(d3.v_2.b(0.85f, Spec.tan)),
            ),
            null,
            0L,
            9187343241974906880L,
        )
        // The gradient is applied to the outer modifier, so it fills the whole placeholder behind
        // the centred content.
        val backgroundModifier = d1.r_2.e(modifier, gradient)
        val measurePolicy = i1.n_2.d(w2.c_2.U, false)
        val hashCode = java.lang.Long.hashCode(comp.T)
        val locals = comp.m()
        val materializedModifier = w2.a_2.c(comp, backgroundModifier)
        // comp.S picks between comp.l and comp.p0; the C, u and y calls that follow then attach
        // the measure policy, the locals, the hash and the modifier in that order, and the inner
        // box repeats the same sequence.
        comp.f0()
        if (comp.S) {
            comp.l(w3.g_2.b)
        } else {
            comp.p0()
        }
        i2.v_2.C(w3.g_2.f, comp, measurePolicy)
        i2.v_2.C(w3.g_2.e, comp, locals)
        i2.v_2.u(comp, hashCode, w3.g_2.g)
        i2.v_2.y(comp, w3.g_2.h)
        i2.v_2.C(w3.g_2.d, comp, materializedModifier)

        // Only the bottom value is non-zero, so bottomPadding lifts the icon and label without
        // shifting them sideways.
        val horseBoxModifier = i1.c_2.x(w2.m_2.a, 0f, 0f, 0f, resolvedBottomPadding, 7)
        // The inner box gets its own policy, hash, locals and modifier, taken after the outer
        // ones, so the two sequences must stay in this nesting order.
        val horseBoxMeasurePolicy = i1.w_2.a(i1.i_2.c, w2.c_2.d0, comp, 48)
        val horseBoxHashCode = java.lang.Long.hashCode(comp.T)
        val horseBoxLocals = comp.m()
        val horseBoxMaterialized = w2.a_2.c(comp, horseBoxModifier)
        comp.f0()
        if (comp.S) {
            comp.l(w3.g_2.b)
        } else {
            comp.p0()
        }
        i2.v_2.C(w3.g_2.f, comp, horseBoxMeasurePolicy)
        i2.v_2.C(w3.g_2.e, comp, horseBoxLocals)
        a1.a_2.t(horseBoxHashCode, comp, w3.g_2.g, comp, w3.g_2.h)
        i2.v_2.C(w3.g_2.d, comp, horseBoxMaterialized)

        // Draws the icon from u1_2.a() at size argument 22, tinted with a value built from
        // Spec.cream and 0.8f, the same tint the label uses.
        f2.p_2.b(
            u1_2.a(),
            null,
            i1.f2_2.m(w2.m_2.a, 22),
            d3.v_2.b(0.8f, Spec.cream),
            comp,
            0x1b0,
        )

        // The label's own dirty bits (mask 14) are passed on together with fixed flags, so a label
        // change is reported to the text call.
        f2.r2_2.b(
            label,
            null,
            d3.v_2.b(0.8f, Spec.cream),
            kotlin.jvm.internal.k_2.c(w2.m_2.a, 5, comp, 13),
            l4.l_2.U,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            comp,
            (dirty and 14) or 0x186000,
            0,
            262058,
        )
        // Called twice, once for each of the two sequences opened above, inner box first.
        comp.q(true)
        comp.q(true)
    } else {
        // Reached when comp.T returns false; no gradient, icon or label is emitted in this pass.
        comp.W()
    }

    // When comp.u() returns non-null, its d is given a lambda that reruns with the same label,
    // resolved padding, changed and mask.
    val scope: a2_2? = comp.u()
    if (scope != null) {
        scope.d = { c, i -> coverPlaceholder(label, resolvedBottomPadding, changed, mask, c, i) }
    }
}

private fun coverPlaceholder(label: String, bottomPadding: Float, changed: Int, mask: Int, composer: i2.p_2, flags: Int) {
    // Sets bit 0 of changed before passing it through i2.v_2.F; the flags argument is not passed
    // on.
    CoverPlaceholder(label, bottomPadding, composer, i2.v_2.F(changed or 1), mask)
}

/**
 * Small upper-cased, ink-faded field label with a 6dp gap below.
 */
private fun FieldLabelSmall(label: String, composer: i2.p_2, changed: Int) {
    val comp = composer as i2.u_2
    var dirty = changed
    comp.d0(435037638)
    // Sets the same label bits as CoverPlaceholder: 4 or 2 from comp.g(label), and only when the
    // caller left mask 6 clear.
    if ((changed and 6) == 0) {
        dirty = changed or if (comp.g(label)) 4 else 2
    }
    // With a single parameter the test mask is 3, and the second argument is false only when
    // dirty's low bits are exactly 2.
    if (comp.T(dirty and 1, (dirty and 3) != 2)) {
        // Upper-cases at call time, so a label such as "Kjønn" shows as "KJØNN" without the caller
        // changing its text.
        f2.r2_2.b(
            label.uppercase(),
            null,
            d3.v_2.b(0.45f, Spec.ink),
            n1_2.d(12),
            l4.l_2.U,
            null,
            n1_2.c(1.1),
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            comp,
            0x6186000,
            0,
            261802,
        )
        // The 6dp spacer belongs to the label, so callers place the field directly after it
        // without adding their own gap.
        i1.c_2.e(comp, i1.f2_2.g(w2.m_2.a, 6))
    } else {
        comp.W()
    }
    val scope: a2_2? = comp.u()
    if (scope != null) {
        scope.d = { c, i -> fieldLabelSmallLambda(label, changed, c, i) }
    }
}

private fun fieldLabelSmallLambda(label: String, changed: Int, composer: i2.p_2, flags: Int) {
    // Sets bit 0 of changed, as coverPlaceholder does, and reuses the captured label.
    FieldLabelSmall(label, composer, i2.v_2.F(changed or 1))
}

/**
 * Faded helper paragraph with a 14dp gap below.
 */
private fun Help(text: String, composer: i2.p_2, changed: Int) {
    val comp = composer as i2.u_2
    var dirty = changed
    comp.d0(1045162518)
    if ((changed and 6) == 0) {
        dirty = changed or if (comp.g(text)) 4 else 2
    }
    if (comp.T(dirty and 1, (dirty and 3) != 2)) {
        // Uses 15 size with 21 line height and the balanced style, drawn in a faded ink from
        // Spec.ink with 0.6f.
        f2.r2_2.b(
            text,
            null,
            d3.v_2.b(0.6f, Spec.ink),
            n1_2.d(15),
            null,
            null,
            0L,
            null,
            null,
            n1_2.d(21),
            0,
            false,
            0,
            0,
            null,
            balanced,
            comp,
            0x6000 or (dirty and 14),
            0xc00030,
            129002,
        )
        // The 14dp gap below the paragraph separates the help text from the first field of each
        // step.
        i1.c_2.e(comp, i1.f2_2.g(w2.m_2.a, 14))
    } else {
        comp.W()
    }
    val scope: a2_2? = comp.u()
    if (scope != null) {
        scope.d = { c, i -> helpTextLambda(text, changed, c, i) }
    }
}

private fun helpTextLambda(text: String, changed: Int, composer: i2.p_2, flags: Int) {
    // Reruns Help with the captured text and changed value with bit 0 set.
    Help(text, composer, i2.v_2.F(changed or 1))
}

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
    // Returns at once while a save or create is in flight, so a double tap can't start a second
    // one.
    if (busy.value) {
        return
    }
    // Cleared before any check, so an old message never sits above a new attempt.
    error.value = null
    val id = horseId.value
    // No id means nothing has been stored yet: the horse must exist before any step's fields can
    // be saved against it.
    if (id == null) {
        val name = everyday.value.trim()
        // Checked after trim, so a name of only spaces is rejected with the prompt and the store
        // is never called.
        if (name.length == 0) {
            error.value = "Hesten trenger et navn."
            return
        }
        // Raised before the store call and lowered inside the callback, so taps made before the
        // callback arrives are ignored.
        busy.value = true
        store.createHorseOrFind(name) { newId: Int?, existing: Boolean ->
            busy.value = false
            // A null id is a failure: store.lastHorseError is shown when set, otherwise the fixed
            // retry text, and horseId stays null so the next tap tries to create the horse again.
            if (newId == null) {
                error.value = store.lastHorseError ?: "Kunne ikke opprette hesten. Pr\u00f8v igjen."
                return@createHorseOrFind
            }
            // Once the id is set, every later advance or close takes the save-step path below
            // rather than creating again.
            horseId.value = newId
            // Looked up only when the store matched an existing horse, by id in
            // store.state?.users; a null state or no match leaves the typed fields as they are.
            val user = if (existing) store.state?.users?.firstOrNull { it.id == newId } else null
            if (user != null) {
                // A horse with this name is already stored: show what is saved about it.
                if (full.value.isBlank()) {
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
                // The stored horse_name is shown inside guillemets, so the user sees which saved
                // horse the typed name matched.
                notice.value = "Du har alt en hest som heter \u00ab${user.horse_name}\u00bb. Her er det som er lagret om den."
            }
            // Runs both for a new and for a found horse; the callback itself neither saves step
            // fields nor changes the step, and it passes step and error on to saveNewHorse.
            scope.launch {
                saveNewHorse(store, newId, busy, full, photoB64, coverB64, step, error)
            }
        }
        return
    }
    // Raised before launching, so the guard at the top blocks further taps until this coroutine
    // lowers it.
    busy.value = true
    scope.launch {
        // Images are only sent on the first step.
        val err = saveStepNow(
            store, step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
            insCo, insNo, vetName, vetPhone, id,
        ) ?: if (step.intValue == 1) flushImagesNow(store, photoB64, coverB64, id) else null
        // Lowered before the error check, so a failed save leaves the wizard ready for a retry.
        busy.value = false
        if (err != null) {
            error.value = err
            return@launch
        }
        // Index 5 is the last step and calls onDone instead of moving to 6; for example, a clean
        // save on step 3 makes the step 4.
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
    // Same guard as advance, so closing during a save is ignored rather than racing it.
    if (busy.value) {
        return
    }
    // With no id nothing has been created, so closing goes straight to onDone and the typed name
    // is not stored.
    val id = horseId.value
    if (id != null && stepDirty(
            step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
            insCo, insNo, vetName, vetPhone, notice, photoB64, coverB64,
        )
    ) {
        busy.value = true
        error.value = null
        scope.launch {
            // Same chain as advance: a step error stops the image upload, and images are sent only
            // from step index 1.
            val err = saveStepNow(
                store, step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport,
                insCo, insNo, vetName, vetPhone, id,
            ) ?: if (step.intValue == 1) flushImagesNow(store, photoB64, coverB64, id) else null
            busy.value = false
            // On failure the message is shown and onDone is not called, so the step's edits stay
            // on screen for another try.
            if (err == null) {
                onDone()
            } else {
                error.value = err
            }
        }
        return
    }
    // Reached with no id or with nothing changed on the current step; nothing is written.
    onDone()
}

/** Adds a horse one step at a time, saving each step as you move on. */
@Composable fun HorseWizard(store: FarmStore, user: FarmUser, horseId: Int, onDone: () -> Unit = {}) {
    // Non-managers get NotAuthorized and the function returns before any remember call, so none of
    // the wizard's state is created for them.
    if (!user.isManager) { NotAuthorized(user, "Legg til hest", onDone); return }
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    // Zero-based: 0 is the name step and 5 the last, which the subtitle shows as "Steg 1 av 6" up
    // to "Steg 6 av 6".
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
    // Set by fail() and cleared at the start of each advance; shown as a banner above the step.
    var msg by remember { mutableStateOf<String?>(null) }

    // The last-saved snapshot. A step is "dirty" once what's on screen differs from it.
    var saved by remember { mutableStateOf<Map<String, String>>(emptyMap()) }

    // Picked images, kept until the photo step is saved.
    var photo by remember { mutableStateOf<String?>(null) }
    // Both hold cache file paths set by the step-1 pickers; a non-null value marks the photo step
    // as changed.
    var cover by remember { mutableStateOf<String?>(null) }
    // Guards advance() while its coroutine runs; it is reset both on success and on failure.
    var advancing by remember { mutableStateOf(false) }

    // Prefill every step from what the store already knows; the remote copy comes first.
    val horse = store.horseFromRemote(horseId) ?: store.horseById(horseId)
    // Keyed on horseId, so it reruns when a different horse is opened, not when the store's copy
    // changes. A null horse leaves every field empty, but the snapshot is still taken.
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

    // Drives the subtitle, the progress fraction, the label of the main button and the last-step
    // check in advance().
    val totalSteps = 6

    // Gives haptic feedback first, then stores the reason passed through friendly(), so the banner
    // shows that text rather than the raw message.
    fun fail(reason: String) { Haptic.error(); msg = friendly(reason) }

    /** The fields of the current step, keyed by column name. */
    fun stepFields(): Map<String, String> = when (step) {
        // Keys match the stored column names in saved. The name is trimmed here only, and steps 1
        // and 5 give an empty map.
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
        // An empty map means steps 1 and 5 never reach the store: advance() then sees a null
        // Result and moves on.
        return if (fields.isEmpty()) null
        else store.saveHorseProfileErr(id, fields)
    }

    /** Saves the step if it changed, then moves on; the last step closes the wizard. */
    fun advance() {
        // A second tap while the step is still saving is ignored, so the step moves on once.
        if (advancing) return
        // Clearing msg before saving removes the previous failure banner as soon as the user tries
        // again.
        msg = null; Haptic.tick()
        // Set before launching, so the check above blocks taps until the coroutine finishes.
        advancing = true
        scope.launch {
            if (stepDirty()) {
                // A null Result (no fields) or a successful one both give a null error; only a
                // failed Result stops the step.
                val error = saveStepNow(horseId)?.exceptionOrNull()
                // Resets the guard and keeps the step where it is, so the user can correct the
                // step and press again.
                if (error != null) { advancing = false; fail(error.message ?: "lagring feilet"); return@launch }
            }
            advancing = false
            // totalSteps - 1 is 5, so pressing on the sixth step calls onDone; on step 2, for
            // example, it moves to 3.
            if (step == totalSteps - 1) onDone() else step += 1
        }
    }

    // ── Shell ───────────────────────────────────────────────────────────────

    WorkShell(
        title = "Legg til hest", subtitle = "Steg ${step + 1} av $totalSteps",
        onBack = onDone,
        progress = { step.toFloat() / totalSteps },
    ) {
        // Drawn above every step's body, so a save error stays visible while the user edits the
        // fields.
        msg?.let { MsgBanner(it) }

        when (step) {
            // Field writes go straight into the remembered state, and the name is trimmed only
            // when stepFields() reads it.
            0 -> Column(Modifier.padding(20.dp)) {
                Field("Navn", horseName) { horseName = it }
                Field("Fullt navn (valgfritt)", fullName) { fullName = it }
            }

            // The launchers are remembered inside this branch, so they exist only while step 1 is
            // composed.
            1 -> Column(Modifier.padding(20.dp)) {
                // A picked image is copied to the cache and kept until the step is saved.
                val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    uri ?: return@rememberLauncherForActivityResult
                    // The copy runs on Dispatchers.IO. If opening the stream throws or returns
                    // null, the whole expression is null and a previous cover is cleared; the
                    // fixed name cover.jpg means each new pick overwrites the last file.
                    scope.launch {
                        cover = withContext(Dispatchers.IO) {
                            runCatching { ctx.contentResolver.openInputStream(uri) }.getOrNull()?.use { input ->
                                val file = File(ctx.cacheDir, "cover.jpg")
                                file.outputStream().use { input.copyTo(it) }
                                file.path
                            }
                        }
                    }
                }
                // Same flow as the cover picker but into photo.jpg and photo, and a null from the
                // picker returns before any coroutine starts.
                val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    uri ?: return@rememberLauncherForActivityResult
                    scope.launch {
                        photo = withContext(Dispatchers.IO) {
                            runCatching { ctx.contentResolver.openInputStream(uri) }.getOrNull()?.use { input ->
                                val file = File(ctx.cacheDir, "photo.jpg")
                                file.outputStream().use { input.copyTo(it) }
                                file.path
                            }
                        }
                    }
                }
                // Asks for images only, so the picker never hands back video for the profile
                // picture.
                SecondaryButton("Velg profilbilde", modifier = Modifier.fillMaxWidth(), onClick = {
                    Haptic.tick()
                    photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                })
                // The picked cover path is passed as url, so the preview shows the cached file
                // before anything is saved.
                HorseCoverPicker(url = cover, onPick = {
                    Haptic.tick()
                    coverPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }, modifier = Modifier.padding(top = 16.dp))
            }

            2 -> Column(Modifier.padding(20.dp)) {
                // Tapping the selected option again clears it.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // The chip order here is Hoppe, Hingst, Vallak, and the stored value is the
                    // option text exactly as listed.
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
                // The box is whatever StallMap passes to onPick, and the selected box is passed
                // back in for highlighting.
                StallMap(
                    store = store,
                    selectedBox = box,
                    onPick = { box = it },
                )
                // Tapping the selected section again clears it.
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // Chips come from store.sections at composition; the section is stored by
                    // def.name, so two sections with the same name would both show as selected.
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
            // Hidden on step 0, so step never drops below 0.
            if (step > 0) {
                // Goes back without saving, and the current step's edits stay in state for when
                // the user returns.
                SecondaryButton("Tilbake", modifier = Modifier.weight(1f), onClick = {
                    Haptic.tick(); step -= 1
                })
                Spacer(Modifier.width(10.dp))
            }
            // Moves on without saving the step.
            if (step < totalSteps - 1) {
                // Not shown on the last step, so finishing always goes through advance() and its
                // save.
                TextButton(onClick = { Haptic.tick(); step += 1 }) { Text("Hopp over") }
                Spacer(Modifier.width(10.dp))
            }
            // The main button always calls advance(), which saves the step if needed before moving
            // on or closing.
            Button(
                onClick = { advance() },
                modifier = Modifier.weight(1f).height(54.dp).clip(RoundedCornerShape(14.dp)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            ) {
                // The label switches to "Ferdig" on step 5, matching the point where advance()
                // calls onDone.
                Text(
                    if (step == totalSteps - 1) "Ferdig" else "Neste",
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

private val WIZARD_TITLES: List<String> = listOf(
    "Hva heter hesten?",
    "Bilder",
    "Om hesten",
    "I stallen",
    "Papirene",
    "Fôret",
)

// Body of the horse wizard sheet: progress bar, title, the fields of the
// current step and the navigation below.
@Composable
private fun ColumnScope.horseWizardSheetContent(
    scope: CoroutineScope,
    context: Context,
    store: FarmStore,
    user: FarmUser?,
    onDismiss: () -> Unit,

    // steg
    step: MutableIntState,

    feedState: MutableState<String?>,

    // om hesten
    nameState: MutableState<String>,
    nameAltState: MutableState<String>,

    // bilder
    photoUriState: MutableState<String?>,
    coverState: MutableState<ImageBitmap?>,
    horsePhotoState: MutableState<ImageBitmap?>,

    // egenskaper
    sexState: MutableState<String>,
    breedState: MutableState<String>,
    bornState: MutableState<String>,
    colourState: MutableState<String>,
    heightState: MutableState<String>,

    // logistikk
    boxState: MutableState<String>,
    sectionState: MutableState<String>,

    // papir
    chipState: MutableState<String>,
    passportState: MutableState<String>,
    insurerState: MutableState<String>,
    policyState: MutableState<String>,
    vetState: MutableState<String>,
    vetPhoneState: MutableState<String>,

    // progresjon
    alarmState: MutableState<String?>,
    savingState: MutableState<Boolean>,
    finishedState: MutableState<Boolean>,
    noteState: MutableState<String>,
    extraState: MutableState<String>,
) {
    // Read once per composition and used for the bar, the title, the body and the labels; it must
    // stay in 0..5. For example, current 2 fills bar segments 0 to 2 in navy and leaves 3 to 5
    // faded.
    val current: Int = step.intValue
    // fremdriftsstrek
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(space = 6.dp),
    ) {
        (0..5).forEach { index: Int ->
            Box(
                modifier = Modifier
                    .weight(weight = 1f)
                    .height(height = 4.dp)
                    .clip(shape = RoundedCornerShape(percent = 50))
                    .background(
                        color = if (index <= current) Spec.navy else Spec.ink.copy(alpha = 0.15f),
                    ),
            )
        }
    }
    Spacer(modifier = Modifier.height(height = 14.dp))
    // Looks up the title by index with no bounds check, so a step outside 0..5 would throw here.
    Text(
        text = WIZARD_TITLES[current],
        color = Spec.ink,
        fontSize = 27.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
    )
    Spacer(modifier = Modifier.height(height = 12.dp))
    // A feed message shows in Spec.forest above every step's body until the caller clears
    // feedState.
    val feed: String? = feedState.value
    if (feed != null) {
        Text(
            text = feed,
            color = Spec.forest,
            fontSize = 14.5.sp,
            lineHeight = 19.sp,
            style = balanced,
        )
        Spacer(modifier = Modifier.height(height = 12.dp))
    }
    // Steps 0 to 4 have their own branches; every other value, in practice 5, shows the feed-plan
    // step.
    when (current) {
        0 -> {
            Help("Hverdagsnavnet er det stallen roper. Stamboknavnet kan stå under — det brukes på papirene.")
            // Writes straight into the hoisted state, which also drives the enabled check and the
            // label of the main button.
            Field(label = "Hverdagsnavn", value = nameState.value, placeholder = "Balder", onChange = { nameState.value = it })
            Field(label = "Fullt navn (valgfritt)", value = nameAltState.value, placeholder = "Bjerke Gulldram", onChange = { nameAltState.value = it })
        }
        // Both pickers use GetContent, so the image is chosen by MIME type rather than through the
        // media picker.
        1 -> {
            Help("Et bilde gjør siden til hestens egen. Du kan legge dem til senere også.")
            // GetContent hands back null when the picker is dismissed, so a cancel leaves the
            // stored picture unchanged.
            val coverPicker = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
                if (uri != null) loadForCrop(context, uri)?.let { coverState.value = it }
            }
            // Stores only the URI string; it reads nothing and shows nothing by itself, because
            // the circle below shows horsePhotoState.
            val photoPicker = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
                if (uri != null) photoUriState.value = uri.toString()
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 150.dp)
                    .clip(shape = RoundedCornerShape(size = 14.dp))
                    .clickable { coverPicker.launch("image/*") },
                contentAlignment = Alignment.Center,
            ) {
                val remoteCover: ImageBitmap? = rememberRemoteImage(user?.coverUrl)
                // A locally picked cover wins over the remote one from user?.coverUrl; with
                // neither, the placeholder is shown.
                val cover: ImageBitmap? = coverState.value ?: remoteCover
                if (cover != null) {
                    Image(
                        bitmap = cover,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Called with the label alone, so it uses the default of 0 bottom padding.
                    CoverPlaceholder("Velg forsidebilde")
                }
            }
            Spacer(modifier = Modifier.height(height = 14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(size = 82.dp)
                        .clip(shape = CircleShape)
                        .clickable { photoPicker.launch("image/*") },
                    contentAlignment = Alignment.Center,
                ) {
                    // When no picture is held, the fallback Avatar below gets the horse's name,
                    // its size and user?.horsePhotoUrl.
                    val photo: ImageBitmap? = horsePhotoState.value
                    if (photo != null) {
                        Image(
                            bitmap = photo,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(shape = CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // An empty name becomes "?", so the avatar never gets an empty string.
                        Avatar(nameState.value.ifEmpty { "?" }, null, 82.dp, user?.horsePhotoUrl)
                    }
                }
                Spacer(modifier = Modifier.width(width = 14.dp))
                Column(modifier = Modifier.weight(weight = 1f)) {
                    Text(text = "Profilbilde", color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    Text(
                        text = "Vises i stallen — på fôringstavla, i paddocken, overalt hesten nevnes.",
                        color = Spec.ink.copy(alpha = 0.55f),
                        fontSize = 13.5.sp,
                        style = balanced,
                    )
                }
            }
        }
        2 -> {
            Help("Det man svarer når noen spør «hva slags hest?».")
            FieldLabelSmall("Kjønn")
            Row(horizontalArrangement = Arrangement.spacedBy(space = 8.dp)) {
                // Three pills share the row width equally through weight 1f.
                listOf("Hoppe", "Vallak", "Hingst").forEach { option: String ->
                    val selected: Boolean = sexState.value == option
                    // Tapping the selected pill clears sexState to "", so no sex is stored;
                    // tapping another pill replaces it.
                    Box(
                        modifier = Modifier
                            .weight(weight = 1f)
                            .height(height = 44.dp)
                            .clip(shape = RoundedCornerShape(percent = 50))
                            .background(color = if (selected) Spec.navy else Spec.card)
                            .border(
                                width = 1.dp,
                                color = if (selected) Color.Transparent else Spec.ink.copy(alpha = 0.12f),
                                shape = RoundedCornerShape(percent = 50),
                            )
                            .clickable { sexState.value = if (selected) "" else option },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = option,
                            color = if (selected) Spec.paper else Spec.ink,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(height = 14.dp))
            Field(label = "Rase", value = breedState.value, placeholder = "Norsk varmblods traver", onChange = { breedState.value = it })
            // The number keyboard limits only what the keyboard offers; the value stays a String
            // with no parsing.
            Field(label = "Født (år)", value = bornState.value, placeholder = "2016", keyboardType = KeyboardType.Number, onChange = { bornState.value = it })
            Field(label = "Farge", value = colourState.value, placeholder = "Brun", onChange = { colourState.value = it })
            Field(label = "Mankehøyde (cm)", value = heightState.value, placeholder = "162", keyboardType = KeyboardType.Number, onChange = { heightState.value = it })
        }
        3 -> {
            Help("Hvor hesten står til daglig. Stallen bruker dette på fôringstavla.")
            Field(label = "Boks", value = boxState.value, placeholder = "4", onChange = { boxState.value = it })
            // A null store state or an empty list gives no sections, and the Avdeling label and
            // row are then left out.
            val sections: List<SectionDef> = store.state?.sections ?: emptyList()
            if (sections.isNotEmpty()) {
                FieldLabelSmall("Avdeling")
                Row(
                    modifier = Modifier.horizontalScroll(state = rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                ) {
                    // Compares by name with the hoisted state, so the selection survives
                    // recomposition as long as the name matches.
                    sections.forEach { it: SectionDef ->
                        val chosen: Boolean = it.name == sectionState.value
                        Box(
                            modifier = Modifier
                                .height(height = 44.dp)
                                .clip(shape = RoundedCornerShape(percent = 50))
                                .background(color = if (chosen) Spec.navy else Spec.card)
                                .border(
                                    width = 1.dp,
                                    color = if (chosen) Color.Transparent else Spec.ink.copy(alpha = 0.12f),
                                    shape = RoundedCornerShape(percent = 50),
                                )
                                .clickable { sectionState.value = if (chosen) "" else it.name }
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = it.name,
                                color = if (chosen) Spec.paper else Spec.ink,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        }
        // Every field on this step is optional to the buttons: the enabled check looks at the name
        // only on step 0.
        4 -> {
            Help("Chip, pass og forsikring ligger som regel i en perm. Har du dem ikke for hånden, hopp over — du kan fylle dem ut senere fra «Rediger profilen».")
            Field(label = "Chipnummer", value = chipState.value, placeholder = "578 0000 0000 000", onChange = { chipState.value = it })
            Field(label = "Hestepass", value = passportState.value, placeholder = "NOR-2016-1234", onChange = { passportState.value = it })
            Field(label = "Forsikringsselskap", value = insurerState.value, placeholder = "Agria", onChange = { insurerState.value = it })
            Field(label = "Polisenummer", value = policyState.value, onChange = { policyState.value = it })
            Field(label = "Veterinær", value = vetState.value, placeholder = "Hedmark Hestepraksis", onChange = { vetState.value = it })
            Field(label = "Veterinærens telefon", value = vetPhoneState.value, keyboardType = KeyboardType.Phone, onChange = { vetPhoneState.value = it })
        }
        else -> {
            Help("Hva hesten skal ha, måltid for måltid. Dette er det fôringsvakta leser når hun står foran boksen.")
            // The feed plan needs a user; with none, the text explains that the plan opens once
            // the horse is saved.
            if (user != null) {
                PlanCardForHorse(store, user)
            } else {
                Text(
                    text = "Fôrplanen åpnes så snart hesten er lagret.",
                    color = Spec.ink.copy(alpha = 0.6f),
                    fontSize = 15.sp,
                )
            }
        }
    }
    // Shown in Spec.alarm below the step's body, after the feed message and the fields.
    val alarm: String? = alarmState.value
    if (alarm != null) {
        Spacer(modifier = Modifier.height(height = 10.dp))
        Text(
            text = alarm,
            color = Spec.alarm,
            fontSize = 14.sp,
            style = balanced,
        )
    }
    Spacer(modifier = Modifier.height(height = 20.dp))
    // The first matching branch wins, so a running save shows "Lagrer …" even on step 0 with a
    // blank name.
    val label: String = when {
        savingState.value -> "Lagrer …"
        current == 0 && nameState.value.isBlank() -> "Skriv navnet"
        current == 5 -> "Ferdig"
        else -> "Neste"
    }
    // Disabled while saving, or on step 0 while the trimmed name is blank. A press below step 5
    // only increments the step and does not save; on step 5 it calls onDismiss.
    StallenButton(
        text = label,
        color = Spec.navy,
        enabled = !savingState.value && (current != 0 || !nameState.value.isBlank()),
        onClick = { if (step.intValue < 5) step.intValue = step.intValue + 1 else onDismiss() },
    )
    Spacer(modifier = Modifier.height(height = 6.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Both links appear only from step 1 onward, so step 0 has neither back nor skip.
        if (current > 0) {
            Box(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .clickable { step.intValue = step.intValue - 1 }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Tilbake",
                    color = Spec.ink.copy(alpha = 0.6f),
                    fontSize = 15.sp,
                )
            }
            // Nested inside the check above: step 5 shows only Tilbake, and any step from 1 to 4
            // shows both links.
            if (current < 5) {
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .clickable { step.intValue = step.intValue + 1 }
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Hopp over",
                        color = Spec.ink.copy(alpha = 0.6f),
                        fontSize = 15.sp,
                    )
                }
            }
        }
    }
}
