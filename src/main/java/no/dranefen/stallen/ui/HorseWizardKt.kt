/*
 * Builds two horse-profile screens on FarmStore: a six-step wizard that creates or edits a horse,
 * and a card that shows and edits a horse's feeding plan per meal. The wizard keeps every field in
 * remembered state, seeded from the given user. On entering a step it takes a snapshot of that
 * step's fields, and it saves a step only when the fields differ from that snapshot. A mutex runs
 * saves one at a time, so the id of a newly created horse reaches every later save. A picked photo
 * is decoded and shown in a crop sheet that replaces the wizard, then uploaded; its URL is sent
 * with the next save. The plan card reads meals, feed items and plan items from store.state, and
 * each amount change writes that meal's whole set of amounts back.
 */
package no.dranefen.stallen.ui

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalDrink
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/**
 * Runs steps 0 to 5 for the given user, or for a new horse when user is null. onDone is called
 * after a successful final save, or when the wizard closes with nothing left to save.
 */
@Composable
fun HorseWizard(store: FarmStore, user: FarmUser?, startStep: Int = 0, onDone: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Only an existing horse may open on a later step
    var step by remember { mutableIntStateOf(if (user != null) startStep.coerceIn(0, 5) else 0) }
    // Null for a new horse until a successful save and the lookup in saveStep find its id. Uploads
    // and saves all read it.
    var selectedId by remember { mutableStateOf(user?.id) }
    var own by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // Which photo the pending pick is for: true for the wide cover, false for the profile picture,
    // null when no pick is pending.
    var pickWide by remember { mutableStateOf<Boolean?>(null) }
    var everyday by remember { mutableStateOf(user?.horse_name ?: "") }
    var full by remember { mutableStateOf(user?.full_name ?: "") }
    var sex by remember { mutableStateOf(user?.sex ?: "") }
    var breed by remember { mutableStateOf(user?.breed ?: "") }
    var born by remember { mutableStateOf(user?.born ?: "") }
    var coat by remember { mutableStateOf(user?.coat ?: "") }
    var height by remember { mutableStateOf(user?.height_cm ?: "") }
    var box by remember { mutableStateOf(user?.box ?: "") }
    var section by remember { mutableStateOf(user?.section ?: "") }
    var chip by remember { mutableStateOf(user?.chip_no ?: "") }
    var passport by remember { mutableStateOf(user?.passport_no ?: "") }
    var insCo by remember { mutableStateOf(user?.insurance_co ?: "") }
    var insNo by remember { mutableStateOf(user?.insurance_no ?: "") }
    var vetName by remember { mutableStateOf(user?.vet_name ?: "") }
    var vetPhone by remember { mutableStateOf(user?.vet_phone ?: "") }
    // Set only after a successful upload, and sent with every later save. While either is
    // non-null, closing the wizard always saves.
    var avatarUrl by remember { mutableStateOf<String?>(null) }
    var bannerUrl by remember { mutableStateOf<String?>(null) }
    var avatarPreview by remember { mutableStateOf<ImageBitmap?>(null) }
    var bannerPreview by remember { mutableStateOf<ImageBitmap?>(null) }
    // The decoded picked image and whether it is the wide one. While this is non-null, the crop
    // sheet is shown in place of the wizard.
    var cover by remember { mutableStateOf<Pair<ImageBitmap, Boolean>?>(null) }
    // With no id it compares against -1. This lookup is only used as the id for the final save.
    val selected = store.state?.users?.firstOrNull { it.id == (selectedId ?: -1) }
    // Holds the fields of the current step as they were on entry. Map equality compares contents,
    // so retyping the same text counts as unchanged. It stays empty until the effect below first
    // runs.
    var stepBase by remember { mutableStateOf(emptyMap<String, String>()) }
    val saving = remember { Mutex() }
    // Saves a step. A new horse is made by its first save (the name step); its id is then kept, so
    // the later steps and photos go to that horse and not to a new one. A step saved while an
    // earlier save runs waits for it, and then goes to the horse it made.
    suspend fun saveStep(id: Int?, fields: Map<String, String>): String? = saving.withLock {
        // selectedId is read here, after the lock is taken. A save queued behind the save that
        // creates the horse therefore uses the new id, even though it was launched with null.
        val err = store.saveHorse(id ?: selectedId, fields, own, avatarUrl, bannerUrl)
        if (err == null && selectedId == null) {
            // Picks the last user with the trimmed horse name that is either the current account
            // or managed by it. If none matches, selectedId stays null and the next save again
            // passes no id.
            selectedId = store.state?.users?.lastOrNull { it.horse_name == fields["horse_name"]?.trim() && (it.id == store.me?.id || it.managed_by == store.me?.id) }?.id
        }
        err
    }
    // Runs after each step change, so the snapshot reflects the values present when the step was
    // entered.
    LaunchedEffect(step) {
        stepBase = stepFields(step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport, insCo, insNo, vetName, vetPhone)
    }
    val selectedCover = cover
    if (selectedCover != null) {
        val wide = selectedCover.second
        // The wide crop gets 1.8947369f and 1200, the square one 1.0f and 512. The third argument
        // is true only for the square crop.
        ImageCropSheet(
            selectedCover.first,
            if (wide) 1.8947369f else 1.0f,
            !wide,
            if (wide) 1200 else 512,
            { cover = null },
            { cropped: ImageBitmap ->
                cover = null
                // The preview is updated before the upload finishes. For a horse not yet saved,
                // selectedId is still null here.
                if (wide) bannerPreview = cropped else avatarPreview = cropped
                scope.launch {
                    val url = store.uploadHorsePhoto(selectedId, cropped, wide)
                    // On failure the preview stays on screen, but no URL is stored, so the save
                    // does not carry the photo.
                    if (url == null) error = "Kunne ikke laste opp bildet"
                    else if (wide) bannerUrl = url else avatarUrl = url
                }
            }
        )
        // Skips the wizard UI entirely while a crop is in progress.
        return
    }
    // Remembered, so the title keeps the wording chosen at first composition.
    val title = remember { if (user == null) "Registrer hesten" else "Hesten din" }
    StallenSheet(
        {
            // Closing handler. If nothing changed and no photo URL is pending, it closes at once,
            // or after any running save finishes. Otherwise it saves and closes only when the save
            // succeeds.
            val fields = stepFields(step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport, insCo, insNo, vetName, vetPhone)
            if (fields == stepBase && avatarUrl == null && bannerUrl == null) {
                // A step save still running is awaited before closing.
                if (!saving.isLocked) onDone() else scope.launch { saving.withLock { }; onDone() }
            } else {
                scope.launch {
                    error = saveStep(selectedId, fields)
                    if (error == null) onDone()
                }
            }
        },
        title,
        step,
        {
            // On the first step, going back ends the wizard, again after any running save.
            if (step == 0) {
                if (!saving.isLocked) onDone() else scope.launch { saving.withLock { }; onDone() }
            } else {
                val fields = stepFields(step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport, insCo, insNo, vetName, vetPhone)
                // The save is launched and not awaited. The step changes immediately, and any
                // error appears once the save returns.
                if (fields != stepBase) {
                    scope.launch { error = saveStep(selectedId, fields) }
                }
                step -= 1
            }
        }
    ) {
        // pickWide is cleared before decoding, so a cancelled pick (null uri) also resets it.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val wide = pickWide
            pickWide = null
            if (uri != null && wide != null) {
                // A failed open or decode gives null, and nothing is shown, not even an error.
                val bitmap = runCatching { ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
                if (bitmap != null) cover = bitmap.asImageBitmap() to wide
            }
        }
        // Any step value above 4 renders the vet fields. Because step is clamped to 0 to 5, the
        // else branch only ever handles step 5.
        when (step) {
            0 -> {
                avatarPreview?.let { Image(it, contentDescription = null) }
                Button(onClick = { pickWide = false; picker.launch("image/*") }) { Text("Velg profilbilde") }
                bannerPreview?.let { Image(it, contentDescription = null) }
                Button(onClick = { pickWide = true; picker.launch("image/*") }) { Text("Velg forsidebilde") }
                OutlinedTextField(everyday, { everyday = it }, label = { Text("Kallenavn") })
                OutlinedTextField(full, { full = it }, label = { Text("Fullt navn") })
            }
            1 -> {
                OutlinedTextField(sex, { sex = it }, label = { Text("Kjønn") })
                OutlinedTextField(breed, { breed = it }, label = { Text("Rase") })
                OutlinedTextField(born, { born = it }, label = { Text("Født") })
                OutlinedTextField(coat, { coat = it }, label = { Text("Farge") })
                OutlinedTextField(height, { height = it }, label = { Text("Mankehøyde (cm)") })
            }
            2 -> {
                OutlinedTextField(box, { box = it }, label = { Text("Boks") })
                OutlinedTextField(section, { section = it }, label = { Text("Avdeling") })
            }
            3 -> {
                OutlinedTextField(chip, { chip = it }, label = { Text("Chipnummer") })
                OutlinedTextField(passport, { passport = it }, label = { Text("Passnummer") })
            }
            4 -> {
                OutlinedTextField(insCo, { insCo = it }, label = { Text("Forsikringsselskap") })
                OutlinedTextField(insNo, { insNo = it }, label = { Text("Forsikringsnummer") })
            }
            else -> {
                OutlinedTextField(vetName, { vetName = it }, label = { Text("Veterinær") })
                OutlinedTextField(vetPhone, { vetPhone = it }, label = { Text("Veterinærens telefon") })
            }
        }
        error?.let { Text(it) }
        Button(onClick = {
            if (step < 5) {
                // Step 5 is the last one. The else branch below renders it, and this button saves
                // instead of advancing. Before it, an edited step is saved as the step moves on (as
                // going back does), so what was typed reaches the horse.
                val fields = stepFields(step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport, insCo, insNo, vetName, vetPhone)
                if (fields != stepBase) {
                    scope.launch { error = saveStep(selectedId, fields) }
                }
                step += 1
            } else {
                // Unlike the other steps, this final save is awaited. onDone runs only on success,
                // and an error keeps the wizard open on step 5.
                val fields = stepFields(step, everyday, full, sex, breed, born, coat, height, box, section, chip, passport, insCo, insNo, vetName, vetPhone)
                scope.launch {
                    error = saveStep(selected?.id ?: selectedId, fields)
                    if (error == null) onDone()
                }
            }
        }) { Text(if (step < 5) "Neste" else "Ferdig") }
    }
}

