package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.HealthEntry
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * Text style with balanced line breaking, so a wrapped paragraph leaves no lone word on its last
 * line. A field, not a property, so its JVM name does not clash with the getter of [balanced].
 */
@JvmField
val Balanced: TextStyle = TextStyle(
    lineBreak = LineBreak(
        strategy = LineBreak.Strategy.Balanced,
        strictness = LineBreak.Strictness.Normal,
        wordBreak = LineBreak.WordBreak.Default,
    ),
)

/** Lower-case spelling of [Balanced], the same value. */
val balanced: TextStyle get() = Balanced

/**
 * One line of text that shrinks to fit its width, down to [minScale] of [sizeSp]. When [text]
 * does not fit even then, [fallback] (a shorter wording) is shown if given; what still does not
 * fit ends in an ellipsis. [letterSpacing] is in sp.
 */
@Composable
fun OneLine(
    text: String,
    sizeSp: Float,
    weight: FontWeight,
    color: Color,
    modifier: Modifier = Modifier,
    minScale: Float = 0.7f,
    fontFamily: FontFamily? = null,
    align: TextAlign = TextAlign.Start,
    fallback: String? = null,
    letterSpacing: Float = 0f,
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier) {
        val style = TextStyle(
            color = color,
            fontSize = sizeSp.sp,
            fontWeight = weight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing.sp,
            textAlign = align,
        )
        val maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
        val (shown, scale) = remember(text, fallback, style, maxWidth, minScale) {
            fitOneLine(measurer, text, fallback, style, sizeSp, maxWidth, minScale)
        }
        Text(
            shown,
            modifier = if (align == TextAlign.Start) Modifier else Modifier.fillMaxWidth(),
            style = style.copy(fontSize = (sizeSp * scale).sp),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The text to show and its scale: [text] if it fits at [minScale] or more, else [fallback]. */
private fun fitOneLine(
    measurer: TextMeasurer,
    text: String,
    fallback: String?,
    style: TextStyle,
    sizeSp: Float,
    maxWidth: Int,
    minScale: Float,
): Pair<String, Float> {
    fun width(s: String, scale: Float): Int =
        measurer.measure(s, style.copy(fontSize = (sizeSp * scale).sp), maxLines = 1, softWrap = false).size.width

    // Width grows about linearly with the font size; the loop corrects what rounding leaves over.
    fun fit(s: String): Float? {
        val full = width(s, 1f)
        if (full <= maxWidth) return 1f
        var scale = (maxWidth.toFloat() / full).coerceAtLeast(minScale)
        while (width(s, scale) > maxWidth) {
            if (scale <= minScale) return null
            scale = (scale - 0.02f).coerceAtLeast(minScale)
        }
        return scale
    }

    fit(text)?.let { return text to it }
    if (fallback != null) fit(fallback)?.let { return fallback to it }
    return (fallback ?: text) to minScale
}

/** The health journal's kinds: the key saved with an entry and its label. */
private val HEALTH_KINDS = listOf(
    "hovslager" to "Hovslager", "veterinaer" to "Veterinær", "vaksine" to "Vaksine",
    "tannlege" to "Tannlege", "ormekur" to "Ormekur", "hendelse" to "Annet",
)

/**
 * The horse's health journal on its card: what is planned, the last entries, and (with
 * [canEdit]) a form to log one, and buttons to mark a planned one done or delete an entry.
 */
@Composable
fun HorseCalendarCard(store: FarmStore, h: FarmUser, canEdit: Boolean) {
    val scope = rememberCoroutineScope()
    var entries by remember { mutableStateOf<List<HealthEntry>?>(null) }
    var reload by remember { mutableIntStateOf(0) }
    var adding by remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }
    LaunchedEffect(h.id, reload) { entries = store.horseLogOrNull(h.id, reload > 0)?.health }
    val done: (String) -> Unit = { message.value = it; reload++ }
    PaperCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Eyebrow("Helse")
            Spacer(Modifier.weight(1f))
            if (canEdit) {
                Text(
                    if (adding) "LUKK" else "LOGG",
                    Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); adding = !adding }.padding(horizontal = 6.dp, vertical = 14.dp),
                    color = Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
                )
            }
        }
        message.value?.let { Text(it, color = Spec.forest, fontSize = 13.5.sp) }
        if (failed.value) Text("Det gikk ikke. Prøv igjen.", color = Spec.alarm, fontSize = 13.5.sp)
        val list = entries.orEmpty().sortedWith(compareByDescending<HealthEntry> { it.isPlanned }.thenByDescending { it.day })
        if (entries != null && list.isEmpty()) Text("Ingenting logget ennå.", color = Spec.ink.copy(alpha = 0.5f), fontSize = 14.sp)
        list.take(6).forEach { e ->
            Row(Modifier.fillMaxWidth().heightIn(min = 36.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(e.day, Modifier.width(92.dp), color = if (e.isPlanned) Spec.navy else Spec.tan, fontSize = 13.sp)
                Text(
                    listOf(e.what.ifEmpty { HEALTH_KINDS.find { it.first == e.kind }?.second.orEmpty() }, e.dose, e.vet_name).filter { it.isNotBlank() }.joinToString(" · "),
                    Modifier.weight(1f), color = Spec.ink, fontSize = 14.sp, maxLines = 2,
                )
                if (canEdit && e.isPlanned) {
                    Text("Utført", Modifier.clickable(enabled = !busy.value) {
                        busy.value = true; failed.value = false
                        scope.launch { calEntryFinish(store, e, done, busy, failed) }
                    }.padding(8.dp), color = Spec.forest, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
                if (canEdit) {
                    Text("Slett", Modifier.clickable(enabled = !deleting.value) {
                        deleting.value = true; failed.value = false
                        scope.launch { calEntryDelete(store, e, { done(it); deleting.value = false }, failed, deleting) }
                    }.padding(8.dp), color = Spec.alarm, fontSize = 13.sp)
                }
            }
        }
        if (adding) HealthEntryForm(store, h) { adding = false; done(it) }
    }
}

/** Logs an entry done today, or plans one for a later day. */
@Composable
private fun HealthEntryForm(store: FarmStore, h: FarmUser, onSaved: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    var kind by remember { mutableStateOf(HEALTH_KINDS.first()) }
    var day by remember { mutableStateOf(store.today) }
    var what by remember { mutableStateOf("") }
    var dose by remember { mutableStateOf("") }
    var vet by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    val formId = remember { store.newClientId() }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        HEALTH_KINDS.take(3).forEach { KindChip(it.second, it == kind) { kind = it } }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        HEALTH_KINDS.drop(3).forEach { KindChip(it.second, it == kind) { kind = it } }
    }
    OutlinedTextField(day, { day = it }, Modifier.fillMaxWidth(), label = { Text("Dato (åååå-mm-dd)") }, singleLine = true)
    OutlinedTextField(what, { what = it }, Modifier.fillMaxWidth(), label = { Text("Hva") }, singleLine = true)
    OutlinedTextField(dose, { dose = it }, Modifier.fillMaxWidth(), label = { Text("Dose (valgfritt)") }, singleLine = true)
    OutlinedTextField(vet, { vet = it }, Modifier.fillMaxWidth(), label = { Text("Veterinær (valgfritt)") }, singleLine = true)
    error?.let { Text(it, color = Spec.alarm, fontSize = 13.5.sp) }
    val planned = day > store.today
    StallenButton(if (planned) "Planlegg" else "Logg", color = Spec.navy) {
        scope.launch {
            val text = what.trim().ifEmpty { kind.second }
            val ok = store.saveCalendarEntry(h.id, null, kind.first, planned, day, text, dose.trim(), vet.trim(), "", planned, false, formId)
            if (ok) onSaved(if (planned) "$text planlagt" else "$text logget") else error = store.lastError ?: "Det gikk ikke. Prøv igjen."
        }
    }
}

@Composable
private fun KindChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        Modifier.heightIn(min = 36.dp).clickable { Haptic.tick(); onClick() }.padding(horizontal = 8.dp, vertical = 8.dp),
        color = if (selected) Spec.navy else Spec.ink.copy(alpha = 0.6f),
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}

internal fun setCalEntryViewBusy(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalEntryViewFailed(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalEntryViewDeleting(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
