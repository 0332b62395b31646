/*
 * Renders a farm's horse feed list as a multi-page A4 PDF and hands it to other apps. makePdf
 * filters and sorts the horses, then walks sections, horses, meals and equipment chips. Its local
 * newPage and drawLine closures share the open page, the canvas and the vertical cursor y. The
 * file is written to the cache directory, and share sends that file through a FileProvider URI, so
 * it needs the non-null result of makePdf.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Meal
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.careMaskLabel
import no.dranefen.stallen.planLines

/** Builds a clean, printable PDF feed list (A4) using only the platform PDF API. */
object FeedPrinter {

    /**
     * Returns null when no user has a horse name, or when writing the file throws.
     */
    fun makePdf(ctx: Context, state: FarmState, farmName: String): File? {
        // Sorting by section first, with null treated as an empty string, keeps each section's
        // horses together, so the header check further down fires once per section.
        val users = state.users.filter { it.horse_name.isNotEmpty() }.sortedWith(compareBy({ it.section ?: "" }, { it.horse_name.lowercase() }))
        if (users.isEmpty()) return null

        // 595×842 points is A4 at 72 points per inch. That leaves 503 points of text width, and
        // text that would pass y = 796 moves to a new page.
        val pageW = 595; val pageH = 842; val margin = 46f
        val contentW = pageW - 2 * margin
        val bottom = pageH - 46f

        val ink = Color.rgb(28, 43, 59); val muted = Color.rgb(66, 82, 97)
        val pTitle = makePaint(20f, true, ink); val pSection = makePaint(12f, true, muted)
        val pName = makePaint(13f, true, ink); val pBody = makePaint(11.5f, false, ink)
        val pSmall = makePaint(10f, false, muted); val pCare = makePaint(11.5f, false, muted)

        val doc = PdfDocument()
        var page: PdfDocument.Page? = null; var canvas: Canvas? = null
        var y = 0f; var pageNum = 0
        val careById = state.careItems.associate { it.id to it.name }
        val dateStr = SimpleDateFormat("EEEE d. MMMM yyyy", NB).apply { timeZone = OSLO }
            .format(Date()).replaceFirstChar { it.titlecase() }

        // PdfDocument allows only one open page, so the previous page is finished first. Each page
        // gets the title, the date with its top at 72 and the footer, and y restarts at 98, below
        // the header.
        fun newPage() {
            page?.let { doc.finishPage(it) }
            pageNum++
            val info = PdfDocument.PageInfo.Builder(pageW, pageH, pageNum).create()
            page = doc.startPage(info); canvas = page!!.canvas
            drawAt(canvas!!, "Fôrliste — $farmName", margin, margin, pTitle)
            drawAt(canvas!!, dateStr, margin, margin + 6 + 20, pSmall)
            drawAt(canvas!!, "Laget med Stallen", margin, pageH - 30f, pSmall)
            y = margin + 52
        }

        // StaticLayout wraps the text to the content width minus the indent. The block moves to a
        // fresh page if its full height would cross bottom, so a wrapped line is never split
        // across pages.
        fun drawLine(text: String, p: TextPaint, indent: Float = 0f, lead: Float = 3f) {
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, p, (contentW - indent).toInt()).build()
            val h = layout.height.toFloat()
            if (y + h > bottom) newPage()
            val c = canvas!!
            c.save(); c.translate(margin + indent, y); layout.draw(c); c.restore()
            y += h + lead
        }

        newPage()
        var section: String? = null
        for (u in users) {
            val s = u.section?.takeIf { it.isNotEmpty() } ?: "Uten avdeling"
            // The fallback "Uten avdeling" heading is only drawn when the farm defines sections. A
            // farm without sections therefore gets no section headings at all.
            if (s != section && (state.sections.isNotEmpty() || s != "Uten avdeling")) {
                section = s; y += 6f; drawLine(s.uppercase(), pSection, lead = 5f)
            }
            var title = u.horse_name
            u.box?.takeIf { it.isNotEmpty() }?.let { title += "  ·  $it" }
            if (u.isAway) title += "  ·  borte nå"
            y += 4f; drawLine(title, pName)

            for (m in state.meals.sortedBy { it.sort }) {
                // Hay and muck meals are left out of the per-horse lines.
                if (m.isHay || m.isMuck) continue
                val lines = state.planLines(u.id, m.key).toMutableList()
                val note = state.plans.find { it.user_id == u.id && it.meal == m.key }?.note.orEmpty()
                if (note.isNotEmpty()) lines.add("«$note»")
                if (lines.isEmpty()) continue
                drawLine("${m.name}:  ${lines.joinToString(" · ")}", pBody, indent = 14f)
            }
            // care_chips holds comma-separated "id:mask" codes. With limit 6 the sixth piece keeps
            // any remaining text, and ids not found in careItems are dropped. A mask of "1111111"
            // shows only the name, while any other mask adds its lowercased label in brackets.
            val chips = (u.care_chips ?: "").split(",", limit = 6).mapNotNull { code ->
                val parts = code.trim().split(":", limit = 2)
                val n = careById[parts[0].toIntOrNull()] ?: return@mapNotNull null
                if (parts.size >= 2 && parts[1] != "1111111") "$n (${careMaskLabel(parts[1]).lowercase()})" else n
            }
            if (chips.isNotEmpty()) drawLine("Utstyr:  ${chips.joinToString(" · ")}", pCare, indent = 14f)
            u.care_note?.takeIf { it.isNotEmpty() }?.let { drawLine("Merk:  $it", pCare, indent = 14f) }
        }
        // The last page has to be finished before writeTo.
        page?.let { doc.finishPage(it) }

        val dir = File(ctx.cacheDir, "delt").apply { mkdirs() }
        val file = File(dir, "Forliste.pdf")
        return try { FileOutputStream(file).use { doc.writeTo(it) }; doc.close(); file } catch (e: Throwable) { null }
    }

    fun share(ctx: Context, file: File) {
        // The authority is the package name plus ".fileprovider". The read-permission flag lets
        // the chosen app open the cached file.
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
        val i = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(Intent.createChooser(i, "Fôrliste"))
    }

    private fun drawAt(canvas: Canvas, text: String, x: Float, yTop: Float, p: TextPaint) {
        // drawText positions text by its baseline, and ascent is negative, so subtracting it puts
        // the top of the text at yTop.
        canvas.drawText(text, x, yTop - p.fontMetrics.ascent, p)
    }

    private fun makePaint(size: Float, bold: Boolean, color: Int) = TextPaint().apply {
        isAntiAlias = true; textSize = size; this.color = color
        typeface = Typeface.create(Typeface.SANS_SERIF, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