/** The fields of one step of the wizard, keyed by the profile's column names. */
private fun stepFields(
    step: Int, everyday: String, full: String, sex: String, breed: String, born: String, coat: String,
    height: String, box: String, section: String, chip: String, passport: String, insCo: String,
    insNo: String, vetName: String, vetPhone: String,
): Map<String, String> = when (step) {
    // Only the nickname is trimmed. For example, " Blesen " and "Blesen Storm" give horse_name
    // "Blesen" and full_name "Blesen Storm". saveStep trims the name again before its lookup.
    0 -> mapOf("horse_name" to everyday.trim(), "full_name" to full)
    1 -> mapOf("sex" to sex, "breed" to breed, "born" to born, "coat" to coat, "height_cm" to height)
    2 -> mapOf("box" to box, "section" to section)
    3 -> mapOf("chip_no" to chip, "passport_no" to passport)
    4 -> mapOf("insurance_co" to insCo, "insurance_no" to insNo)
    else -> mapOf("vet_name" to vetName, "vet_phone" to vetPhone)
}

/**
 * Returns early with a notice when the stable has no meals or no feed items. onEdit being non-null
 * is what enables the bucket section.
 */
@Composable
fun PlanCardForHorse(store: FarmStore, horse: FarmUser, onEdit: (() -> Unit)? = null) {
    val meals = store.state?.meals ?: emptyList()
    val feed = store.state?.feedItems ?: emptyList()
    if (meals.isEmpty() || feed.isEmpty()) {
        Text(
            "Stallen har ikke lagt inn måltider og fôrvarer ennå.",
            color = Spec.ink.copy(alpha = 0.6f),
            fontSize = 15.sp,
            style = balanced
        )
        return
    }
    // Finnes et høy-måltid, vis høy-toggle øverst
    val hayMeal = meals.firstOrNull { it.isHay }
    if (hayMeal != null) {
        HayPlanToggle(store, horse, hayMeal)
        Spacer(Modifier.height(12.dp))
    }
    // Mokk-toggle — kun hvis stallen har mokk
    if (store.hasMuck) {
        // Shown only when the store reports that the stable has muck.
        MuckPlanToggle(store, horse)
        Spacer(Modifier.height(12.dp))
    }
    // Måltider med ingredienser
    meals.filter { !it.isHay && !it.isMuck }.forEach { meal ->
        PaperCard(padding = 13.dp) {
            // Each card lists every feed item for that meal, with the horse's planned amount, or
            // 0.0 when no plan row exists.
            Text(
                meal.name,
                color = Spec.ink,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = display
            )
            Spacer(Modifier.height(8.dp))
            feed.forEach { item ->
                val amount = store.state?.planItems
                    ?.firstOrNull { it.user_id == horse.id && it.meal == meal.key && it.item_id == item.id }
                    ?.amount ?: 0.0
                // The save always sends every amount the horse has for this meal. For example,
                // with stored amounts {3: 2.0, 5: 1.0}, changing item 5 to 1.5 sends {3: 2.0, 5:
                // 1.5}.
                PlanRow(item, amount) { v ->
                    val curByItem = store.state?.planItems
                        ?.filter { it.user_id == horse.id && it.meal == meal.key }
                        ?.associate { it.item_id to it.amount }?.toMutableMap() ?: mutableMapOf()
                    curByItem[item.id] = v
                    // Reuses the meal's existing note, or an empty one, so editing an amount keeps
                    // the note unchanged.
                    val note = store.state?.plans?.firstOrNull { it.user_id == horse.id && it.meal == meal.key }?.note ?: ""
                    store.saveFeedPlan(horse.id, meal.key, curByItem, note)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
    }
    // Bøtta — hva som skal i: vises bare når redigering er mulig og det finnes toggle-fôr
    val hasToggles = feed.any { it.isToggle }
    if (onEdit != null && hasToggles) {
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Spec.navy.copy(alpha = 0.07f))
                .border(1.dp, Spec.navy.copy(alpha = 0.18f), RoundedCornerShape(12.dp))
                .padding(12.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.LocalDrink, null, Modifier.size(18.dp), tint = Spec.navy)
                Text(
                    "Bøtta",
                    color = Spec.ink,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = display
                )
                Text("— hva som skal i", color = Spec.ink.copy(alpha = 0.55f), fontSize = 14.sp)
                Spacer(Modifier.weight(1f))
                BucketEditButton(onEdit)
            }
            Spacer(Modifier.height(2.dp))

            // Receives the same onEdit as the header button.
            HorseBucketLinesEditable(store, horse, onEdit)
        }
    }
}
