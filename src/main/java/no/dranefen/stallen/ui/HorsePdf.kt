/*
 * Builds a paged PDF profile of one horse, writes it to a file in the app cache, and hands such a
 * file to other apps through the system share chooser. render keeps a vertical cursor y and the
 * current page and canvas as locals. Nested helpers draw text or layouts at y and advance it. Most
 * blocks call ensure first, so a block that would cross the bottom margin and footer band gets the
 * page footed and finished and a new page started. Sections follow a fixed order: header strip,
 * cover or name, two-column facts, feed plan, recent training, past health entries, owner, then a
 * closing rule.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.HealthEntry
import no.dranefen.stallen.Meal
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.TrainingEntry

/**
 * The combined horse profile as a PDF: cover photo, facts, the feed plan and the
 * recent entries, drawn with `android.graphics` into a file in the cache.
 */
object HorsePdf {
    // colour tokens as raw ints, as android.graphics expects them
    private val PAPER = Color.rgb(0xF2, 0xF0, 0xEB)
    private val CARD = Color.rgb(0xFB, 0xFA, 0xF7)
    private val INK = Color.rgb(0x23, 0x26, 0x2B)
    private val NAVY = Color.rgb(0x24, 0x38, 0x4E)
    private val TAN = Color.rgb(0x8A, 0x74, 0x57)

    /**
     * W and Htag are the page width and height given to PageInfo, and M is the margin on every
     * side and the starting y of each page. FOOT is extra room kept for the footer, so content
     * must end by Htag - M - FOOT = 842 - 44 - 26 = 772.
     */
    private const val W = 595
    private const val Htag = 842
    private const val M = 44f
    private const val FOOT = 26f

    /**
     * Holds every value render draws; all four bitmaps may be null, and owner may be null, in
     * which case the owner section is left out.
     */
    data class Input(
        val horse: FarmUser,
        val owner: FarmUser?,
        val farmName: String,
        val farmPlace: String,
        val meals: List<Meal>,
        val planLines: List<Pair<String, List<String>>>,
        val bucketLines: List<String>,
        val bucketNote: String,
        val training: List<TrainingEntry>,
        val health: List<HealthEntry>,
        val cover: Bitmap?,
        val avatar: Bitmap?,
        val logo: Bitmap?,
        val mark: Bitmap?,
    )

    /** Labelled facts for the profile; empty values are skipped. */
    private fun factRows(h: FarmUser): List<Pair<String, String>> {
        val rows = mutableListOf<Pair<String, String>>()
        fun add(label: String, value: String?) {
            if (!value.isNullOrEmpty()) rows += label to value
        }
        add("Født", h.born)
        add("Farge", h.coat)
        add("Boks", h.box)
        add("Avdeling", h.section)
        add("Chipnummer", h.chip_no)
        add("Hestepass", h.passport_no)
        /**
         * Company and number are joined only when non-empty; if both are null or empty the joined
         * string is empty and add skips the row.
         */
        add("Forsikring", listOfNotNull(h.insurance_co, h.insurance_no).filter { it.isNotEmpty() }.joinToString(" · "))
        add("Veterinær", listOfNotNull(h.vet_name, h.vet_phone).filter { it.isNotEmpty() }.joinToString(" · "))
        return rows
    }

    /**
     * Falls back to the input unchanged when parsing throws, so a malformed day still prints as
     * stored; parse reads only a leading date, so extra text after it is ignored.
     */
    private fun prettyDay(d: String): String = runCatching {
        val inF = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
        val outF = SimpleDateFormat("d. MMM yyyy", NB).apply { timeZone = OSLO }
        outF.format(inF.parse(d)!!)
    }.getOrDefault(d)

    /**
     * style 0 is regular, 1 medium and 2 bold, but for serif any style of 1 or more is bold.
     * spacing is given in text units and converted to em by dividing by size: 1.8 at 9.5 gives
     * about 0.19 em.
     */
    private fun tp(size: Float, style: Int, color: Int, serif: Boolean = false, spacing: Float = 0f): TextPaint =
        TextPaint().apply {
            isAntiAlias = true
            textSize = size
            this.color = color
            typeface = if (serif) Typeface.create(Typeface.SERIF, if (style >= 1) Typeface.BOLD else Typeface.NORMAL)
            else when (style) {
                2 -> Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                1 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
                else -> Typeface.SANS_SERIF
            }
            if (spacing > 0f) letterSpacing = spacing / size
        }

    /**
     * Same colour as INK with alpha a scaled to 0..255, so 0.4 gives alpha 102.
     */
    private fun inkA(a: Float): Int = Color.argb((255 * a).toInt(), 0x23, 0x26, 0x2B)

