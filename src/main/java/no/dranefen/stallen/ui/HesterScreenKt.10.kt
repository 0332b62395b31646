package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.planLines

/** Ukevisning: én rute per dag og fôringstid, fylt etter hvor mange hester som er ferdige. */
@Composable
private fun WeekStrip(
    store: FarmStore,
    open: Boolean = false,
) {
    val today = Calendar.getInstance(OSLO).apply { firstDayOfWeek = Calendar.MONDAY }
    // Setting the weekday with Monday as the first day moves the calendar back to this week's
    // Monday. The time of day stays as it is.
    today[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
    val monday = today.clone() as Calendar
    val format = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
    val todayStr = format.format(Date())
    val feedMeals = store.feedMeals
    val names = listOf("Ma", "Ti", "On", "To", "Fr", "Lø", "Sø")
    var showHistory by remember { mutableStateOf(false) }
    PaperCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Eyebrow("Uka", modifier = Modifier.weight(1f))
            if (!open) {
                Text(
                    "HISTORIKK",
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .widthIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            showHistory = true
                        }
                        .wrapContentSize(),
                    color = Spec.Navy,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.1.sp,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row {
            // Ikonkolonnen: én rad per fôringstid, på linje med dagenes ruter.
            Column(
                modifier = Modifier.width(20.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A blank label fills the day-name row, so the icons line up with the cells.
                Text(" ", fontSize = 13.sp)
                feedMeals.forEach { meal ->
                    Icon(mealIcon(meal.icon), meal.name, modifier = Modifier.size(13.dp), tint = Spec.Tan)
                }
            }
            (0 until 7).forEach { i ->
                val date = monday.clone() as Calendar
                // Each day is a fresh copy of Monday, so adding days never builds up on a shared
                // calendar.
                date.add(Calendar.DAY_OF_MONTH, i)
                val dateStr = format.format(date.time)
                // Days are compared as formatted Oslo dates, so the current day is marked whatever
                // the time of day.
                val isSel = dateStr == todayStr
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 2.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        names[i],
                        color = if (isSel) Spec.Navy else Spec.Ink.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal,
                    )
                    feedMeals.forEach { meal ->
                        val horses = store.horsesFor(meal)
                        val done = horses.count { store.isFed(it.id, meal, dateStr) }
                        // A meal with no horses counts as zero and shows as an empty cell, which
                        // also avoids dividing by zero.
                        val ratio = if (horses.isEmpty()) 0.0 else done.toDouble() / horses.size
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(13.dp)
                                .clip(RoundedCornerShape(2.5.dp))
                                .background(
                                    when {
                                        // A full cell needs every horse done; any partial progress
                                        // gets the faded colour.
                                        ratio >= 1.0 -> Spec.Forest
                                        ratio > 0.0 -> Spec.Forest.copy(alpha = 0.35f)
                                        else -> Spec.Ink.copy(alpha = 0.07f)
                                    },
                                )
                                .border(
                                    if (isSel) 1.dp else 0.dp,
                                    Spec.Navy.copy(alpha = 0.4f),
                                    RoundedCornerShape(2.5.dp),
                                ),
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The same strip serves the open mode, where the top label reads as cleaned instead of
            // fed.
            WeekLegend(Spec.Forest, if (open) "alle møkket" else "alle fôret")
            WeekLegend(Spec.Forest.copy(alpha = 0.35f), "noen")
            WeekLegend(Spec.Ink.copy(alpha = 0.07f), "ingen")
        }
    }
    if (showHistory) {
        FeedHistorySheet(store, onDismiss = { showHistory = false })
    }
}

/** Lar innholdet gå [amount] ut over foreldrenes vannrette padding på hver side. */
private fun Modifier.bleed(amount: Dp): Modifier = layout { measurable, constraints ->
    val px = amount.roundToPx()
    val maxWidth = constraints.maxWidth
    // The child is widened by amount on both sides, so the extra space is twice the pixel value.
    val extra = px * 2
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = min(constraints.minWidth, constraints.maxWidth + extra),
            maxWidth = maxWidth + extra,
        ),
    )
    // Reported width is the child's width minus both bleeds, so the parent still lays out the
    // original width. Placing at -px shifts the wider child left by one bleed, so it overhangs by
    // amount on each side. Example: 300px max and 16px bleed give a 332px child reported as 300px.
    layout(placeable.width - extra, placeable.height) {
        placeable.place(-px, 0)
    }
}

/** Høyden fôrboksene trenger: flest planlinjer pluss merknadslinjer blant hestene som er hjemme. */
@Composable
private fun feedBoxHeight(
    store: FarmStore,
    width: Dp,
): Dp {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    val style = LocalTextStyle.current.merge(Balanced).copy(fontSize = 13.5.sp, fontWeight = FontWeight.Medium)
    // Width is clamped to at least one pixel so text measurement always gets a usable positive
    // constraint.
    val widthPx = with(density) { width.roundToPx() }.coerceAtLeast(1)
    val state = store.state
    val horses = store.horses.filter { !it.isAway }
    // The row count is cached per state, width and density. It is recomputed only when one of
    // these changes, not when the horse list changes alone.
    val rows = remember(state, widthPx, density.density) {
        var max = 1
        // Hay meals are left out, so only the other meals decide the box height.
        store.feedMeals.filter { !it.isHay }.forEach { meal ->
            horses.forEach { h ->
                val note = state?.let { planLines(it, h.id, meal.key) }?.size ?: 1
                val noteLines = store.plan(h.id, meal)?.note?.trim() ?: ""
                val measured = if (noteLines.isEmpty()) {
                    0
                } else {
                    // The note is measured at the real box width with at most two lines, so a long
                    // note adds no more than two rows.
                    measurer.measure(noteLines, style, maxLines = 2, constraints = Constraints(maxWidth = widthPx)).lineCount
                }
                // Each horse counts at least one plan line, plus up to two wrapped note lines.
                // Example: three plan lines and a note that wraps to two lines give five rows.
                max = Math.max(max, Math.max(1, note) + measured)
            }
        }
        max
    }
    val lineHeight = with(density) { 24.sp.toDp() }
    // Rows of text, plus a fixed header block and one spare line. Example: four rows at 24dp give
    // 96 + 28 + 24 + 8 + 24 = 180dp.
    val content = rows * lineHeight + (28.dp + maxOf(24.dp, lineHeight) + 8.dp) + lineHeight
    // Boxes never shrink below 150dp, even when every horse has one short line.
    return maxOf(150.dp, content)
}

/** «I dag», «I går» eller ukedag og dato for en dag på formen yyyy-MM-dd; ugyldig tekst gis tilbake uendret. */
private fun historyDayLabel(day: String): String {
    val format = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
    // Text that does not parse is returned unchanged instead of throwing.
    val date = runCatching { format.parse(day) }.getOrNull() ?: return day
    val todayStr = format.format(Date())
    // Yesterday is today minus one calendar day in Oslo time, formatted the same way for a string
    // comparison.
    val yesterday = Calendar.getInstance(OSLO).apply { add(Calendar.DAY_OF_MONTH, -1) }
    val yesterdayStr = format.format(yesterday.time)
    if (day == todayStr) return "I dag"
    if (day == yesterdayStr) return "I går"
    val longFormat = SimpleDateFormat("EEEE d. MMMM", NB).apply { timeZone = OSLO }
    // The Norwegian weekday name comes in lower case, so the first letter is made upper case.
    return longFormat.format(date).replaceFirstChar { it.uppercase() }
}
