/*
 * Draws signposts, pill-shaped name labels and roof-aligned building names onto an Android Canvas.
 * The public methods take a ground position in metres and a Proj, turn it into pixels with flat
 * (and with up for roof height), and size every shape from the scale factor f. Shared helpers
 * build rounded paths and paints and fit text into a rectangle. Pictograms are laid out on a
 * 100-unit grid scaled to the plate's width.
 */
package no.dranefen.stallen.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/** Farm signs and name labels drawn onto the map canvas. */
object FarmSigns {
    private val postDark = c(48, 42, 36)
    private val plateEdge = c(38, 34, 30)
    private val white = c(247, 245, 240)
    private val signBlue = c(23, 76, 158)
    private val orange = c(226, 112, 26)
    private val ink = c(38, 34, 30)

    /**
     * Scales the alpha fraction to 0..255 and truncates it, so 0.22 gives alpha 56 and the default
     * 1.0 gives 255.
     */
    private fun c(r: Int, g: Int, b: Int, a: Double = 1.0) = Color.argb((a * 255).toInt(), r, g, b)

    // Rounded plate with a drop shadow and a dark edge
    private fun facePlate(canvas: Canvas, rect: RectF, color: Int) {
        // Corner, shadow offset and edge width all scale with plate width: a 40 px plate gets 7.2
        // px corners, a shadow shifted by (2, 2.4) px and a 1.8 px edge, never thinner than 0.8
        // px.
        val corner = rect.width() * 0.18f
        val shadowRect = RectF(rect)
        shadowRect.offset(rect.width() * 0.05f, rect.width() * 0.06f)
        canvas.drawPath(rounded(shadowRect, corner), solid(c(0, 0, 0, 0.22)))
        canvas.drawPath(rounded(rect, corner), solid(color))
        canvas.drawPath(rounded(rect, corner), stroke(max(0.8f, rect.width() * 0.045f), plateEdge))
    }

    // ATV pictogram: red body, rider, handlebar and two wheels.
    private fun quad(canvas: Canvas, r: RectF) {
        // One grid unit is a hundredth of the plate width and serves both axes, so the figure
        // keeps its proportions only on a square plate, such as the ones post builds.
        val s = r.width() / 100f
        fun x(v: Float) = r.left + v * s

        fun y(v: Float) = r.top + v * s

        canvas.drawPath(rounded(RectF(x(20f), y(46f), x(80f), y(64f)), 6f * s), solid(c(190, 62, 40)))
        val dark = solid(ink)
        // rider and seat
        canvas.drawPath(rounded(RectF(x(40f), y(38f), x(64f), y(48f)), 3f * s), dark)
        canvas.drawPath(rounded(RectF(x(64f), y(40f), x(80f), y(45f)), 2f * s), dark)
        // arms + handlebar
        canvas.drawLine(x(34f), y(44f), x(28f), y(30f), Paint().apply {
            isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = 3.2f * s; strokeCap = Paint.Cap.ROUND
            color = ink
        })
        canvas.drawLine(x(22f), y(30f), x(34f), y(30f), Paint().apply {
            isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = 3.2f * s; strokeCap = Paint.Cap.ROUND
            color = ink
        })
        // wheels
        canvas.drawOval(RectF(x(14f), y(56f), x(40f), y(82f)), dark)
        canvas.drawOval(RectF(x(60f), y(56f), x(86f), y(82f)), dark)
        val hub = solid(c(196, 190, 180))
        canvas.drawOval(RectF(x(21f), y(63f), x(33f), y(75f)), hub)
        canvas.drawOval(RectF(x(67f), y(63f), x(79f), y(75f)), hub)
    }

    /**
     * Equal x and y radii give circular corners; a radius of half the height, as namePlate uses,
     * makes a pill.
     */
    private fun rounded(rect: RectF, radius: Float) = Path().apply { addRoundRect(rect, radius, radius, Path.Direction.CW) }