    /**
     * The width is truncated to an int and kept at least 1 before it reaches the builder. With
     * maxLines set, lines past the cap are neither drawn nor counted in height.
     */
    private fun layout(text: String, p: TextPaint, width: Float, maxLines: Int = Int.MAX_VALUE): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, p, width.toInt().coerceAtLeast(1))
            .setMaxLines(maxLines).build()

    /**
     * Only the wrapped height is needed, so the layout is built and then dropped.
     */
    private fun measure(text: String, p: TextPaint, width: Float): Float =
        layout(text, p, width).height.toFloat()

    /**
     * Strips every character outside ASCII letters, Æ Ø Å, digits, space, underscore and hyphen,
     * giving "Hest" when nothing is left. Two horses with the same cleaned name map to the same
     * file, and the later write replaces the earlier one.
     */
    private fun safe(name: String): String =
        Pattern.compile("[^A-Za-zÆØÅæøå0-9 _-]").matcher(name).replaceAll("").ifEmpty { "Hest" }

    /** Center-crop `bmp` to fill `dst` (cover fit), returning the source rect. */
    private fun srcCrop(bmp: Bitmap, dst: RectF): Rect {
        val ar = dst.width() / dst.height()
        val img = bmp.width.toFloat() / bmp.height
        // A wider image keeps full height and trims the sides: a 400x300 bitmap into a 30x30
        // target gives w = 300, x0 = 50, so Rect(50, 0, 350, 300).
        return if (img > ar) {
            val w = (bmp.height * ar).toInt()
            val x0 = (bmp.width - w) / 2
            Rect(x0, 0, x0 + w, bmp.height)
        } else {
            // A taller image keeps full width and trims top and bottom equally.
            val h = (bmp.width / ar).toInt()
            val y0 = (bmp.height - h) / 2
            Rect(0, y0, bmp.width, y0 + h)
        }
    }

    /** A line of quiet biography: breed · gender · age · height. */
    private fun subline(h: FarmUser): String {
        val parts = mutableListOf<String>()
        if (!h.breed.isNullOrEmpty()) parts += h.breed!!
        val sex = h.sex
        if (!sex.isNullOrEmpty()) parts += sex
        val year = h.born?.take(4)?.toIntOrNull()
        // Age is shown only for a birth year from 1901 up to the current year in Oslo. It is the
        // plain difference in calendar years, so a birth year ten years back gives "10 år".
        if (year != null && year in 1901..Calendar.getInstance(OSLO).get(Calendar.YEAR)) {
            parts += "${Calendar.getInstance(OSLO).get(Calendar.YEAR) - year} år"
        }
        val ht = h.height_cm
        if (!ht.isNullOrEmpty()) parts += "$ht cm"
        return parts.joinToString("  ·  ")
    }

    /**
     * Returns the written file, or null if creating or writing it throws.
     */
    fun render(ctx: Context, d: Input): File? {
        val doc = PdfDocument()
        val contentW = W - 2 * M
        val right = W - M
        var y = 0f
        var page: PdfDocument.Page? = null
        // canvas and page are set by newPage, so newPage must run before any helper below draws.
        lateinit var canvas: Canvas
        var pageNo = 0
        // Formatted once so every page footer carries the same day.
        val dayLabel = SimpleDateFormat("d. MMMM yyyy", NB).apply { timeZone = OSLO }.format(Date())
        val bp = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // ---- primitives (closures over canvas/y) ---------------------------------------
        fun clipRR(r: RectF, radius: Float) {
            // Callers wrap this in save and restore so the rounded clip ends after the one bitmap
            // it shapes.
            canvas.clipPath(android.graphics.Path().apply { addRoundRect(r, radius, radius, android.graphics.Path.Direction.CW) })
        }

        fun at(text: String, x: Float, baseline: Float, p: TextPaint) {
            // The y passed in is the top of the text, not its baseline: ascent is negative, so
            // subtracting it moves the baseline down by the ascent height.
            canvas.drawText(text, x, baseline - p.fontMetrics.ascent, p)
        }

        fun at(l: StaticLayout, x: Float, top: Float) {
            // A StaticLayout draws at the canvas origin, so the canvas is shifted to (x, top) and
            // restored afterwards.
            canvas.save(); canvas.translate(x, top); l.draw(canvas); canvas.restore()
        }

        fun footer() {
            val f = tp(9f, 1, inkA(0.4f))
            val s = "${d.farmName} · $dayLabel · laget med Stallen"
            // Centred on the page, with its top at Htag - M + 10 = 808, below the 772 content
            // limit.
            at(s, (W - f.measureText(s)) / 2, Htag - M + 10f, f)
        }

        fun newPage() {
            pageNo += 1
            // Page numbers start at 1 because pageNo is raised before use.
            page = doc.startPage(PdfDocument.PageInfo.Builder(W, Htag, pageNo).create())
            canvas = page!!.canvas
            canvas.drawColor(PAPER)
            y = M
        }

        fun ensure(h: Float) {
            // When a block of height h would pass the content limit, the current page gets its
            // footer, is finished, and a new page resets y to M.
            if (y + h > Htag - M - FOOT) {
                footer(); page?.let { doc.finishPage(it) }; newPage()
            }
        }

        /** Wrap text at `w`, starting a fresh page first when it doesn't fit. */
        fun draw(text: String, p: TextPaint, x: Float = M, w: Float = contentW, after: Float = 4f) {
            // Empty text draws nothing and uses no vertical space.
            if (text.isEmpty()) return
            val l = layout(text, p, w)
            ensure(l.height + after)
            at(l, x, y); y += l.height + after
        }

        fun eyebrow(text: String) {
            // Asks for 30 units so a heading is not left alone at a page bottom, then adds a
            // 10-unit gap above it.
            ensure(30f); y += 10f
            draw(text.uppercase(), tp(9.5f, 2, TAN, spacing = 1.8f), after = 7f)
        }

        /** An indented label + wrapping value row. */
        fun labelRow(label: String, value: String) {
            val labelX = M
            val valX = M + 90f
            val vp = tp(11f, 0, inkA(0.8f))
            // The row needs the taller of 14 or the wrapped value, plus 7. It then advances at
            // least 21 so single-line rows stay evenly spaced, with values starting 90 units right
            // of the label.
            val need = maxOf(14f, layout(value, vp, contentW - 90f).height.toFloat()) + 7f
            ensure(need)
            at(label, labelX, y, tp(12f, 1, NAVY, serif = true))
            at(layout(value, vp, contentW - 90f), valX, y + 1f)
            y += maxOf(21f, need)
        }

        fun rule() {
            ensure(9f)
            canvas.drawLine(M, y, right, y, Paint().apply { color = inkA(0.12f); strokeWidth = 0.7f; isAntiAlias = true })
            y += 9f
        }

        // ---- layout ----------------------------------------------------------------------
        newPage()

        // top strip — wordmark + the combined-profile tag
        val markBmp = d.logo ?: d.mark
        if (markBmp != null) {
            val r = RectF(M, y, M + 30f, y + 30f)
            canvas.save()
            clipRR(r, 6f)
            canvas.drawBitmap(markBmp, srcCrop(markBmp, r), r, bp)
            canvas.restore()
        }
        at(d.farmName, M + 40f, y + 1f, tp(15f, 1, INK, serif = true))
        if (d.farmPlace.isNotEmpty()) at(d.farmPlace, M + 40f, y + 20f, tp(9.5f, 0, inkA(0.55f)))
        val tag = tp(9.5f, 2, TAN, spacing = 1.8f)
        at("HESTEPROFIL", right - tag.measureText("HESTEPROFIL"), y + 6f, tag)
        // The strip always takes 48 units, whether or not a mark or place was drawn.
        y += 48f

        // cover photo with a dark band and the name set over it
        if (d.cover != null) {
            // 184 covers the 170-unit photo plus the 14-unit gap after it.
            ensure(184f)
            val h = 170f
            val r = RectF(M, y, right, y + h)
            canvas.save(); clipRR(r, 12f)
            canvas.drawBitmap(d.cover, srcCrop(d.cover, r), r, bp)
            // A translucent black band over the bottom 70 units of the photo sits behind the name,
            // whose top is placed 52 units above the photo's bottom edge.
            val grad = RectF(r.left, r.bottom - 70f, r.right, r.bottom)
            canvas.drawRect(grad, Paint().apply { color = Color.argb(115, 0, 0, 0) })
            canvas.restore()
            at(d.horse.horse_name, r.left + 16f, r.bottom - 52f, tp(30f, 1, Color.WHITE, serif = true))
            y += h + 14f
        } else {
            // Without a cover, the name is set as large serif text in the normal flow.
            draw(d.horse.horse_name, tp(34f, 1, INK, serif = true), after = 2f)
        }
        if (!d.horse.full_name.isNullOrEmpty()) draw(d.horse.full_name!!, tp(12f, 0, inkA(0.6f)), after = 2f)
        val sub = subline(d.horse)
        if (sub.isNotEmpty()) draw(sub, tp(11.5f, 1, TAN), after = 6f)

        // ---- two-column facts ------------------------------------------------------------
        val rows = factRows(d.horse)
        if (rows.isNotEmpty()) {
            eyebrow("Om hesten")
            // Rows fill the first column first. per is half the row count rounded up, so with 5
            // rows column 0 gets rows 0 to 2 and column 1 gets rows 3 and 4.
            val colW = (contentW - 20f) / 2f
            val per = (rows.size + 1) / 2
            val tp1 = tp(12f, 1, INK, serif = false)
            // Each grid row is as tall as the taller value in either column, plus 10 for the label
            // and 6 below, and at least 30.
            val rowHeights = (0 until per).map { i ->
                val h1 = listOf(i, i + per).filter { it < rows.size }
                    .maxOfOrNull { measure(rows[it].second, tp1, colW) } ?: 15f
                maxOf(30f, 10f + h1 + 6f)
            }
            val total = rowHeights.sum() + 6f
            // One ensure for the whole grid keeps both columns on the same page.
            ensure(total)
            val top = y
            val labP = tp(7.5f, 2, inkA(0.45f), spacing = 1.2f)
            rows.forEachIndexed { idx, (lab, v) ->
                val col = idx / per
                val r = idx % per
                val cx = M + col * (colW + 20f)
                val cy = top + rowHeights.take(r).sum()
                at(lab.uppercase(), cx, cy, labP)
                at(layout(v, tp1, colW), cx, cy + 10f)
            }
            // The cursor moves past the grid plus 4; the extra 6 in total only affects the
            // page-break check.
            y = top + rowHeights.sum() + 4f
        }

        // ---- the feed plan ---------------------------------------------------------------
        val filledPlan = d.planLines.filter { it.second.isNotEmpty() }
        if (filledPlan.isNotEmpty()) {
            eyebrow("Fôrplan")
            filledPlan.forEach { (lab, bits) -> labelRow(lab, bits.joinToString(" · ")) }
        }
        // The bucket row is drawn even when there is no plan heading, and its note is indented
        // under the value column.
        if (d.bucketLines.isNotEmpty()) {
            labelRow("Bøtta", d.bucketLines.joinToString(" · "))
            if (d.bucketNote.isNotEmpty()) draw(d.bucketNote, tp(10f, 0, inkA(0.55f)), x = M + 90f, w = contentW - 90f, after = 4f)
        }

        // ---- the recent story ------------------------------------------------------------
        if (d.training.isNotEmpty()) {
            eyebrow("Siste trening")
            // Only the first five entries are drawn, in the order given. Each takes 18 units, and
            // its text is cut to one line by maxLines 1.
            for (t in d.training.take(5)) {
                ensure(18f)
                at(prettyDay(t.day), M, y, tp(10f, 2, TAN))
                val txt = t.kindLabel +
                    (if (t.minutes > 0) " · ${t.minutes} min" else "") +
                    (if (t.note.isNotEmpty()) " — ${t.note}" else "")
                at(layout(txt, tp(11f, 0, inkA(0.8f)), contentW - 90f, 1), M + 90f, y)
                y += 18f
            }
        }
        // Planned entries are left out. Sorting the day strings descending puts the newest first
        // for yyyy-MM-dd values, and the first five of those are drawn.
        val past = d.health.filter { !it.isPlanned }.sortedByDescending { it.day }
        if (past.isNotEmpty()) {
            eyebrow("Kalender · siste")
            for (c in past.take(5)) {
                ensure(18f)
                at(prettyDay(c.day), M, y, tp(10f, 2, TAN))
                var txt = c.what
                if (c.dose.isNotEmpty()) txt += " · ${c.dose}"
                if (c.vet_name.isNotEmpty()) txt += " · ${c.vet_name}"
                if (!c.withdrawal_until.isNullOrEmpty()) txt += " · tilbakeholdelse til ${prettyDay(c.withdrawal_until!!)}"
                at(layout(txt, tp(11f, 0, inkA(0.8f)), contentW - 90f, 1), M + 90f, y)
                y += 18f
            }
        }

        // ---- owner + closing rule ---------------------------------------------------------
        d.owner?.let {
            eyebrow("Eier")
            var s = it.name
            if (!it.phone.isNullOrEmpty()) s += " · ${it.phone}"
            draw(s, tp(12f, 1, INK))
        }
        // The last page also needs its footer and must be finished before writeTo.
        rule()
        footer()
        page?.let { doc.finishPage(it) }

        // mkdirs creates the "delt" folder under the cache when it is missing.
        val dir = File(ctx.cacheDir, "delt").apply { mkdirs() }
        val out = File(dir, "${safe(d.horse.horse_name)}.pdf")
        return runCatching {
            // use closes the stream even when writeTo throws; any exception makes render return
            // null.
            FileOutputStream(out).use { doc.writeTo(it) }
            doc.close()
            out
        }.getOrNull()
    }

    /** Share the PDF through the system chooser. */
    fun share(ctx: Context, file: File, horseName: String) {
        // getUriForFile throws if no FileProvider with this authority covers the file's folder.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, horseName)
            // The read grant lets the receiving app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(send, horseName))
    }
}
