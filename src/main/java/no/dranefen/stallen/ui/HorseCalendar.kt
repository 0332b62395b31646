/*
 * Compose building blocks for a health journal, and the card that uses them. OneLine shrinks a
 * single line of text toward a minimum scale or swaps in a shorter wording, and OneLineIntrinsics
 * gives it an intrinsic size. The Cal* composables are the popups' parts: header, fact line,
 * failure band, field, chip, stepper and month grid. HorseCalendarCard loads h's health entries
 * from FarmStore in a LaunchedEffect keyed on h.id and a reload counter. Its actions launch
 * coroutines that call the store and end in `done`, which sets a message and bumps the counter,
 * and that triggers the refetch. A single CalPopup state chooses which popup or form shows under
 * the list.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.HourglassBottom
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Medication
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Remove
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.YearMonth
import kotlinx.coroutines.launch
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.HealthEntry
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.hapticClick
import no.dranefen.stallen.paperGrain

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
    // One remembered measurer serves both the intrinsics modifier and fitOneLine, so the text is
    // measured the same way in both.
    val measurer = rememberTextMeasurer()
    val style = TextStyle(
        color = color,
        fontSize = sizeSp.sp,
        fontWeight = weight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing.sp,
        textAlign = align,
    )
    // The intrinsics modifier wraps the box, so a parent asking intrinsic sizes gets the full-size
    // text's size, while real measurement passes straight through to the box.
    BoxWithConstraints(modifier.then(OneLineIntrinsics(measurer, text, style))) {
        // An unbounded width, such as inside a horizontal scroll, becomes Int.MAX_VALUE, so any
        // text fits at scale 1.
        val maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
        // sizeSp is not a key, but it is folded into style's fontSize, so a size change still
        // reruns the fit; a new maxWidth after relayout also reruns it.
        val (shown, scale) = remember(text, fallback, style, maxWidth, minScale) {
            fitOneLine(measurer, text, fallback, style, sizeSp, maxWidth, minScale)
        }
        // The text fills the width only when it is not start-aligned, because textAlign has no
        // visible effect in a box that wraps its content. The ellipsis covers the case where even
        // the fallback does not fit at minScale.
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

/**
 * Answers intrinsic size queries with the line's full-size text, which a BoxWithConstraints can't
 * answer (a row of IntrinsicSize.Max, like the in/out board's, asks them).
 */
private data class OneLineIntrinsics(val measurer: TextMeasurer, val text: String, val style: TextStyle) : LayoutModifier {
    /**
     * Measured again on every intrinsic query, at the full font size with no wrapping, so the
     * intrinsic width is the unshrunk one-line width.
     */
    private fun size() = measurer.measure(text, style, maxLines = 1, softWrap = false).size

    /**
     * Constraints pass through unchanged and the child is placed at the origin; the modifier
     * changes only the intrinsic answers.
     */
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }

    /**
     * Min and max report the same value, since text that never wraps has no narrower form; the
     * height queries likewise ignore the width they are given.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int) = size().width
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int) = size().width
    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int) = size().height
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int) = size().height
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
    // The width of s with the font scaled, on one line with no wrapping.
    fun width(s: String, scale: Float): Int =
        measurer.measure(s, style.copy(fontSize = (sizeSp * scale).sp), maxLines = 1, softWrap = false).size.width

    // Width grows about linearly with the font size; the loop corrects what rounding leaves over.
    fun fit(s: String): Float? {
        // Example: with maxWidth 200 and a full width of 250, the first guess is 0.8. If rounding
        // leaves 202 at 0.8, the loop tries 0.78.
        val full = width(s, 1f)
        if (full <= maxWidth) return 1f
        // The guess is clamped up to minScale, so a text needing 0.5 starts at 0.7 with the
        // default minScale, and the loop then rejects it.
        var scale = (maxWidth.toFloat() / full).coerceAtLeast(minScale)
        while (width(s, scale) > maxWidth) {
            // The check comes before the step, so minScale itself is measured once before giving
            // up. The loop always ends, because the scale falls to minScale and then returns null.
            if (scale <= minScale) return null
            scale = (scale - 0.02f).coerceAtLeast(minScale)
        }
        return scale
    }

    // The main text at any scale from minScale up wins over the fallback. The fallback is tried
    // only when the text fails. When both fail, the fallback (or the text when there is none) is
    // shown at minScale and cut by the ellipsis.
    fit(text)?.let { return text to it }
    if (fallback != null) fit(fallback)?.let { return fallback to it }
    return (fallback ?: text) to minScale
}

/** A popup's heading: [title], the line [sub] under it when not blank, and a close button. */
@Composable
fun CalHeader(title: String, sub: String, onClose: () -> Unit) {
    // The weighted title column takes what is left, so the close button keeps its full 44 dp.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = Display, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (sub.isNotBlank()) Text(sub, color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp)
        }
        // The description sits on the tappable box, because the icon's own description is null.
        Box(
            Modifier.size(44.dp).clip(CircleShape).clickable { hapticClick(onClose) }.semantics { contentDescription = "Lukk" },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.Close, null, Modifier.size(24.dp), tint = Spec.ink.copy(alpha = 0.6f))
        }
    }
}

