/*
 * Turns shared farm features, each carrying a JSON geometry string, into one FarmPlan of
 * renderable parts. from parses each geometry with geomPoints, then routes the feature by kind:
 * signs keep their first point, tracks become paths, and the other kinds become fitted FarmBox
 * objects once they have at least three points. A near-circular outline becomes the round pen,
 * buildings and arenas take looks from Appearance, and the rest become paddocks. Every point goes
 * through FarmProjection, so results depend on its origin at call time.
 */
package no.dranefen.stallen.map

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sqrt
import no.dranefen.stallen.FarmFeature

/**
 * One farm as renderable parts: building boxes, arenas, an optional round
 * pen, paddocks, paths and signs.
 */
data class FarmPlan(
    val buildings: List<FarmBox> = emptyList(),
    val arenas: List<FarmBox> = emptyList(),
    val roundPen: FarmBox? = null,
    val paddocks: List<FarmBox> = emptyList(),
    val paths: List<FarmPath> = emptyList(),
    val signs: List<FarmSign> = emptyList(),
    val isEmpty: Boolean = true,
) {
    /**
     * Rebuilt on each read in this order; the round pen adds at most one box.
     */
    val allBoxes: List<FarmBox> get() = buildings + arenas + listOfNotNull(roundPen) + paddocks

    companion object {
        /** How round a boundary is: spread of vertex radii around the centroid
         *  divided by the mean radius — a circle-traced pen scores near 0. */
        private fun circularity(points: List<Pair<Double, Double>>): Double {
            // Points are converted to metres first, so that degrees of latitude and longitude are
            // weighed alike.
            val pts = points.map { FarmProjection.metres(it.first, it.second) }
            // The centre is the plain mean of the vertices, not an area centroid.
            val cx = pts.sumOf { it.x } / pts.size
            val cy = pts.sumOf { it.y } / pts.size
            val rs = pts.map { hypot(it.x - cx, it.y - cy) }
            val mean = rs.average()
            // If every point coincides, the score is 1.0, so the outline never passes the
            // round-pen test. For example, a ring traced at exactly 10 m scores 0, while radii
            // alternating between 9 and 11 m give a spread of 1 and a score of 0.1, above the 0.08
            // cut used in from.
            if (mean <= 1e-4) return 1.0
            val variance = rs.sumOf { (it - mean) * (it - mean) } / rs.size
            return sqrt(variance) / mean
        }

        /** Parse a geom JSON array of [lat, lon] pairs — tolerant,
         *  invalid geoms yield no points instead of crashing. */
        private fun geomPoints(geom: String): List<Pair<Double, Double>> =
            try {
                // A top level that is not an array throws here and is turned into an empty list
                // below.
                val line = Json.parseToJsonElement(geom) as JsonArray
                line.mapNotNull { coord ->
                    val pair = coord as? JsonArray
                    // Bad entries are skipped one at a time, so a single malformed coordinate does
                    // not drop the whole geometry; numbers written as strings also parse.
                    if (pair != null && pair.size == 2) {
                        val lat = (pair[0] as? JsonPrimitive)?.content?.toDoubleOrNull()
                        val lon = (pair[1] as? JsonPrimitive)?.content?.toDoubleOrNull()
                        if (lat != null && lon != null) lat to lon else null
                    } else null
                }
            } catch (e: Throwable) {
                emptyList()
            }

        /**
         * Convert the shared farm's features into renderable boxes. [style]
         * is the farm style the builds were laid in — it picks the matching
         * cosmetic profiles.
         */
        fun from(features: List<FarmFeature>?, style: String = ""): FarmPlan {
            // Null and empty input both give the default plan, whose isEmpty is true.
            if (features.isNullOrEmpty()) return FarmPlan()
            val buildings = mutableListOf<FarmBox>()
            val arenas = mutableListOf<FarmBox>()
            var round: FarmBox? = null
            val paddocks = mutableListOf<FarmBox>()
            val paths = mutableListOf<FarmPath>()
            val signs = mutableListOf<FarmSign>()
            features.forEach { f ->
                val pts = geomPoints(f.geom)
                // Signs need one point and everything else needs two at this stage, which is
                // enough for a track.
                val needed = if (f.kind.startsWith("sign_")) 1 else 2
                if (pts.size < needed) return@forEach
                // Signs need only their first point.
                if (f.kind.startsWith("sign_")) {
                    signs += FarmSign(SignKind.from(f.kind.removePrefix("sign_")),
                        FarmProjection.metres(pts[0].first, pts[0].second))
                    return@forEach
                }
                // Tracks become paths instead of fitted boxes.
                if (f.kind == "track") {
                    // Surface is matched by enum name ignoring case and falls back to GRUS. closed
                    // is used as an index into PathShape, and an index out of range gives LINE.
                    paths += FarmPath(f.id, f.name, pts,
                        width = 4.0,
                        surface = Surface.entries.firstOrNull { it.name.equals(f.surface ?: "", true) }
                            ?: Surface.GRUS,
                        note = f.note ?: "",
                        shape = PathShape.entries.getOrElse(f.closed) { PathShape.LINE })
                    return@forEach
                }
                if (pts.size < 3) return@forEach
                // Unknown kinds fall back to PADDOCK; "track" never reaches this point.
                val kind = when (f.kind) {
                    "building" -> FarmKind.BUILDING
                    "field" -> FarmKind.FIELD
                    "track" -> FarmKind.TRACK
                    "arena" -> FarmKind.ARENA
                    "roundPen" -> FarmKind.ROUND_PEN
                    "forest" -> FarmKind.FOREST
                    else -> FarmKind.PADDOCK
                }
                val box = FarmBox.fitted(pts, f.id, f.name, kind)
                when {
                    // a round ring renders as its circle, not its fitted square
                    pts.size >= 6 && circularity(pts) < 0.08 && f.kind != "building" -> {
                        box.kind = FarmKind.ROUND_PEN
                        // Equal sides let the box draw as a circle.
                        box.width = box.length
                        round = box
                    }
                    f.kind == "building" -> {
                        // Looks are picked per feature id.
                        val look = Appearance.look(f.id, max(box.length, box.width), style)
                        box.roof = look.roof
                        box.wall = look.wall
                        box.profile = look.profile
                        box.style = look.style
                        // A height given on the feature overrides the height from the look.
                        box.height = f.height_m?.toDouble() ?: look.height
                        box.hasRamp = look.ramp
                        box.hasLeanTo = look.leanTo
                        box.hasCarport = look.carport
                        box.hasTreeWest = look.treeWest
                        box.labelled = look.labelled
                        buildings += box
                    }
                    f.kind == "arena" -> {
                        // Keeps the traced outline next to the fitted box.
                        box.explicit = pts
                        box.gates = Appearance.look(f.id, box.length, style).gates
                        arenas += box
                    }
                    else -> {
                        box.explicit = pts
                        // Falls back to the feature name when no paddock id is given.
                        box.paddockId = f.paddock_id ?: f.name
                        box.hatched = f.id in Appearance.hatchedIds
                        paddocks += box
                    }
                }
            }
            // Arenas, the round pen and signs are not counted, so a plan holding only those is
            // still marked empty.
            return FarmPlan(buildings, arenas, round, paddocks, paths, signs,
                isEmpty = buildings.isEmpty() && paddocks.isEmpty() && paths.isEmpty())
        }
    }
}
