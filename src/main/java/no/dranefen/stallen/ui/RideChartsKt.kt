/*
 * Renders a ride's recorded track as a stack of cards: a weather summary, line charts of speed,
 * elevation and rider heart rate against distance, and a per-kilometre splits bar list.
 * RideChartsCard turns the raw sample rows into RideSample values once per track, picks each
 * chart's vertical range, and hands the points to RideChart, which draws gridlines, axis labels
 * and a path on a Canvas; SplitsCard draws the bars. One animated progress value p, running from 0
 * to 1 when a track appears, is shared by every chart and bar so they grow in together. niceStep
 * picks round tick spacing for the distance axis.
 */
package no.dranefen.stallen.ui

import android.graphics.Paint
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.RideService
import no.dranefen.stallen.RideSplit
import no.dranefen.stallen.RideTrack
import no.dranefen.stallen.Spec
import no.dranefen.stallen.TrainingEntry
import no.dranefen.stallen.metIcon
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

@Composable
fun RideChartsCard(track: RideTrack?, entry: TrainingEntry) {
    // Each pts row is read by position: index 1 is metres converted to km, index 2 is speed, index
    // 3 is elevation and index 4 is heart rate. Missing km or speed become 0, missing elevation
    // stays null, and a heart rate of 0 or less becomes null so it drops out of the pulse chart.
    // Keyed on track, so the mapping reruns only when the track changes.
    val samples = remember(track) {
        (track?.samples?.pts ?: emptyList()).map { p ->
            RideSample(
                ((p.getOrNull(1) ?: 0.0) / 1000.0).toFloat(),
                (p.getOrNull(2) ?: 0.0).toFloat(),
                p.getOrNull(3)?.toFloat(),
                p.getOrNull(4)?.toFloat()?.takeIf { it > 0f },
            )
        }
    }
    val splits = track?.samples?.splits ?: emptyList()
    val km = (entry.distance_m ?: 0) / 1000.0
    // Under 3 km the distance axis uses four tick intervals instead of five, and its labels get
    // one decimal.
    val short = km < 3.0
    // Charts animate in once a track is available
    val p by animateFloatAsState(
        if (track != null) 1f else 0f,
        tween(1000, easing = FastOutSlowInEasing),
        label = "rideCharts",
    )

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Weather
        val temp = entry.weather_temp
        // The weather card is skipped whenever no temperature was recorded, even if a symbol or
        // wind value exists.
        if (temp != null) {
            val tempValue = temp.toDouble()
            PaperCard {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.width(44.dp), contentAlignment = Alignment.Center) {
                        Icon(
                            metIcon(entry.weather_symbol ?: ""),
                            contentDescription = null,
                            modifier = Modifier.size(26.dp),
                            tint = Spec.navy,
                        )
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        Eyebrow("Været da dere red")
                        Text(
                            rideWeatherLine(tempValue, entry.weather_wind, entry.weather_symbol ?: ""),
                            color = Spec.ink,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }

        // Speed chart
        if (samples.size > 2) {
            // The stored max speed wins over the sample maximum, so the axis matches the figure in
            // the subtitle.
            val maxSpd = entry.max_kmh ?: samples.maxOf { it.kmh }.toDouble()
            // Adds 25% headroom, rounds up, and never goes below 5 km/h: a max of 14.2 gives
            // ceil(17.75) = 18, while a max of 3 gives 4, which is raised to 5.
            val maxSpdCeil = max(5.0, ceil(maxSpd * 1.25)).toFloat()
            RideChart(
                title = "Fart",
                color = Spec.navy,
                sub = "snitt ${kmh(entry.avg_kmh ?: 0.0)} · maks ${kmh(entry.max_kmh ?: 0.0)} km/t",
                data = samples.map { it.km to it.kmh },
                minV = 0f,
                maxV = maxSpdCeil,
                cats = true,
                p = p,
                short = short,
            )

            // Elevation chart
            val withEle = samples.filter { it.ele != null }
            // The elevation and pulse charts appear only if at least one sample carries that
            // value; the filter above is what makes the !! calls below hold.
            if (withEle.isNotEmpty()) {
                val minE = withEle.minOf { it.ele!! }
                val maxE = withEle.maxOf { it.ele!! }
                // Padding of 5 m above and below keeps a nearly flat route from drawing along the
                // chart edges.
                RideChart(
                    title = "Høyde",
                    color = Spec.tan,
                    sub = "${minE.toInt()}–${maxE.toInt()} moh · +${entry.elev_gain_m ?: 0} m",
                    data = withEle.map { it.km to it.ele!! },
                    minV = minE - 5f,
                    maxV = maxE + 5f,
                    cats = true,
                    p = p,
                    short = short,
                )
            }

            // Heart rate chart
            val withHr = samples.filter { it.hr != null }
            if (withHr.isNotEmpty()) {
                val minHr = withHr.minOf { it.hr!! }
                val maxHr = withHr.maxOf { it.hr!! }
                // Pulse range pads 10 bpm each way with the bottom clamped at 0; cats is false, so
                // this line gets no shaded fill.
                RideChart(
                    title = "Puls · rytter",
                    color = Spec.alarm,
                    sub = "snitt ${entry.avg_hr ?: 0} · maks ${entry.max_hr ?: 0}",
                    data = withHr.map { it.km to it.hr!! },
                    minV = max(0f, minHr - 10f),
                    maxV = maxHr + 10f,
                    cats = false,
                    p = p,
                    short = short,
                )
            }
        }

        // Splits bar chart
        if (splits.isNotEmpty()) {
            // The ride's total km is passed so the last split can be labelled as a partial
            // kilometre.
            SplitsCard(splits, km, p)
        }
    }
}

/**
 * Precondition: data must be non-empty, since maxOf, first and last throw on an empty list; the
 * callers only pass lists they have checked. p pulls each value toward minV, so at p = 0 the line
 * lies flat on the baseline and it rises to its true shape at p = 1. cats adds a gradient fill
 * under the line.
 */
@Composable
private fun RideChart(
    title: String,
    color: Color,
    sub: String,
    data: List<Pair<Float, Float>>,
    minV: Float,
    maxV: Float,
    cats: Boolean,
    p: Float,
    short: Boolean,
) {
    PaperCard {
        Row(verticalAlignment = Alignment.Bottom) {
            Eyebrow(title)
            Spacer(Modifier.weight(1f))
            Text(sub, color = color, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
        Spacer(Modifier.height(10.dp))
        val inkColor = Spec.ink
        val gridColor = Spec.line
        // The plot area leaves 30dp on the left for value labels, 18dp at the bottom for km labels
        // and 6dp at the top.
        Canvas(Modifier.fillMaxWidth().height(140.dp)) {
            val leftPad = 30.dp.toPx()
            val bottomPad = 18.dp.toPx()
            val topPad = 6.dp.toPx()
            val chartW = size.width - leftPad
            val chartH = size.height - bottomPad - topPad

            // The 0.01 floors keep xPos and yPos from dividing by zero when every point sits at km
            // 0 or when minV equals maxV.
            val maxX = max(data.maxOf { it.first }, 0.01f)
            val rangeY = max(maxV - minV, 0.01f)

            fun xPos(v: Float) = v / maxX * chartW + leftPad
            // Screen y grows downward, so the scaled value is subtracted from the plot bottom:
            // with minV 0, rangeY 20, chartH 100 and topPad 6, a value of 10 lands at y 56.
            fun yPos(v: Float) = topPad + chartH - (v - minV) / rangeY * chartH

            // Axis labels are drawn on the native canvas with an android Paint in half-opaque ink.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = 12.sp.toPx()
            paint.color = inkColor.copy(alpha = 0.5f).toArgb()

            // Horizontal grid lines
            for (i in listOf(minV, (minV + maxV) / 2, maxV)) {
                // Gridlines sit at minV, the midpoint and maxV; each label is right-aligned 6dp
                // left of the plot and shifted 4dp down to sit roughly centred on its line.
                val yy = yPos(i)
                drawLine(gridColor, Offset(leftPad, yy), Offset(size.width, yy), 1.dp.toPx())
                paint.textAlign = Paint.Align.RIGHT
                drawContext.canvas.nativeCanvas.drawText(
                    i.roundToInt().toString(),
                    leftPad - 6.dp.toPx(),
                    4.dp.toPx() + yy,
                    paint,
                )
            }

            // Vertical grid lines
            val step = niceStep(maxX.toDouble() / (if (short) 4.0 else 5.0))
            // Ticks start one step in, not at 0. A long ride with maxX 12.3 km gives 2.46, rounded
            // to a step of 5, so ticks fall at 5 and 10; a short ride with maxX 2.4 gives 0.6,
            // rounded to 1.0, so ticks fall at 1 and 2.
            var tx = step
            // The 1e-6 slack keeps a tick that lands exactly on maxX despite accumulated
            // floating-point error.
            while (tx <= maxX + 1e-6) {
                val xx = xPos(tx.toFloat())
                drawLine(gridColor, Offset(xx, topPad), Offset(xx, topPad + chartH), 1.dp.toPx())
                paint.textAlign = Paint.Align.CENTER
                val label = if (short) String.format(NB, "%.1f km", tx) else String.format(NB, "%.0f km", tx)
                // The x position is capped so a centred label near the right edge ends at the
                // canvas edge instead of being clipped.
                drawContext.canvas.nativeCanvas.drawText(
                    label,
                    min(xx, size.width - paint.measureText(label) / 2),
                    size.height - 2.dp.toPx(),
                    paint,
                )
                tx += step
            }

            // Path
            val pts = data.map { (kmV, vV) ->
                Offset(xPos(kmV), yPos(minV + p * (vV - minV)))
            }
            // Points are joined in list order, so the line follows the sample order rather than
            // being sorted by km.
            val linePath = Path().apply {
                pts.forEachIndexed { i, pt -> if (i == 0) moveTo(pt.x, pt.y) else lineTo(pt.x, pt.y) }
            }

            // Fill
            if (cats) {
                // The fill reuses the line and closes it down to the minV baseline at both ends;
                // its gradient fades from 35% to 2% alpha over the plot height.
                val fill = Path().apply {
                    addPath(linePath)
                    lineTo(pts.last().x, yPos(minV))
                    lineTo(pts.first().x, yPos(minV))
                    close()
                }
                drawPath(
                    fill,
                    Brush.verticalGradient(
                        listOf(color.copy(alpha = 0.35f), color.copy(alpha = 0.02f)),
                        startY = topPad,
                        endY = topPad + chartH,
                    ),
                )
            }

            // The stroke is drawn after the fill so the line sits on top of it.
            drawPath(
                linePath,
                color,
                style = Stroke(2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }
    }
}

/**
 * Each split gets one row: a distance label, a bar scaled against the fastest split, the split
 * time and its speed.
 */
@Composable
private fun SplitsCard(splits: List<RideSplit>, km: Double, p: Float) {
    PaperCard {
        Eyebrow("Kilometer for kilometer")
        Spacer(Modifier.height(10.dp))
        // The 0.1 floor keeps the bar ratio from dividing by zero when every split has zero speed.
        val maxKmh = max(splits.maxOf { it.kmh }, 0.1)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the last split can be partial, and only when the ride's total km falls more
            // than 0.02 short of that split's km mark.
            splits.forEachIndexed { i, s ->
                val partial = i == splits.size - 1 && km < s.km - 0.02
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With a total of 7.43 km and a last split at km 8, 7.43 < 7.98 marks it
                    // partial, so the label shows 7.43 − 7 = 0.43 km with one decimal.
                    val label = if (partial) String.format(NB, "%.1f km", km - (s.km - 1)) else "${s.km} km"
                    Text(
                        label,
                        Modifier.width(52.dp),
                        color = Spec.ink.copy(alpha = 0.6f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                    // Any split within 0.05 km/h of the fastest is drawn in Spec.forest, so ties
                    // can highlight more than one bar.
                    val fast = s.kmh >= maxKmh - 0.05
                    val barColor = if (fast) Spec.forest else Spec.navy
                    val trackColor = Spec.ink.copy(alpha = 0.06f)
                    Canvas(Modifier.weight(1f).height(10.dp)) {
                        val r = size.height / 2
                        drawRoundRect(trackColor, Offset.Zero, size, CornerRadius(r, r))
                        // The bar width is the split's share of the fastest speed, capped at the
                        // full width and scaled by p.
                        val barWidth = size.width * min(1.0, s.kmh / maxKmh).toFloat() * p
                        if (barWidth > 0f) {
                            // The bar is never narrower than its height, so a very slow split
                            // still shows as a round dot rather than a squashed sliver.
                            drawRoundRect(
                                barColor,
                                Offset.Zero,
                                Size(max(barWidth, size.height), size.height),
                                CornerRadius(r, r),
                            )
                        }
                    }
                    Text(
                        RideService.clock(s.sec),
                        Modifier.width(48.dp),
                        color = Spec.ink,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        maxLines = 1,
                    )
                    Text(
                        "${kmh(s.kmh)} km/t",
                        Modifier.width(66.dp),
                        color = Spec.ink.copy(alpha = 0.55f),
                        fontSize = 12.5.sp,
                        textAlign = TextAlign.End,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Rounds a range up to 1, 2, 5 or 10 times its power of ten: 2.46 has magnitude 1 and norm 2.46,
 * giving 5, while 0.6 has magnitude 0.1 and norm 6, giving 10 × 0.1 = 1.0. A non-positive range
 * returns 1.0, because log10 is undefined there.
 */
private fun niceStep(range: Double): Double {
    if (range <= 0.0) return 1.0
    val magnitude = 10.0.pow(floor(log10(range)))
    val norm = range / magnitude
    val niceMagnitude = when {
        norm <= 1.0 -> 1.0
        norm <= 2.0 -> 2.0
        norm <= 5.0 -> 5.0
        else -> 10.0
    }
    return magnitude * niceMagnitude
}

/**
 * Formats with one decimal in the NB locale; used for the speed chart subtitle and the split rows.
 */
private fun kmh(d: Double): String = String.format(NB, "%.1f", d)
