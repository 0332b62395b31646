/*
 * Shows a ride's gait breakdown in Compose: a proportional colour bar, a legend row, a card with
 * time, distance and speed per gait, and a drawing of the route. RideGaitCard reads one
 * GaitAnalysis, places GaitBar under its header and then builds one row for each entry of
 * Gait.moving, formatting times with gaitDuration and figures with oneDec. RideRouteCanvas
 * projects latitude/longitude pairs onto its canvas. When the per-point gait list matches the
 * route length, it colours each run of one gait over a white underlay.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import androidx.compose.ui.text.font.FontWeight
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/**
 * Rounds to whole seconds and shows seconds below 60. From 60 it rounds to whole minutes, and from
 * 60 minutes it splits the value into hours "t" and minutes. For example, 89.6 s becomes 90, which
 * rounds to "2 min". 3725 s becomes 62.08 minutes, rounded to 62, which gives "1 t 2 min". 59.6 s
 * rounds up to 60 and gives "1 min".
 */
private fun gaitDuration(sec: Double): String {
    val s = sec.roundToInt()
    if (s < 60) return "$s s"
    val m = (s / 60.0).roundToInt()
    return if (m >= 60) "${m / 60} t ${m % 60} min" else "$m min"
}

/**
 * Formats with one decimal using the NB locale passed to String.format, so the decimal separator
 * follows that locale.
 */
private fun oneDec(v: Double) = String.format(NB, "%.1f", v)

@Composable
fun GaitBar(analysis: GaitAnalysis, height: Int = 14) {
    // Only gaits with positive time get a segment, so a zero-time gait adds neither an empty slot
    // nor an extra 2 dp gap.
    val bars = Gait.moving.filter { analysis[it].sec > 0 }
    // The corner radius is half the height, which rounds the whole bar into a pill; a height of 16
    // gives 8 dp corners.
    Row(
        Modifier
            .fillMaxWidth()
            .height(height.dp)
            .clip(RoundedCornerShape((height / 2f).dp)),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Each segment's weight is its share. The floor of 0.01 keeps the weight positive, which
        // Compose's Row weight requires, and keeps a tiny share visible.
        bars.forEach { g ->
            val wt = analysis.share(g).toFloat().coerceAtLeast(0.01f)
            Box(Modifier.weight(wt).fillMaxHeight().clip(RoundedCornerShape(3.dp)).background(g.color, RectangleShape))
        }
    }
}