    private fun solid(color: Int) = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL; this.color = color }
    private fun stroke(width: Float, color: Int) = Paint().apply { isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = width; this.color = color }

    /**
     * Insets rect by padding as a fraction of each side, starts the font at the inner height,
     * scales it down if the text is too wide, then centres the text both ways. With a 100×40 rect
     * and padding 0.2, the inner box is 60×24, so the size starts at 24; boxes 2 px tall or less
     * draw nothing.
     */
    private fun text(canvas: Canvas, value: String, rect: RectF, color: Int, bold: Boolean, padding: Float) {
        val target = RectF(rect)
        target.inset(rect.width() * padding, rect.height() * padding)
        if (target.height() <= 2f) return
        val paint = Paint().apply {
            isAntiAlias = true; this.color = color
            typeface = Typeface.create(Typeface.SANS_SERIF, if (bold) Typeface.BOLD else Typeface.NORMAL)
            textSize = target.height()
        }
        var width = paint.measureText(value)
        if (width > target.width()) {
            // Width grows roughly in proportion to size, so scaling by target over measured width
            // makes the text fit; the 0.01 floor keeps the divisor above zero.
            paint.textSize *= target.width() / max(width, 0.01f)
            width = paint.measureText(value)
        }
        val metrics = paint.fontMetrics
        // Ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the glyph box at the vertical middle.
        canvas.drawText(value, target.centerX() - width / 2, target.centerY() - (metrics.ascent + metrics.descent) / 2, paint)
    }

    private fun toilet(canvas: Canvas, r: RectF) {
        val s = r.width() / 100f
        fun px(r: RectF, s: Float, v: Float) = r.left + v * s

        fun py(r: RectF, s: Float, v: Float) = r.top + v * s

        val dark = solid(ink)
        // man: head, body and legs
        canvas.drawOval(RectF(px(r, s, 21f), py(r, s, 20f), px(r, s, 36f), py(r, s, 35f)), dark)
        canvas.drawPath(rounded(RectF(px(r, s, 20f), py(r, s, 38f), px(r, s, 37f), py(r, s, 62f)), 5f * s), dark)
        canvas.drawRect(px(r, s, 21f), py(r, s, 58f), px(r, s, 27f), py(r, s, 80f), dark)
        canvas.drawRect(px(r, s, 30f), py(r, s, 58f), px(r, s, 36f), py(r, s, 80f), dark)
        // woman: head, triangular skirt and legs
        canvas.drawOval(RectF(px(r, s, 63f), py(r, s, 20f), px(r, s, 78f), py(r, s, 35f)), dark)
        canvas.drawPath(
            Path().apply {
                moveTo(px(r, s, 70f), py(r, s, 37f)); lineTo(px(r, s, 84f), py(r, s, 66f)); lineTo(
                px(
                    r,
                    s,
                    56f,
                ),
                py(r, s, 66f),
            ); close()
            },
            dark,
        )
        canvas.drawRect(px(r, s, 63f), py(r, s, 64f), px(r, s, 69f), py(r, s, 80f), dark)
        canvas.drawRect(px(r, s, 72f), py(r, s, 64f), px(r, s, 78f), py(r, s, 80f), dark)
    }

    private fun tractor(canvas: Canvas, r: RectF) {
        val s = r.width() / 100f
        fun px(r: RectF, s: Float, v: Float) = r.left + v * s

        fun py(r: RectF, s: Float, v: Float) = r.top + v * s

        val paint = solid(orange)
        canvas.drawPath(rounded(RectF(px(r, s, 22f), py(r, s, 48f), px(r, s, 74f), py(r, s, 70f)), 4f * s), paint)
        canvas.drawPath(rounded(RectF(px(r, s, 20f), py(r, s, 40f), px(r, s, 46f), py(r, s, 56f)), 3f * s), paint)
        canvas.drawPath(rounded(RectF(px(r, s, 50f), py(r, s, 26f), px(r, s, 74f), py(r, s, 52f)), 4f * s), paint)
        val tyre = solid(ink)
        canvas.drawOval(RectF(px(r, s, 14f), py(r, s, 56f), px(r, s, 40f), py(r, s, 82f)), tyre)
        canvas.drawOval(RectF(px(r, s, 60f), py(r, s, 56f), px(r, s, 86f), py(r, s, 82f)), tyre)
        val hub = solid(c(196, 190, 180))
        canvas.drawOval(RectF(px(r, s, 21f), py(r, s, 63f), px(r, s, 33f), py(r, s, 75f)), hub)
        canvas.drawOval(RectF(px(r, s, 67f), py(r, s, 63f), px(r, s, 79f), py(r, s, 75f)), hub)
    }

    fun namePlate(cv: Canvas, name: String, metres: Pt, p: Proj, f: Float) {
        // Width is estimated from the character count, not measured: with f = 40 and a five-letter
        // name, h = 18.4 and w = (5 × 0.54 + 0.75) × 18.4 ≈ 63.5 px.
        val h = f * 0.46f
        val w = (name.length * 0.54f + 0.75f) * h
        val centre = p.flat(metres)
        val rect = RectF(centre[0] - w / 2, centre[1] - h / 2, centre[0] + w / 2, centre[1] + h / 2)
        val shadowRect = RectF(rect)
        shadowRect.offset(0f, h * 0.11f)
        cv.drawPath(rounded(shadowRect, h * 0.5f), solid(c(0, 0, 0, 0.18)))
        cv.drawPath(rounded(rect, h * 0.5f), solid(c(52, 44, 38, 0.92)))
        text(cv, name, rect, c(250, 247, 240), bold = true, padding = 0.2f)
    }

    fun post(cv: Canvas, kind: SignKind, metres: Pt, p: Proj, f: Float) {
        val base = p.flat(metres)
        // The plate is an f × f square centred 1.35 f above the base: with f = 40 and base (100,
        // 200), it spans (80, 126) to (120, 166).
        val plate = RectF(base[0] - f / 2, base[1] - 1.35f * f - f / 2, base[0] + f / 2, base[1] - 1.35f * f + f / 2)
        cv.drawOval(RectF(base[0] - 0.34f * f, base[1] - 0.12f * f, base[0] + 0.34f * f, base[1] + 0.14f * f), solid(c(30, 38, 26, 0.28)))
        // The post stops 0.05 f inside the plate's bottom, so the plate drawn next hides its end;
        // its width is 0.11 f, and at least 1.4 px.
        cv.drawLine(base[0], base[1], base[0], plate.bottom - 0.05f * f, stroke(max(1.4f, 0.11f * f), postDark))
        when (kind) {
            SignKind.PARKERING -> {
                facePlate(cv, plate, signBlue)
                text(cv, "P", plate, -1, bold = true, padding = 0.14f)
            }

            SignKind.TRAKTOR -> {
                facePlate(cv, plate, white)
                tractor(cv, plate)
            }

            SignKind.ATV -> {
                facePlate(cv, plate, white)
                quad(cv, plate)
            }

            SignKind.TOALETT -> {
                facePlate(cv, plate, white)
                toilet(cv, plate)
            }

            SignKind.INFO -> {
                facePlate(cv, plate, white)
            }
        }
    }

    // Building name drawn along the roof's long axis, shrunk to fit its length.
    fun roofName(cv: Canvas, name: String, box: FarmBox, p: Proj, f: Float) {
        val centre = box.centreMetres
        // anchor at 80 % of the building height
        val at = p.up(p.flat(centre), box.height * 0.8)
        val a = PI * box.bearing / 180.0
        val axis = Pt(sin(a), cos(a))
        // Projecting points 4 m either side of the centre along the bearing axis gives the roof's
        // direction on screen after rotation and squash.
        val tail = p.flat(Pt(centre.x - axis.x * 4, centre.y - axis.y * 4))
        val cap = p.flat(Pt(centre.x + axis.x * 4, centre.y + axis.y * 4))
        var tilt = atan2((cap[1] - tail[1]).toDouble(), (cap[0] - tail[0]).toDouble())
        // Folding the angle into −π/2..π/2 keeps the text from showing upside down: a screen angle
        // of 170° becomes −10°.
        if (tilt > PI / 2) tilt -= PI else if (tilt < -PI / 2) tilt += PI

        var size = f * 0.6f
        // The allowed width is 88 % of the building length times pxPerM, ignoring the projection's
        // rotation and squash.
        val maxWidth = (box.length * p.pxPerM * 0.88).toFloat()
        val paint = Paint().apply { isAntiAlias = true; typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD) }
        // Each of the seven passes shrinks the size by the overflow ratio but keeps at least 62 %
        // of it: text 200 px wide against a 100 px limit drops to 0.62 and is measured again.
        // Passes that already fit leave the size unchanged.
        repeat(7) {
            paint.textSize = size; paint.letterSpacing = 0.08f
            val w = paint.measureText(name)
            if (w > maxWidth) size *= max(0.62f, maxWidth / max(w, 0.01f))
        }
        paint.textSize = size
        val width = paint.measureText(name)
        // Labels under 0.26 f, or still over 4 % too wide, are skipped.
        if (size < f * 0.26f || width > maxWidth * 1.04f) return // too small or too wide to read
        cv.save()
        cv.translate(at[0], at[1])
        cv.rotate((tilt * 180.0 / PI).toFloat())
        paint.color = c(0, 0, 0, 0.38)
        // A dark copy offset by (0.06, 0.07) × size acts as a shadow; a baseline 0.35 size below
        // the anchor roughly centres the text on it.
        cv.drawText(name, -width / 2 + size * 0.06f, size * 0.35f + size * 0.07f, paint)
        paint.color = c(255, 255, 255, 0.92)
        cv.drawText(name, -width / 2, size * 0.35f, paint)
        cv.restore()
    }
}
