/*
 * Renders a card that invites the user to connect training sources, plus two animated Canvas
 * charts of training data. ConnectCard lays out three BrandMark tiles and two buttons over layered
 * gradients, and every tile and the main button call the same onConnect. HeatStrip draws daily
 * values as a grid of rounded cells that grow in one after another as progress rises. RhythmChart
 * draws weekly minutes as bars, kilometres as a smoothed line that extends with progress, and a
 * dashed average line. Its labels record their rectangles in a shared list, and each later label
 * takes the first candidate position that does not overlap them.
 */
package no.dranefen.stallen.ui

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec
import no.dranefen.stallen.TrackingStatus
import no.dranefen.stallen.display
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlin.math.roundToInt

// Én treningskilde i kortet: logo, navn og status.
@Composable
private fun BrandMark(modifier: Modifier, kind: String, label: String, dim: Boolean, onClick: () -> Unit) {
    // A click plays Haptic.tick before onClick. The tile stays clickable even when dim, so a dim
    // tile still fires the callback it was given.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black.copy(0.14f))
            .clickable { Haptic.tick(); onClick() }
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(58.dp)
                .shadow(4.dp, RoundedCornerShape(13.dp))
                .clip(RoundedCornerShape(13.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            // Only "health" and "garmin" are matched, so any other kind string shows the Polar
            // logo.
            when (kind) {
                "health" -> Icon(Icons.Filled.Favorite, null, Modifier.size(32.dp), tint = Color(0xFFFF2D55))
                "garmin" -> Image(painterResource(R.drawable.logo_garmin), null, Modifier.fillMaxSize().padding(4.dp))
                else -> Image(painterResource(R.drawable.logo_polar), null, Modifier.fillMaxSize().padding(4.dp))
            }
        }
        Text(
            label, color = Spec.cream.copy(if (dim) 0.6f else 0.95f), fontSize = 12.5.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1,
        )
        // The dim flag changes both the opacity and the wording, so a dimmed source reads "KOMMER"
        // instead of "KOBLE TIL".
        Text(
            if (dim) "KOMMER" else "KOBLE TIL", color = Spec.cream.copy(if (dim) 0.45f else 0.85f), fontSize = 12.sp,
            fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp, maxLines = 1,
        )
    }
}

/**
 * Polar and Garmin are dimmed when their status is not configured. Health Connect is never dimmed.
 * "Ikke nå" is the only control that calls onNotNow.
 */