/** One fact line in a popup: a small icon and its text. */
@Composable
fun CalFact(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(18.dp), tint = Spec.ink.copy(alpha = 0.55f))
        Spacer(Modifier.width(10.dp))
        // The explicit colour and font size override the ones in Balanced; only its line breaking
        // is used.
        Text(text, color = Spec.ink, fontSize = 15.sp, style = Balanced)
    }
}

/** What went wrong, in the alarm colour on a faint band. */
@Composable
fun CalFailure(text: String) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Spec.alarm.copy(alpha = 0.1f)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.ErrorOutline, null, Modifier.size(18.dp), tint = Spec.alarm)
        Spacer(Modifier.width(8.dp))
        Text(text, color = Spec.alarm, fontSize = 14.sp, style = Balanced)
    }
}

/** A text field on the field colour; [hint] shows while it is empty. */
@Composable
fun CalField(hint: String, value: String, minLines: Int = 1, maxLines: Int = minLines, onChange: (String) -> Unit) {
    // The field is single-line exactly when maxLines is 1, which is the case with the default
    // arguments.
    BasicTextField(
        value,
        onChange,
        Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = Spec.ink, fontSize = 16.sp),
        singleLine = maxLines == 1,
        minLines = minLines,
        maxLines = maxLines,
        cursorBrush = SolidColor(Spec.navy),
        decorationBox = { field ->
            Box(
                Modifier.fillMaxWidth().heightIn(min = 46.dp).clip(RoundedCornerShape(10.dp)).background(Spec.field)
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The hint is drawn in the same box behind the field, and only while value is
                // empty, so it disappears on the first typed character.
                if (value.isEmpty()) Text(hint, color = Spec.ink.copy(alpha = 0.4f), fontSize = 16.sp)
                field()
            }
        },
    )
}

/** A choice chip: navy when [selected]. */
@Composable
fun CalChip(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so a width or weight it sets bounds the chip before the
    // clip and background are applied.
    Box(
        modifier
            .heightIn(min = 40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) Spec.navy else Spec.field)
            .clickable { hapticClick(onClick) }
            .padding(horizontal = 14.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (selected) Spec.cream else Spec.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A hairline between rows. */
@Composable
fun CalLine() {
    Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line))
}

/** A value with minus and plus beside it, e.g. the hour of an event. */
@Composable
fun CalStep(value: String, label: String, modifier: Modifier = Modifier, onDown: () -> Unit, onUp: () -> Unit) {
    // The height is fixed after the caller's modifier, so the stepper is always 52 dp tall.
    Row(
        modifier.height(52.dp).clip(RoundedCornerShape(10.dp)).background(Spec.field),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each button's description is the label plus a direction word, so a screen reader can
        // tell the two apart.
        CalStepButton(Icons.Rounded.Remove, "$label ned", onDown)
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, color = Spec.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Text(label, color = Spec.ink.copy(alpha = 0.5f), fontSize = 11.sp)
        }
        CalStepButton(Icons.Rounded.Add, "$label opp", onUp)
    }
}