@Composable
internal fun GaitLegendRow(gaits: List<Gait>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each gait is drawn in the list's order as a 9 dp colour dot next to its label.
        gaits.forEach { g ->
            // Colour dot followed by the gait's label
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(9.dp).clip(CircleShape).background(g.color, RectangleShape))
                Text(g.label, color = Spec.ink, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
internal fun RideGaitCard(analysis: GaitAnalysis) {
    PaperCard {
        // The weighted Spacer pushes the moving-time text to the right edge, bottom-aligned with
        // the eyebrow.
        Row(verticalAlignment = Alignment.Bottom) {
            Eyebrow("Gangarter")
            Spacer(Modifier.weight(1f))
            Text(
                "${gaitDuration(analysis.movingSec)} i bevegelse",
                color = Spec.ink.copy(alpha = .55f),
                fontSize = 12.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(12.dp))
        GaitBar(analysis, height = 16)
        Spacer(Modifier.height(6.dp))

        // Every moving gait gets a row, even one with zero time, so the table always has the same
        // rows. Zero-time rows show a dash and leave the other columns empty.
        Gait.moving.forEachIndexed { i, g ->
            val st = analysis[g]
            Row(
                Modifier.fillMaxWidth().heightIn(min = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(10.dp).clip(CircleShape).background(g.color, RectangleShape))
                Text(g.label, color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
                // The share is rounded to a whole percent on its own, so the shown percentages
                // need not sum to 100.
                Text(
                    "${(analysis.share(g) * 100).roundToInt()} %",
                    color = Spec.ink.copy(alpha = .45f),
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.weight(1f))
                // The fixed widths on the three right-hand texts keep the columns aligned from row
                // to row.
                Text(
                    if (st.sec > 0) gaitDuration(st.sec) else "—",
                    modifier = Modifier.width(58.dp),
                    color = Spec.ink.copy(alpha = .9f),
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                )
                // The distance is divided by 1000 and labelled km, so 2345 shows as 2.3 km with
                // the locale's separator.
                Text(
                    if (st.sec > 0) "${oneDec(st.m / 1000)} km" else "",
                    modifier = Modifier.width(58.dp),
                    color = Spec.ink.copy(alpha = .9f),
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                )
                Text(
                    if (st.sec > 0) "${oneDec(st.kmh)} km/t" else "",
                    modifier = Modifier.width(72.dp),
                    color = Spec.ink.copy(alpha = .55f),
                    fontSize = 13.5.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                )
            }
            // Dividers are drawn only after the first two rows, so no line follows the third row
            // or any later row.
            if (i < 2) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.ink.copy(alpha = .12f), RectangleShape))
            }
        }

        Spacer(Modifier.height(10.dp))
        Text(
            buildString {
                // Standing time is mentioned only when it reaches 60 seconds; the sentence on
                // thresholds always follows.
                val stille = analysis[Gait.STILLE].sec
                if (stille >= 60) append("Stått stille ${gaitDuration(stille)}. ")
                append("Regnet ut fra farten: skritt under 8 km/t, trav 8–15, galopp over 15.")
            },
            color = Spec.ink.copy(alpha = .5f),
            fontSize = 12.5.sp,
            lineHeight = 17.sp,
        )
    }
}

@Composable
internal fun RideRouteCanvas(
    route: List<List<Double>>,
    segments: List<Gait>?,
    modifier: Modifier = Modifier,
) {
    // At least two points are needed to draw a line; otherwise nothing is composed.
    if (route.size < 2) return
    Canvas(modifier) {
        // Longitudes are scaled by the cosine of the mean latitude so the route keeps its shape
        val meanLat = route.map { it[0] }.average()
        // At 60° latitude kx is 0.5, so one degree of longitude spans half the width of one degree
        // of latitude.
        val kx = cos(Math.toRadians(meanLat))
        val xs = route.map { it[1] * kx }
        val ys = route.map { it[0] }
        val minX = xs.min(); val maxX = xs.max()
        val minY = ys.min(); val maxY = ys.max()
        val pad = 14.dp.toPx()
        // The 1e-6 floor prevents a division by zero when all points share one x or one y.
        val rx = max(maxX - minX, 1e-6); val ry = max(maxY - minY, 1e-6)
        // The smaller of the two axis scales is used for both axes, so the route fits the padded
        // area without distortion. The offsets below centre it.
        val scale = minOf((size.width - pad * 2) / rx, (size.height - pad * 2) / ry)
        val offX = (size.width - rx * scale) / 2; val offY = (size.height - ry * scale) / 2
        // y is measured from maxY, which flips the axis so that north is at the top of the canvas,
        // whose y grows downward.
        val pts = xs.indices.map { i ->
            Offset(
                ((xs[i] - minX) * scale + offX).toFloat(),
                ((maxY - ys[i]) * scale + offY).toFloat(),
            )
        }
        // Builds a polyline through the points from index a to index b, both included.
        fun path(a: Int, b: Int): Path {
            val p = Path()
            p.moveTo(pts[a].x, pts[a].y)
            for (k in a + 1..b) p.lineTo(pts[k].x, pts[k].y)
            return p
        }

        // The wide white stroke is drawn first, so it shows as an outline around the narrower
        // coloured stroke.
        drawPath(
            path(0, pts.size - 1),
            Color.White,
            style = Stroke(9.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        val colored = Stroke(4.5f.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
        // Per-point gaits are used only when there is exactly one per point. The from and to
        // values of each segment index into pts.
        if (segments != null && segments.size == pts.size) {
            for ((gait, from, to) in GaitAnalysis.segments(segments)) {
                drawPath(path(from, to), gait.color, style = colored)
            }
        } else {
            drawPath(path(0, pts.size - 1), Spec.forest, style = colored)
        }

        // Draws a white disc topped by a coloured ring.
        fun dot(c: Offset, col: Color) {
            drawCircle(Color.White, 7.dp.toPx(), c)
            drawCircle(col, 5.5f.dp.toPx(), c, style = Stroke(3.dp.toPx()))
        }

        // The start and end markers are drawn last, so they sit above the route strokes.
        dot(pts.first(), Spec.forest)
        dot(pts.last(), Spec.alarm)
    }
}
