@file:JvmName("HorseWizardKt")

package no.dranefen.stallen.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import no.dranefen.stallen.Avatar
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.SectionDef
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.display
import no.dranefen.stallen.rememberRemoteImage

/**
 * Indexed directly by the step number, so it needs exactly one title per step (0..5). A step
 * outside that range would throw here.
 */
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
    // Read once so the progress bar, title, fields and buttons all render against the same step
    // value.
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
    Text(
        text = WIZARD_TITLES[current],
        color = Spec.ink,
        fontSize = 27.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = display,
    )
    Spacer(modifier = Modifier.height(height = 12.dp))
    // The feed line and its spacing are drawn only when there is a message. A null message leaves
    // no gap.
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
    // Steps 0 to 4 have their own branches. The else branch is the last step (5), the feed plan.
    when (current) {
        0 -> {
            Help("Hverdagsnavnet er det stallen roper. Stamboknavnet kan stå under — det brukes på papirene.")
            Field(label = "Hverdagsnavn", value = nameState.value, placeholder = "Balder", onChange = { nameState.value = it })
            Field(label = "Fullt navn (valgfritt)", value = nameAltState.value, placeholder = "Bjerke Gulldram", onChange = { nameAltState.value = it })
        }
        1 -> {
            Help("Et bilde gjør siden til hestens egen. Du kan legge dem til senere også.")
            // GetContent hands back null when the picker is dismissed, so a cancel leaves the
            // stored URI unchanged.
            val coverPicker = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
                if (uri != null) photoUriState.value = uri.toString()
            }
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
                // A bitmap held in coverState takes precedence over the remote cover. The remote
                // image is only a fallback when nothing local is set.
                val cover: ImageBitmap? = coverState.value ?: remoteCover
                if (cover != null) {
                    Image(
                        bitmap = cover,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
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
                    val photo: ImageBitmap? = horsePhotoState.value
                    if (photo != null) {
                        Image(
                            bitmap = photo,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(shape = CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // ifEmpty swaps an empty name for "?" so the avatar always gets some text.
                        // A name of only spaces is passed through as is.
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
            // Sex is stored as the option text. An empty string means none is chosen.
            FieldLabelSmall("Kjønn")
            Row(horizontalArrangement = Arrangement.spacedBy(space = 8.dp)) {
                // Tapping the selected option clears it to "", so the choice can be undone.
                // Tapping another option replaces it.
                listOf("Hoppe", "Vallak", "Hingst").forEach { option: String ->
                    val selected: Boolean = sexState.value == option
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
            Field(label = "Født (år)", value = bornState.value, placeholder = "2016", keyboardType = KeyboardType.Number, onChange = { bornState.value = it })
            Field(label = "Farge", value = colourState.value, placeholder = "Brun", onChange = { colourState.value = it })
            Field(label = "Mankehøyde (cm)", value = heightState.value, placeholder = "162", keyboardType = KeyboardType.Number, onChange = { heightState.value = it })
        }
        3 -> {
            Help("Hvor hesten står til daglig. Stallen bruker dette på fôringstavla.")
            Field(label = "Boks", value = boxState.value, placeholder = "4", onChange = { boxState.value = it })
            // With no loaded state or no sections, the section picker is not drawn at all. Only
            // the box field remains.
            val sections: List<SectionDef> = store.state?.sections ?: emptyList()
            if (sections.isNotEmpty()) {
                FieldLabelSmall("Avdeling")
                Row(
                    modifier = Modifier.horizontalScroll(state = rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                ) {
                    // Selection is matched on section name, so two sections with the same name
                    // would both appear chosen. Tapping the chosen one clears sectionState to "".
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
            // The plan card needs a user. Without one, only a note is shown and the step can still
            // be finished.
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
    // Order matters. Saving overrides every other label, and the blank-name check on step 0 comes
    // before the others. isBlank treats a name of only spaces as missing.
    val label: String = when {
        savingState.value -> "Lagrer …"
        current == 0 && nameState.value.isBlank() -> "Skriv navnet"
        current == 5 -> "Ferdig"
        else -> "Neste"
    }
    // Enabled mirrors the label rules. The button is off while saving, and off on step 0 until a
    // non-blank name is entered. Below step 5 it advances one step, and on step 5 it closes the
    // sheet.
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
        // Back and skip are both hidden on step 0, so the name step can only be left through the
        // main button. Back appears only above step 0, so the step never drops below 0.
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
            // Skip stops before the last step, so it never pushes the step past 5. On step 5 only
            // Back is shown.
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