@Composable
fun ConnectCard(
    horse: FarmUser,
    status: TrackingStatus,
    onConnect: () -> Unit,
    onNotNow: () -> Unit,
) {
    // The radial highlight uses a fixed pixel centre and radius, so where it falls on the card
    // depends on the card's width in pixels.
    Column(
        Modifier.fillMaxWidth()
            .shadow(12.dp, RoundedCornerShape(18.dp), spotColor = Spec.leather.copy(0.45f))
            .clip(RoundedCornerShape(18.dp))
            .background(Brush.linearGradient(listOf(Spec.tan, Spec.leather)))
            .background(
                Brush.radialGradient(
                    listOf(Spec.cream.copy(0.18f), Color.Transparent),
                    center = Offset(900f, 0f),
                    radius = 700f,
                ),
            )
            .border(1.dp, Spec.cream.copy(0.18f), RoundedCornerShape(18.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(
                "Koble til treningen din", color = Spec.cream, fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold, fontFamily = display,
            )
            Text(
                "Rideøktene fra klokka og appene dine legger seg på ${horse.horse_name} av seg selv — tid, distanse og puls.",
                color = Spec.cream.copy(0.8f), fontSize = 14.sp, lineHeight = 20.sp,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Equal weights split the row width evenly across the three tiles, whatever their
            // labels.
            BrandMark(Modifier.weight(1f), "health", "Health Connect", false, onConnect)
            BrandMark(Modifier.weight(1f), "polar", "Polar", !status.polar.configured, onConnect)
            BrandMark(Modifier.weight(1f), "garmin", "Garmin", !status.garmin.configured, onConnect)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.weight(1f).height(52.dp).clip(RoundedCornerShape(9.dp)).background(Spec.cream)
                    .clickable { Haptic.tick(); onConnect() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "KOBLE TIL", color = Spec.leather, fontSize = 15.5.sp, fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.8.sp,
                )
            }
            Box(
                Modifier.width(96.dp).height(52.dp).clip(RoundedCornerShape(9.dp))
                    .border(1.2.dp, Spec.cream.copy(0.5f), RoundedCornerShape(9.dp))
                    .clickable { Haptic.tick(); onNotNow() },
                contentAlignment = Alignment.Center,
            ) {
                Text("Ikke nå", color = Spec.cream, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        Text("Du finner dette igjen under Innstillinger → Treningskilder.",
            color = Spec.cream.copy(0.6f), fontSize = 12.5.sp)
    }
}

// Varmekartet: 56 dager i åtte kolonner à sju ruter; rutene vokser fram med progress.
@Composable
fun HeatStrip(days: List<Int>, progress: Float, modifier: Modifier = Modifier.fillMaxWidth().height(96.dp)) {
    // The scale never drops below 30, so sparse data is not stretched to full strength. For
    // example, if the largest value is 12, max is 30 and that cell's alpha is 0.22 + 0.78 × 0.4 =
    // 0.532.
    val max = maxOf(days.maxOrNull() ?: 0, 30)
    val navy = Spec.navy
    Canvas(modifier) {
        val gap = 3.dp.toPx(); val cols = 8; val rows = 7
        // The cell is the smaller of the width-fit and height-fit sizes, so the cells stay square.
        // ox centres the grid horizontally, while rows start at the top.
        val cell = minOf(((size.width - gap * (cols - 1)) / cols), ((size.height - gap * (rows - 1)) / rows))
        val ox = (size.width - (cell * cols + gap * (cols - 1))) / 2
        // Values beyond 56 are ignored, and a shorter list leaves later cells undrawn. Cells fill
        // column by column: index 0–6 form the first column and index 55 lands in column 7, row 6.
        days.take(56).forEachIndexed { i, v ->
            val col = i / rows; val row = i % rows
            // Cell i starts growing once 1.4·progress exceeds i/56 and needs another 0.4/1.4 of
            // progress to finish. For example, cell 28 has grow 0.5 at progress 0.5 and is full
            // from about 0.643. At progress 1 every cell is full.
            val grow = ((1.4f * progress - i.toFloat() / 56f) / 0.4f).coerceIn(0f, 1f)
            // A zero day still gets a faint 0.07 alpha, so the grid shape is visible even where
            // there was no training.
            val a = if (v == 0) 0.07f else 0.22f + 0.78f * minOf(1f, v.toFloat() / max)
            // The cell shrinks toward its own centre while growing, and its alpha is also
            // multiplied by grow, so it fades in and scales up at the same time.
            val inset = (1 - grow) * cell / 2
            drawRoundRect(navy.copy(alpha = a * grow),
                Offset(col * (cell + gap) + ox + inset, row * (cell + gap) + inset),
                Size(cell - inset * 2, cell - inset * 2),
                CornerRadius(3.dp.toPx()))
        }
    }
}

// Ukene: minutter som søyler, km som linje og snittet som stiplet linje med merkelapp.
@Composable
fun RhythmChart(
    weeks: List<ChartWeek>,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // Both scales have floors, 60 minutes and 1 km, so a chart of tiny values does not fill its
    // full height.
    val maxDur = maxOf(weeks.maxOfOrNull { it.minutes } ?: 0, 60).toFloat()
    val maxKm = maxOf(weeks.maxOfOrNull { it.km } ?: 0.0, 1.0).toFloat()
    // The km line is drawn only if some week exceeds 0.05 km.
    val hasKm = weeks.any { it.km > 0.05 }
    // Zero-minute weeks count toward the average, so they pull it down.
    val avgMin = if (weeks.isEmpty()) 0f else weeks.sumOf { it.minutes }.toFloat() / weeks.size
    val navy = Spec.navy; val forest = Spec.forest; val ink = Spec.ink
    val tan = Spec.tan; val signal = Spec.signal; val card = Spec.card
    val labelFmt = SimpleDateFormat("d.M", NB).apply { timeZone = OSLO }

    Canvas(modifier.fillMaxWidth().height(200.dp)) {
        // y maps minutes to pixels with the scale top at 1.15 × maxDur. The tallest bar therefore
        // reaches about 87% of h above the baseline, leaving room for its label.
        val leftPad = 30.dp.toPx(); val bottomPad = 22.dp.toPx(); val top = 22.dp.toPx()
        val h = size.height - bottomPad - top
        // maxOf guards the empty list; with no weeks, nothing is drawn per column anyway.
        val colW = (size.width - leftPad) / maxOf(weeks.size, 1)
        // The bar is capped at 26dp and at 46% of the column, so narrow columns keep a gap between
        // bars.
        val bw = minOf(26.dp.toPx(), colW * 0.46f)
        fun y(v: Float) = top + h - v / (maxDur * 1.15f) * h

        // Rutenett hver halv-, hel- eller annen time etter skalaen.
        val paint = Paint(1).apply { textSize = 12.sp.toPx(); color = ink.copy(alpha = 0.4f).toArgb() }
        // Step example: with maxDur 90 the lines fall at 0, 30, 60 and 90, because the loop runs
        // to 91.8. With 150 they fall at 0, 60 and 120.
        val step = if (maxDur >= 240f) 120f else if (maxDur >= 120f) 60f else 30f
        var t = 0f
        while (t <= maxDur * 1.02f) {
            val yy = y(t)
            drawLine(ink.copy(alpha = 0.07f), Offset(leftPad, yy), Offset(size.width, yy), 1.dp.toPx())
            paint.textAlign = Paint.Align.RIGHT
            // Labels are right-aligned 6dp left of the plot, and the +4dp roughly centres the text
            // on its grid line.
            drawContext.canvas.nativeCanvas.drawText(t.toInt().toString(), leftPad - 6.dp.toPx(), yy + 4.dp.toPx(), paint)
            t += step
        }
        val glow = Paint(1).apply { maskFilter = BlurMaskFilter(7.dp.toPx(), BlurMaskFilter.Blur.NORMAL) }
        // Flater som allerede har tekst; merkelapper legges bare der de ikke overlapper.
        val placed = ArrayList<RectF>()
        // A rectangle is free only if it lies vertically within the canvas and misses every placed
        // rectangle, each widened by 2px sideways and 1px vertically. Horizontal bounds are not
        // checked.
        fun free(r: RectF): Boolean =
            r.top >= 0f && r.bottom <= size.height &&
                placed.none { RectF.intersects(RectF(it.left - 2, it.top - 1, it.right + 2, it.bottom + 1), r) }
        val small = Paint(1).apply { textSize = 12.sp.toPx(); textAlign = Paint.Align.CENTER; isFakeBoldText = true }
        weeks.forEachIndexed { i, w ->
            val cx = (i + 0.5f) * colW + leftPad
            // A 3dp floor keeps a stub visible even for zero weeks. Otherwise the height scales
            // linearly with progress.
            val barH = maxOf(3.dp.toPx(), (y(0f) - y(w.minutes.toFloat())) * progress)
            // The last week is drawn in forest to set it apart from the navy earlier weeks.
            val c = if (i == weeks.size - 1) forest else navy
            val left = cx - bw / 2
            val topY = y(0f) - barH
            // The blurred glow is drawn before the bar so it sits behind it, and only for weeks
            // with minutes.
            if (w.minutes > 0) {
                glow.color = c.copy(alpha = progress * 0.28f).toArgb()
                drawContext.canvas.nativeCanvas.drawRoundRect(
                    left - 2.dp.toPx(), topY - 2.dp.toPx(), left + bw + 2.dp.toPx(), y(0f) + 2.dp.toPx(),
                    7.dp.toPx(), 7.dp.toPx(), glow,
                )
            }
            drawRoundRect(
                Brush.verticalGradient(listOf(c, c.copy(alpha = 0.55f)), startY = topY, endY = y(0f)),
                Offset(left, topY), Size(bw, barH), CornerRadius(6.dp.toPx()),
            )
            if (w.minutes > 0) {
                small.color = c.copy(alpha = progress).toArgb()
                drawContext.canvas.nativeCanvas.drawText(w.minutes.toString(), cx, topY - 5.dp.toPx(), small)
                val half = small.measureText(w.minutes.toString()) / 2
                // The minute label's box is recorded so the average pill and km label avoid it.
                // Bar labels are not tested against each other.
                placed.add(RectF(cx - half, topY - 5.dp.toPx() - small.textSize, half + cx, topY - 5.dp.toPx() + 2))
            }
            // Dates appear on odd-indexed weeks only, unless there are four or fewer weeks. They
            // are formatted as day.month in the OSLO zone.
            if (i % 2 == 1 || weeks.size <= 4) {
                paint.textAlign = Paint.Align.CENTER; paint.color = ink.copy(alpha = 0.45f).toArgb()
                drawContext.canvas.nativeCanvas.drawText(labelFmt.format(w.start), cx, size.height - 2.dp.toPx(), paint)
            }
        }
        // An average line needs at least two weeks and a positive mean.
        if (avgMin > 0f && weeks.size > 1) {
            val avgY = y(avgMin)
            val avgAlpha = 0.9f * progress
            drawLine(
                tan.copy(alpha = avgAlpha), Offset(leftPad, avgY), Offset(size.width, avgY), 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 4.dp.toPx())),
            )
            val pillW = 44.dp.toPx(); val pillH = 18.dp.toPx()
            val pillTop = avgY - pillH / 2
            // Snittmerket prøver høyre kant, over, under og til slutt venstre kant.
            val spots = listOf(
                Offset(size.width - pillW, pillTop),
                Offset(size.width - pillW, pillTop - 20.dp.toPx()),
                Offset(size.width - pillW, 20.dp.toPx() + pillTop),
                Offset(4.dp.toPx() + leftPad, pillTop),
            )
            // If all four spots collide, it falls back to the right edge anyway. The chosen spot
            // is still recorded in placed.
            val spot = spots.firstOrNull { free(RectF(it.x, it.y, it.x + pillW, it.y + pillH)) } ?: spots[0]
            placed.add(RectF(spot.x, spot.y, spot.x + pillW, spot.y + pillH))
            drawRoundRect(card.copy(alpha = avgAlpha), spot, Size(pillW, pillH), CornerRadius(9.dp.toPx()))
            // A translucent tan layer over the opaque card fill tints the pill.
            drawRoundRect(tan.copy(alpha = 0.18f * progress), spot, Size(pillW, pillH), CornerRadius(9.dp.toPx()))
            small.color = tan.copy(alpha = progress).toArgb()
            small.textSize = 12.sp.toPx()
            // The text is centred horizontally in the pill, with its baseline 4dp below the pill's
            // vertical centre.
            drawContext.canvas.nativeCanvas.drawText(
                "Ø ${avgMin.roundToInt()}", pillW / 2 + spot.x, 4.dp.toPx() + (spot.y + pillH / 2), small,
            )
            small.textSize = 12.sp.toPx()
        }
        if (hasKm && weeks.size > 1) {
            val pts = weeks.mapIndexed { i, w ->
                Offset((i + 0.5f) * colW + leftPad, top + h - w.km.toFloat() / (1.25f * maxKm) * h)
            }
            val kmPath = Path().apply {
                moveTo(pts[0].x, pts[0].y)
                for (i in 1 until pts.size) {
                    val p0 = pts[i - 1]; val p1 = pts[i]
                    val cxm = (p0.x + p1.x) / 2
                    // Both control points share the midpoint x, so each point has a horizontal
                    // tangent and the curve stays smooth without swinging sideways between weeks.
                    cubicTo(cxm, p0.y, cxm, p1.y, p1.x, p1.y)
                }
            }
            // Linjen tegnes fram etter progress.
            val measure = PathMeasure(kmPath, false)
            val drawn = Path()
            // Only the first progress fraction of the path's length is copied into drawn, which
            // animates the line from left to right.
            measure.getSegment(0f, measure.length * progress, drawn, true)
            // A wider, blurred, translucent stroke under the crisp stroke gives the line its glow.
            drawIntoCanvas { c ->
                c.nativeCanvas.drawPath(drawn, Paint(1).apply {
                    style = Paint.Style.STROKE; strokeWidth = 5.dp.toPx(); strokeCap = Paint.Cap.ROUND
                    color = signal.copy(alpha = 0.35f).toArgb()
                    maskFilter = BlurMaskFilter(5.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
                })
            }
            drawPath(drawn.asComposePath(), signal, style = Stroke(width = 2.2.dp.toPx(), cap = StrokeCap.Round))
            // The end dot and km label appear only once the line is essentially complete.
            if (progress > 0.98f) {
                val last = pts.last()
                drawCircle(signal, 4.dp.toPx(), last)
                drawCircle(card, 2.dp.toPx(), last)
                small.color = signal.toArgb(); small.textAlign = Paint.Align.RIGHT; small.textSize = 12.sp.toPx()
                val kmText = String.format(NB, "%.1f km", weeks.last().km)
                val tw = small.measureText(kmText); val th = small.textSize
                // The label box is right-aligned 8dp left of the last point, and base is the text
                // baseline. The box extends th above the baseline and 3px below it.
                fun kmRect(base: Float) = RectF(last.x - 8.dp.toPx() - tw, base - th, last.x - 8.dp.toPx(), base + 3)
                // Km-merket prøver over, under, høyere over og lenger under punktet.
                val bases = listOf(
                    last.y - 7.dp.toPx(),
                    16.dp.toPx() + last.y,
                    last.y - 23.dp.toPx(),
                    32.dp.toPx() + last.y,
                )
                // Like the pill, it falls back to the first candidate when none is free. The km
                // box is not added to placed.
                val base = bases.firstOrNull { free(kmRect(it)) } ?: bases[0]
                val r = kmRect(base)
                // A rounded card-coloured backdrop, 3px wider on each side, keeps the label
                // readable over bars and grid lines.
                drawContext.canvas.nativeCanvas.drawRoundRect(
                    r.left - 3, r.top - 1, r.right + 3, r.bottom + 1, 4.dp.toPx(), 4.dp.toPx(),
                    Paint(1).apply { color = card.copy(alpha = 0.85f).toArgb() },
                )
                drawContext.canvas.nativeCanvas.drawText(kmText, last.x - 8.dp.toPx(), base, small)
            }
        }
    }
}
