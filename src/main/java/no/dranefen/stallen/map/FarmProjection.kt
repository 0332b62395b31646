package no.dranefen.stallen.map

import kotlin.math.PI
import kotlin.math.cos

/**
 * WGS84 ↔ a local metre plane around the farm origin, using a plain
 * equirectangular approximation.
 */
object FarmProjection {
    /**
     * Both projections read the origin on every call, so changing it moves every point computed
     * afterwards.
     */
    var originLat = 59.19260
    var originLon = 9.52620
    private const val M_PER_DEG_LAT = 111_320.0
    /**
     * Longitude degrees shrink by cos(lat); at 60° one degree is about 55,660 m instead of 111,320
     * m.
     */
    private val mPerDegLon get() = M_PER_DEG_LAT * cos(originLat * PI / 180.0)

    fun latLon(p: Pt): Pair<Double, Double> =
        (originLat + p.y / M_PER_DEG_LAT) to (originLon + p.x / mPerDegLon)

    fun metres(lat: Double, lon: Double): Pt =
        Pt((lon - originLon) * mPerDegLon, (lat - originLat) * M_PER_DEG_LAT)
}
