package no.dranefen.stallen.map

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * A box on the farm map: a barn, a shed, anything with a footprint. Kept in geographic
 * coordinates so it sits on the map at the right place; its [corners] are the footprint in
 * metres ([Pt]s around the centre, turned by [bearing]).
 */
data class FarmBox(
    val id: String,
    val name: String,
    var kind: FarmKind,
    val lat: Double,
    val lon: Double,
    /** The building's size in metres: [length] along its axis, [width] across. */
    var length: Double,
    var width: Double,
    /** Compass direction its length runs, in degrees (0 = north). */
    val bearing: Double,
    /** The height in metres. 0 = not set. */
    var height: Double = 0.0,
    /** How the box is painted on the map. */
    var roof: RoofStyle = RoofStyle.GREY,
    var wall: WallStyle = WallStyle.RED,
    /** The roof's profile — see [RoofProfile]. */
    var profile: RoofProfile = RoofProfile.GABLE,
    /** What the building is. */
    var style: BuildingStyle = BuildingStyle.HOUSE,
    var hasRamp: Boolean = false,
    var hasLeanTo: Boolean = false,
    var hasCarport: Boolean = false,
    var hasTreeWest: Boolean = false,
    /** Whether the name is written over the building. */
    var labelled: Boolean = true,
    var hatched: Boolean = false,
    /** Entrances through the walls. Empty means none is registered yet. */
    var gates: List<Gate> = emptyList(),
    var paddockId: String? = null,
    /** The polygon as drawn, in (lat, lon). With three or more points it is used as the
     *  footprint in [corners] instead of the rectangle. */
    var explicit: List<Pair<Double, Double>>? = null
) {
    /** The footprint's corners, in metres, in order around it. */
    val corners: List<Pt> get() {
        // A drawn polygon with fewer than three points is ignored and the rectangle from length,
        // width and bearing is used instead.
        explicit?.takeIf { it.size >= 3 }?.let { pts ->
            return pts.map { FarmProjection.metres(it.first, it.second) }
        }
        val origin = FarmProjection.metres(lat, lon)
        val theta = bearing * PI / 180
        // Unit vector of the bearing in x-east, y-north metres: bearing 90 gives along = (1, 0).
        val along = Pt(sin(theta), cos(theta))
        val across = Pt(cos(theta), -sin(theta))
        val halfL = length / 2
        val halfW = width / 2
        // Corners go front-right, front-left, back-left, back-right, so [contains] sees a
        // non-crossing ring.
        return listOf(
            Pt(origin.x + along.x * halfL + across.x * halfW, origin.y + along.y * halfL + across.y * halfW),
            Pt(origin.x + along.x * halfL - across.x * halfW, origin.y + along.y * halfL - across.y * halfW),
            Pt(origin.x - along.x * halfL - across.x * halfW, origin.y - along.y * halfL - across.y * halfW),
            Pt(origin.x - along.x * halfL + across.x * halfW, origin.y - along.y * halfL + across.y * halfW)
        )
    }

    val centreMetres: Pt get() = FarmProjection.metres(lat, lon)

    /** Whether a spot in metres lies inside the footprint. */
    fun contains(p: Pt): Boolean {
        val c = corners
        var inside = false
        var j = c.size - 1
        for (i in c.indices) {
            val a = c[i]; val b = c[j]
            // Even-odd ray casting: each edge straddling p.y that lies right of p flips the
            // result. The straddle test guarantees b.y differs from a.y, so the division never is
            // by zero.
            if ((a.y > p.y) != (b.y > p.y) &&
                p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x
            ) inside = !inside
            j = i
        }
        return inside
    }

    companion object {
        /**
         * Fits the smallest rectangle around a drawn polygon, aligned with the polygon's longest
         * edge rather than the compass axes.
         */
        fun fitted(pts: List<Pair<Double, Double>>, id: String, name: String, kind: FarmKind): FarmBox {
            val points = pts.map { FarmProjection.metres(it.first, it.second) }
            // An empty list gives 0/0, NaN, here.
            val cx = points.sumOf { it.x } / points.size
            val cy = points.sumOf { it.y } / points.size
            // Take the longest edge as the axis; the zero-length edge of a closed ring never wins.
            var best = 1.0; var bestLen = 0.0; var bestArg = 0.0
            for (i in points.indices) {
                // The modulo closes the ring, so the last point pairs with the first.
                val a = points[i]; val b = points[(i + 1) % points.size]
                val len = hypot(b.x - a.x, b.y - a.y)
                if (len > bestLen) { bestLen = len; best = b.x - a.x; bestArg = b.y - a.y }
            }
            // The floor on the divisor keeps a polygon whose points all coincide from dividing by
            // zero; its axis then stays (1, 0), from the initial best.
            val dx = best / maxOf(bestLen, 1e-4)
            val dy = bestArg / maxOf(bestLen, 1e-4)
            val ax = Pt(dx, dy)          // along the dominant edge
            // Turning the axis a quarter turn gives the perpendicular; with ax = (0, 1) (north)
            // this is (1, 0), east.
            val ay = Pt(ax.y, -ax.x)     // across it
            var alongMin = Double.MAX_VALUE; var alongMax = -Double.MAX_VALUE
            var acrossMin = Double.MAX_VALUE; var acrossMax = -Double.MAX_VALUE
            for (p in points) {
                val vx = p.x - cx; val vy = p.y - cy
                val a = vx * ax.x + vy * ax.y
                val c = vx * ay.x + vy * ay.y
                alongMin = min(alongMin, a); alongMax = max(alongMax, a)
                acrossMin = min(acrossMin, c); acrossMax = max(acrossMax, c)
            }
            // atan2(x, y) rather than (y, x) gives a compass bearing: 0 when the axis points north
            // (+y), 90 when it points east (+x). Negative results are shifted into 0..360, so an
            // axis of (-1, 0) gives 270.
            val bearing = (atan2(ax.x, ax.y) * 180 / PI).let { if (it < 0) it + 360 else it }
            // The box is centred on the middle of the extents, not on the point average, which
            // leans toward sides with more points. Extents of -3..5 along shift the centre 1 m
            // along the axis.
            val mid = Pt(
                cx + ax.x * (alongMin + alongMax) / 2 + ay.x * (acrossMin + acrossMax) / 2,
                cy + ax.y * (alongMin + alongMax) / 2 + ay.y * (acrossMin + acrossMax) / 2
            )
            val ll = FarmProjection.latLon(mid)
            return FarmBox(
                id = id, name = name, kind = kind, lat = ll.first.toDouble(), lon = ll.second.toDouble(),
                length = alongMax - alongMin, width = acrossMax - acrossMin, bearing = bearing
            )
        }
    }
}
