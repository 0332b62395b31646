/*
 * Rasterises a FarmPlan into a new bitmap through a Proj. flat maps metre points to the screen, up
 * raises a screen point by a height, and depth keys the sorting. render draws layers in a fixed
 * order: grass, paths, then ground pieces by depth with their fences, then all building walls,
 * then all roofs, then signs and paddock name plates. Later layers cover earlier ones. The
 * building drawers share frame, which turns a bearing into along and across unit vectors.
 */
package no.dranefen.stallen.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import kotlin.math.hypot
import kotlin.math.max

/**
 * Paints a [FarmPlan] as an oblique farm plate: ground, paths, paddocks with their fences, arenas,
 * the round pen, buildings as lifted boxes with roofs, signs and names. Everything is drawn back
 * to front by projected depth, so nearer things cover farther ones.
 */
object FarmArt {
    private val grass = Color.rgb(141, 165, 108)

    /**
     * A new Paint is made for every call.
     */
    private fun fill(color: Int) = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL; this.color = color }
    private fun line(width: Float, color: Int) = Paint().apply {
        isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = width; strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND; this.color = color
    }

    /**
     * The path closes back to the first point.
     */
    private fun polygon(points: List<FloatArray>): Path = Path().apply {
        points.forEachIndexed { i, f -> if (i == 0) moveTo(f[0], f[1]) else lineTo(f[0], f[1]) }
        close()
    }

    /** A point of a building's frame: [across] and [along] metres from its centre, lifted [depth] metres. */
    fun buildingAt(ctr: Pt, ax: Pt, cx: Pt, p: Proj, across: Double, along: Double, depth: Double): FloatArray =
        p.up(p.flat(Pt(ctr.x + cx.x * across + ax.x * along, ctr.y + cx.y * across + ax.y * along)), depth)

    /** The length in metres of a fence run. */
    internal fun sharedEdgesLen(raw: SharedEdgesRaw): Double = hypot(raw.b.x - raw.a.x, raw.b.y - raw.a.y)

    /**
     * Returns a fresh w×h bitmap owned by the caller; nothing is cached between calls.
     */
    fun render(
        context: Context,
        w: Int,
        h: Int,
        p: Proj,
        plan: FarmPlan,
        style: String,
        horsesByPaddock: Map<String, List<String>>,
        zoom: Float = 1f,
        selected: String? = null,
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val cv = Canvas(bitmap)
        cv.drawColor(grass)
        // Sizes of marks follow the projection's scale, shrunk a little as the user zooms in.
        val f = (p.pxPerM * 3.2f / max(1f, zoom / 2f)).coerceIn(6f, 90f)

        // Paths are drawn first and unsorted, so everything else covers them. A path with fewer
        // than two points is skipped.
        for (path in plan.paths) {
            val pts = path.metres.map { p.flat(it) }
            if (pts.size < 2) continue
            val colour = when (path.surface) {
                Surface.ASFALT -> Color.rgb(92, 92, 96)
                Surface.GRESS -> Color.rgb(120, 150, 90)
                Surface.BETONG -> Color.rgb(170, 168, 160)
                Surface.GRUS -> Color.rgb(196, 178, 140)
            }
            val shape = Path().apply {
                pts.forEachIndexed { i, q -> if (i == 0) moveTo(q[0], q[1]) else lineTo(q[0], q[1]) }
                // LINE paths stay open and every other shape is closed; AREA shapes are filled and
                // the rest stroked at their width. Example: a 3 m path at 4 px/m becomes a 12 px
                // stroke.
                if (path.shape != PathShape.LINE) close()
            }
            if (path.shape == PathShape.AREA) cv.drawPath(shape, fill(colour))
            else cv.drawPath(shape, line((path.width * p.pxPerM).toFloat(), colour))
        }

        // Ground pieces, farthest first.
        val ground = (plan.paddocks + plan.arenas + listOfNotNull(plan.roundPen))
            .map { p.depth(it.centreMetres) to it }
            .sortedWith(RenderComparator())
        for ((_, box) in ground) {
            val outline = polygon(box.corners.map { p.flat(it) })
            when (box.kind) {
                FarmKind.ARENA -> cv.drawPath(outline, fill(Color.rgb(214, 196, 160)))
                // The pen is drawn as an ellipse whose radius is half its length, with the
                // vertical radius scaled by squash. Example: length 20 m at 5 px/m gives r = 50
                // px, and squash 0.5 gives a 100×50 px oval.
                FarmKind.ROUND_PEN -> {
                    val c = p.flat(box.centreMetres)
                    val r = (box.length / 2 * p.pxPerM).toFloat()
                    cv.drawOval(c[0] - r, c[1] - r * p.squash, c[0] + r, c[1] + r * p.squash, fill(Color.rgb(214, 196, 160)))
                }
                FarmKind.FOREST -> cv.drawPath(outline, fill(Color.rgb(74, 104, 62)))
                else -> {
                    // The selected paddock gets a lighter green.
                    val picked = box.id == selected
                    cv.drawPath(outline, fill(if (picked) Color.rgb(178, 196, 120) else Color.rgb(156, 180, 112)))
                    // The hatching stroke is 8% of the mark size f.
                    if (box.hatched) cv.drawPath(outline, line(f * 0.08f, Color.argb(60, 40, 50, 30)))
                }
            }
            // Every ground piece except the round pen gets a fence, forests included.
            if (box.kind != FarmKind.ROUND_PEN) fence(cv, box, p, f)
        }

        // Buildings, farthest first; each draws its walls and then its roof.
        val buildings = plan.buildings.map { p.depth(it.centreMetres) to it }
            .sortedWith(RenderComparator())
        // All walls are painted in one pass before any roof, and both passes keep the same depth
        // order.
        for ((_, box) in buildings) drawBase(cv, box, p)
        for ((_, box) in buildings) drawOverlay(cv, box, p)

        for (sign in plan.signs) FarmSigns.post(cv, sign.kind, sign.at, p, f)
        // Paddock names with the horses standing there.
        for (box in plan.paddocks) {
            // Horses are looked up by paddockId, falling back to the paddock's name.
            val horses = horsesByPaddock[box.paddockId ?: box.name].orEmpty()
            val label = if (horses.isEmpty()) box.name else "${box.name}: ${horses.joinToString(", ")}"
            // A paddock with a blank name and no horses gets no plate.
            if (label.isNotBlank()) FarmSigns.namePlate(cv, label, box.centreMetres, p, f)
        }
        return bitmap
    }

    /** Fence posts and rails around a paddock or arena, longest runs first. */
    private fun fence(cv: Canvas, box: FarmBox, p: Proj, f: Float) {
        val c = box.corners
        // There is one run per edge, from corner i to the next, wrapping back to the first; each
        // run keeps only the gates placed on that edge.
        val runs = c.indices.map { i -> SharedEdgesRaw(c[i], c[(i + 1) % c.size], 2.5, 1.2, box.gates.filter { it.edge == i }) }
            .sortedWith(SharedEdgesLenComparator())
        // The rail is at least 1 px wide at any scale.
        val rail = line(max(1f, f * 0.05f), Color.rgb(240, 236, 226))
        for (run in runs) {
            val len = sharedEdgesLen(run)
            // Zero-length edges are skipped, which also avoids dividing by len below.
            if (len <= 0.0) continue
            // Post positions along the run as fractions, with the gates' openings left out.
            val posts = ((0..(len / run.post).toInt()).map { (it * run.post / len) to run } + (1.0 to run)).distinct()
                .filter { (t, r) -> r.gates.none { g -> kotlin.math.abs(t - g.at) * len < g.width / 2 } }
                .sortedWith(SharedEdgesSortComparator())
            // Gives the point a fraction t along the run, lifted to the run's height h.
            val top = { t: Double -> p.up(p.flat(Pt(run.a.x + (run.b.x - run.a.x) * t, run.a.y + (run.b.y - run.a.y) * t)), run.h) }
            for (i in 1 until posts.size) {
                val a = top(posts[i - 1].first); val b = top(posts[i].first)
                // A rail joins only neighbours at most one spacing apart, with 1% slack. The 0.25
                // to 0.75 gap left by a gate is 5 m, so the opening stays bare.
                if ((posts[i].first - posts[i - 1].first) * len <= run.post * 1.01) cv.drawLine(a[0], a[1], b[0], b[1], rail)
            }
        }
    }

    private fun wallColour(w: WallStyle) = when (w) {
        WallStyle.RED -> Color.rgb(158, 52, 40)
        WallStyle.WHITE -> Color.rgb(236, 232, 222)
        WallStyle.GREY -> Color.rgb(140, 140, 136)
        WallStyle.BROWN -> Color.rgb(112, 78, 52)
    }

    private fun roofColour(r: RoofStyle) = when (r) {
        RoofStyle.LIGHT_STEEL -> Color.rgb(190, 194, 198)
        RoofStyle.DARK_SLATE -> Color.rgb(62, 66, 72)
        RoofStyle.RED -> Color.rgb(150, 58, 44)
        RoofStyle.GREY -> Color.rgb(110, 112, 114)
    }

    /** The building's frame: its centre, the unit vector along its length and the one across it. */
    private fun frame(box: FarmBox): Triple<Pt, Pt, Pt> {
        // Degrees become radians. Bearing 0 gives along (0, 1) and across (1, 0); bearing 90 gives
        // along (1, 0) and across about (0, -1).
        val theta = box.bearing * Math.PI / 180
        return Triple(box.centreMetres, Pt(kotlin.math.sin(theta), kotlin.math.cos(theta)), Pt(kotlin.math.cos(theta), -kotlin.math.sin(theta)))
    }

    /** The walls of a building, farthest face first. */
    fun drawBase(cv: Canvas, box: FarmBox, p: Proj) {
        val (ctr, ax, cx) = frame(box)
        val at = BuildingAtRef2(ctr, ax, cx, p)
        val hl = box.length / 2; val hw = box.width / 2
        // The four corners go round the footprint at half the width across and half the length
        // along.
        val corners = listOf(hw to hl, -hw to hl, -hw to -hl, hw to -hl)
        val faces = corners.indices.map { i ->
            val (u0, v0) = corners[i]; val (u1, v1) = corners[(i + 1) % 4]
            // Each face is keyed by the screen y of its ground-level midpoint, then ordered by
            // BuildingDepthComparator.
            BuildingFace(u0, v0, u1, v1, at.invoke((u0 + u1) / 2, (v0 + v1) / 2, 0.0)[1])
        }.sortedWith(BuildingDepthComparator())
        val wall = wallColour(box.wall)
        faces.forEachIndexed { i, face ->
            val shade = if (i % 2 == 0) wall else Color.rgb(Color.red(wall) * 4 / 5, Color.green(wall) * 4 / 5, Color.blue(wall) * 4 / 5)
            cv.drawPath(
                polygon(listOf(
                    at.invoke(face.u0, face.v0, 0.0), at.invoke(face.u1, face.v1, 0.0),
                    at.invoke(face.u1, face.v1, box.height), at.invoke(face.u0, face.v0, box.height),
                )),
                fill(shade),
            )
        }
    }

    /** The roof of a building, with its name written on it when it is labelled. */
    fun drawOverlay(cv: Canvas, box: FarmBox, p: Proj) {
        val (ctr, ax, cx) = frame(box)
        val at = BuildingAtRef2(ctr, ax, cx, p)
        val hl = box.length / 2; val hw = box.width / 2
        // A gable rises a third of the width above the eaves along the ridge; a hall is flatter.
        val rise = when (box.profile) {
            // Example: a 10 m wide building rises 1.2 m as a hall, 4 m as a mansard and 3.3 m as a
            // gable.
            RoofProfile.HALL -> box.width * 0.12
            RoofProfile.MANSARD -> box.width * 0.4
            RoofProfile.GABLE -> box.width * 0.33
        }
        val roof = roofColour(box.roof)
        val top = box.height + rise
        // The two roof planes, the farther first.
        val planes = listOf(hw, -hw).sortedBy { at.invoke(it, 0.0, box.height)[1] }
        for (side in planes) {
            cv.drawPath(
                polygon(listOf(at.invoke(side, hl, box.height), at.invoke(0.0, hl, top), at.invoke(0.0, -hl, top), at.invoke(side, -hl, box.height))),
                fill(if (side > 0) roof else Color.rgb(Color.red(roof) * 5 / 6, Color.green(roof) * 5 / 6, Color.blue(roof) * 5 / 6)),
            )
        }
        // The roof name is sized from the projection alone, without render's zoom shrink, within
        // the same 6 to 90 clamp.
        if (box.labelled && box.name.isNotBlank()) FarmSigns.roofName(cv, box.name, box, p, (p.pxPerM * 3.2f).coerceIn(6f, 90f))
    }
}
