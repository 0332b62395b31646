package no.dranefen.stallen.map

/** A pathway/track laid as a ribbon of a given [width] (metres). Points are
 *  WGS84 (lat, lon). */
data class FarmPath(
    val id: String,
    val name: String,
    val points: List<Pair<Double, Double>>,
    val width: Double = 3.5,
    val surface: Surface = Surface.GRUS,
    val note: String = "",
    val shape: PathShape = PathShape.LINE,
) {
    /** The centreline as metres in the projection frame. */
    val metres: List<Pt> get() = points.map { FarmProjection.metres(it.first, it.second) }
}