/**
 * A round 44 dp touch target; the description goes on the semantics because the icon's is null.
 */
@Composable
private fun CalStepButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    Box(
        Modifier.size(44.dp).clip(CircleShape).clickable { hapticClick(onClick) }.semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = Spec.navy)
    }
}

/**
 * A month to pick a day from: arrows step the month, [day] is marked, [today] is ringed, and days
 * before [min] (yyyy-MM-dd, when given) can't be picked.
 */
@Composable
fun CalMonthGrid(day: String, today: String, min: String? = null, onPick: (String) -> Unit) {
    // Remembered without keys: the shown month starts at day, else at today, else at the system
    // date when neither parses. After that only the arrows move it, and a later change to day does
    // not.
    var month by remember { mutableStateOf(YearMonth.from(CalDate.date(day) ?: CalDate.date(today) ?: java.time.LocalDate.now())) }
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The arrows change only the month shown, never the picked day.
            CalStepButton(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, "Forrige måned") { month = month.minusMonths(1) }
            Text(CalDate.monthTitle(month), Modifier.weight(1f), color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            CalStepButton(Icons.AutoMirrored.Rounded.KeyboardArrowRight, "Neste måned") { month = month.plusMonths(1) }
        }
        Row {
            listOf("ma", "ti", "on", "to", "fr", "lø", "sø").forEach {
                Text(it, Modifier.weight(1f), color = Spec.ink.copy(alpha = 0.45f), fontSize = 12.sp, textAlign = TextAlign.Center)
            }
        }
        // Monday-first weeks; blank cells pad the first and last week.
        val lead = month.atDay(1).dayOfWeek.value - 1
        // Example: a 30-day month whose first day is a Wednesday gives lead 2 and 32 cells,
        // chunked into five weeks. The last week holds four cells, and getOrNull leaves its other
        // three blank.
        val cells = List(lead) { null } + (1..month.lengthOfMonth()).map { month.atDay(it).toString() }
        cells.chunked(7).forEach { week ->
            Row {
                (0 until 7).forEach { i ->
                    val d = week.getOrNull(i)
                    // Dates are yyyy-MM-dd strings, so string order is day order for zero-padded
                    // four-digit years. A day equal to min can be picked.
                    val enabled = d != null && (min == null || d >= min)
                    Box(
                        Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(if (d == day) Spec.navy else Color.Transparent)
                            .clickable(enabled = enabled) {
                                // d is not null here, because the click is enabled only when d is
                                // not null.
                                Haptic.tick()
                                onPick(d!!)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (d != null) {
                            Text(
                                d.takeLast(2).trimStart('0'),
                                color = when {
                                    d == day -> Spec.cream
                                    !enabled -> Spec.ink.copy(alpha = 0.25f)
                                    else -> Spec.ink
                                },
                                fontSize = 15.sp,
                                fontWeight = if (d == today) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The horse's health journal on its card: what is planned, the last entries, a link to all of
 * them ([CalPopup.All], with each kind's last time opening [CalPopup.Kind]), a tap on an entry
 * opening it ([CalPopup.Entry]), and (with [canEdit]) its popups: [CalPopup.Log] logs a kind done
 * today with one tap, [CalPopup.Plan] a form to plan one or log it with more, [CalPopup.Edit]
 * changes an entry; and buttons to mark a planned one done or delete an entry.
 */
@Composable
fun HorseCalendarCard(store: FarmStore, h: FarmUser, canEdit: Boolean) {
    // The scope belongs to this composition, so coroutines launched from the card are cancelled
    // when it leaves.
    val scope = rememberCoroutineScope()
    // Null means not loaded yet, which differs from an empty list: the empty message waits for a
    // finished load.
    var entries by remember { mutableStateOf<List<HealthEntry>?>(null) }
    // Only done increments this; as a key of the LaunchedEffect, each increment refetches.
    var reload by remember { mutableIntStateOf(0) }
    var popup by remember { mutableStateOf<CalPopup?>(null) }
    // Kept as MutableState objects rather than delegates, because the save, finish and delete
    // helpers receive them and set them.
    val message = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val deleting = remember { mutableStateOf(false) }
    // The first load passes false as the second argument, and every load after an action passes
    // true. A null log leaves entries null.
    LaunchedEffect(h.id, reload) { entries = store.horseLogOrNull(h.id, reload > 0)?.health }
    // The single way back from an action: show the text and trigger a reload.
    val done: (String) -> Unit = { message.value = it; reload++ }
    // One entry's row, as the card's list, All and Kind show it; a tap opens the entry.
    val entryRow: @Composable (HealthEntry) -> Unit = { e ->
        Row(
            Modifier.fillMaxWidth().heightIn(min = 36.dp).clickable { Haptic.tick(); popup = CalPopup.Entry(e) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed day column keeps the texts aligned; planned entries are navy, done ones tan.
            Text(e.day, Modifier.width(92.dp), color = if (e.isPlanned) Spec.navy else Spec.tan, fontSize = 13.sp)
            // Joins the non-blank parts, with the kind's label standing in for an empty what.
            // Example: what "X", dose "5 ml" and a blank vet give "X · 5 ml".
            Text(
                listOf(e.what.ifEmpty { CalKind.of(e.kind).label }, e.dose, e.vet_name).filter { it.isNotBlank() }.joinToString(" · "),
                Modifier.weight(1f), color = Spec.ink, fontSize = 14.sp, maxLines = 2,
            )
            // Only planned entries get the done button. It shares busy with the Log popup's rows,
            // so one of these actions runs at a time.
            if (canEdit && e.isPlanned) {
                Text("Utført", Modifier.clickable(enabled = !busy.value) {
                    // failed is cleared before each try, so an old error does not stay up beside a
                    // new attempt.
                    busy.value = true; failed.value = false
                    scope.launch { calEntryFinish(store, e, done, busy, failed) }
                }.padding(8.dp), color = Spec.forest, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
            if (canEdit) {
                // Deleting has its own flag, so a delete can run while a finish or save holds
                // busy. The success callback also clears deleting after calling done.
                Text("Slett", Modifier.clickable(enabled = !deleting.value) {
                    deleting.value = true; failed.value = false
                    scope.launch { calEntryDelete(store, e, { done(it); deleting.value = false }, failed, deleting) }
                }.padding(8.dp), color = Spec.alarm, fontSize = 13.sp)
            }
        }
    }
    PaperCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Eyebrow("Helse")
            Spacer(Modifier.weight(1f))
            if (canEdit) {
                // A toggle: with any popup open, the header button closes it, or else it opens Log
                // with no kind chosen.
                Text(
                    if (popup != null) "LUKK" else "LOGG",
                    Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); popup = if (popup == null) CalPopup.Log(null) else null }.padding(horizontal = 6.dp, vertical = 14.dp),
                    color = Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
                )
            }
        }
        // The message stays until the next done call replaces it.
        message.value?.let { Text(it, color = Spec.forest, fontSize = 13.5.sp) }
        if (failed.value) Text("Det gikk ikke. Prøv igjen.", color = Spec.alarm, fontSize = 13.5.sp)
        // Planned entries first, then the newest day first within each group, by ISO string order.
        val list = entries.orEmpty().sortedWith(compareByDescending<HealthEntry> { it.isPlanned }.thenByDescending { it.day })
        if (entries != null && list.isEmpty()) Text("Ingenting logget ennå.", color = Spec.ink.copy(alpha = 0.5f), fontSize = 14.sp)
        // All, Kind and Entry take the newest six's place; a form shows under them.
        if (popup?.isForm != false) {
            // Six rows at most, in the sort order above, so planned ones can fill the card's list.
            list.take(6).forEach { entryRow(it) }
            if (list.isNotEmpty()) {
                Text(
                    "VIS ALLE (${list.size})",
                    Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); popup = CalPopup.All }.padding(vertical = 14.dp),
                    color = Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
                )
            }
        }
        // One popup at a time; setting popup to another case replaces the current one.
        when (val p = popup) {
            is CalPopup.All -> {
                CalHeader("Alle i journalen", "${list.size} registrert") { popup = null }
                // A tap on a kind swaps All for that kind's list.
                calLastSeenList(list, store.today) { popup = CalPopup.Kind(it) }
                CalLine()
                list.forEach { entryRow(it) }
            }
            is CalPopup.Kind -> {
                CalHeader(p.kind.label, "") { popup = null }
                // An entry's stored key goes through CalKind.of, so it is matched the same way as
                // in the rows.
                list.filter { CalKind.of(it.kind) == p.kind }.forEach { entryRow(it) }
            }
            is CalPopup.Entry -> calEntryViewDetail(p.entry, { popup = null }, if (canEdit) ({ popup = CalPopup.Edit(p.entry) }) else null)
            is CalPopup.Log -> {
                // Each kind's row logs that kind for store.today in one tap; a fresh id from
                // store.newClientId is taken on every tap.
                Spacer(Modifier.height(8.dp))
                CalKind.entries.forEach { k ->
                    Row(
                        Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable(enabled = !busy.value) {
                            busy.value = true; failed.value = false
                            scope.launch { calKindSave(store, h, k, store.today, store.newClientId(), done, busy, failed) }
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(k.icon, null, Modifier.size(20.dp), tint = Spec.navy)
                        Spacer(Modifier.width(10.dp))
                        Text(k.todayTitle, color = Spec.ink, fontSize = 15.sp)
                    }
                }
                // Passes on the Log popup's kind, which is null when Log was opened from the
                // header, so the form then starts on its default kind.
                Text(
                    "PLANLEGG ELLER ANNEN DAG",
                    Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); popup = CalPopup.Plan(p.kind) }.padding(vertical = 14.dp),
                    color = Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
                )
            }
            is CalPopup.Plan -> HealthEntryForm(store, h, p.kind) { popup = null; done(it) }
            is CalPopup.Edit -> HealthEntryForm(store, h, CalKind.of(p.entry.kind), p.entry) { popup = null; done(it) }
            // With no popup, nothing shows under the list.
            null -> Unit
        }
    }
}

/** Each kind with when it was last done (planned ones not counted); a tap opens the kind. */
@Composable
private fun calLastSeenList(list: List<HealthEntry>, today: String, onKind: (CalKind) -> Unit) {
    // The last day per kind is the largest ISO day string among done entries; a kind with none
    // shows "aldri".
    CalKind.entries.forEach { k ->
        val last = list.filter { !it.isPlanned && CalKind.of(it.kind) == k }.maxOfOrNull { it.day }
        Row(
            Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable { Haptic.tick(); onKind(k) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(k.icon, null, Modifier.size(20.dp), tint = Spec.navy)
            Spacer(Modifier.width(10.dp))
            Text(k.label, Modifier.weight(1f), color = Spec.ink, fontSize = 15.sp)
            // The elapsed time is counted from the today passed in, which the card gives as
            // store.today.
            Text(last?.let { CalDate.ago(it, today) } ?: "aldri", color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp)
        }
    }
}

/** One entry with what was registered: day, dose, vet, withdrawal and who; [onEdit] when one may edit. */
@Composable
private fun calEntryViewDetail(e: HealthEntry, onClose: () -> Unit, onEdit: (() -> Unit)?) {
    // The entry's what is the title, falling back to the kind's label, and the label is always the
    // subtitle.
    val kind = CalKind.of(e.kind)
    Spacer(Modifier.height(8.dp))
    CalHeader(e.what.ifEmpty { kind.label }, kind.label, onClose)
    CalFact(Icons.Rounded.Event, CalDate.full(e.day) + if (e.isPlanned) " (planlagt)" else "")
    // Each optional fact shows only when it is set, so a bare entry shows just its day.
    if (e.dose.isNotBlank()) CalFact(Icons.Rounded.Medication, "Dose: ${e.dose}")
    if (e.vet_name.isNotBlank()) CalFact(Icons.Rounded.MedicalServices, "Veterinær: ${e.vet_name}")
    e.withdrawal_until?.let { CalFact(Icons.Rounded.HourglassBottom, "Karenstid til ${CalDate.full(it)}") }
    if (e.by_name.isNotBlank()) CalFact(Icons.Rounded.Person, "Registrert av ${e.by_name}")
    // The edit link shows only when the caller passed onEdit, which the card does only with
    // canEdit.
    if (onEdit != null) {
        Text(
            "REDIGER",
            Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); onEdit() }.padding(vertical = 14.dp),
            color = Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
        )
    }
}

/**
 * Logs an entry done on a day, or plans one for a later day; [first] is the kind chosen first.
 * With [entry], starts from it and saves the change to it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun HealthEntryForm(store: FarmStore, h: FarmUser, first: CalKind?, entry: HealthEntry? = null, onSaved: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // A form opened with no kind starts on HOVSLAGER.
    var kind by remember { mutableStateOf(first ?: CalKind.HOVSLAGER) }
    // The day is free text, starting at the entry's day or today, and is not parsed here.
    var day by remember { mutableStateOf(entry?.day ?: store.today) }
    var what by remember { mutableStateOf(entry?.what.orEmpty()) }
    var dose by remember { mutableStateOf(entry?.dose.orEmpty()) }
    var vet by remember { mutableStateOf(entry?.vet_name.orEmpty()) }
    var error by remember { mutableStateOf<String?>(null) }
    // Remembered once per form, so every tap of the save button sends the same id.
    val formId = remember { store.newClientId() }
    Spacer(Modifier.height(8.dp))
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Exactly one chip is selected, the one matching kind.
        CalKind.entries.forEach { KindChip(it, it == kind) { kind = it } }
    }
    OutlinedTextField(day, { day = it }, Modifier.fillMaxWidth(), label = { Text("Dato (åååå-mm-dd)") }, singleLine = true)
    OutlinedTextField(what, { what = it }, Modifier.fillMaxWidth(), label = { Text("Hva") }, singleLine = true)
    OutlinedTextField(dose, { dose = it }, Modifier.fillMaxWidth(), label = { Text("Dose (valgfritt)") }, singleLine = true)
    OutlinedTextField(vet, { vet = it }, Modifier.fillMaxWidth(), label = { Text("Veterinær (valgfritt)") }, singleLine = true)
    error?.let { Text(it, color = Spec.alarm, fontSize = 13.5.sp) }
    // Planned exactly when the typed day sorts after today as a string. This also picks the
    // button's label and the saved text.
    val planned = day > store.today
    StallenButton(if (entry != null) "Lagre" else if (planned) "Planlegg" else "Logg", color = Spec.navy) {
        scope.launch {
            // An empty what is saved as the kind's label, and the confirmation message uses the
            // same text.
            val text = what.trim().ifEmpty { kind.label }
            // An edit keeps the entry's withdrawal date.
            val ok = store.saveCalendarEntry(h.id, entry?.id, kind.key, planned, day, text, dose.trim(), vet.trim(), entry?.withdrawal_until.orEmpty(), planned, false, formId)
            // On success the caller gets the message and closes the form. On failure the store's
            // last error, or a general one, shows above the button and stays until the next try.
            if (ok) onSaved(if (entry != null) "$text lagret" else if (planned) "$text planlagt" else "$text logget") else error = store.lastError ?: "Det gikk ikke. Prøv igjen."
        }
    }
}

@Composable
private fun KindChip(kind: CalKind, selected: Boolean, onClick: () -> Unit) {
    // One colour serves both the icon and the label.
    val color = if (selected) Spec.navy else Spec.ink.copy(alpha = 0.6f)
    Row(
        Modifier.heightIn(min = 36.dp).clickable { Haptic.tick(); onClick() }.padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(kind.icon, null, Modifier.size(16.dp), tint = color)
        Spacer(Modifier.width(4.dp))
        Text(kind.label, color = color, fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}

/**
 * Each of these setters writes value into the MutableState it is given, for code that holds the
 * state object rather than a delegate.
 */
internal fun setCalKindViewBusy(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalKindViewFailed(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalEntryViewBusy(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalEntryViewFailed(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCalEntryViewDeleting(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
