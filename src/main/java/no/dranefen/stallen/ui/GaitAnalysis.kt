package no.dranefen.stallen.ui

import kotlin.math.ceil
import no.dranefen.stallen.RideTrack

/** Gangartsanalyse av et ritt: tid og strekning per gangart. */
class GaitAnalysis(
    val stats: Map<Gait, GaitStat>,
    /** Gangart per rutepunkt, eller null. */
    val route: List<Gait>?,
) {
    operator fun get(g: Gait): GaitStat = stats[g] ?: GaitStat()

    /** Minst 30 s i bevegelse. */
    val hasData: Boolean get() = movingSec >= 30.0

    /** Sekunder totalt i bevegelse. */
    val movingSec: Double get() = Gait.moving.sumOf { get(it).sec }

    /** Andel (0..1) av tiden i bevegelse. */
    fun share(g: Gait): Double = if (movingSec > 0.0) get(g).sec / movingSec else 0.0

    companion object {
        /**
         * Klassifiserer gangart per sample. Ved taette samplinger overtar korte
         * avvik (under 5 s) gangarten foran.
         */
        fun classify(sp: DoubleArray, t: List<Double>): List<Gait> {
            val n = minOf(sp.size, t.size)
            if (n < 2) return List(n) { Gait.STILLE }
            val g = MutableList(n) { Gait.of(sp[it]) }
            if (isDense(t.take(n))) {
                var i = 1
                while (i < n) {
                    var j = i
                    // Extend j to the end of the run of equal gaits starting at i.
                    while (j + 1 < n && g[j + 1] == g[i]) j++
                    if (g[i] != g[i - 1] && t[j] - t[i - 1] < 5.0) for (k in i..j) g[k] = g[i - 1]
                    i = j + 1
                }
            }
            // Index 0 has no preceding interval, so it takes the class of the first real step; n
            // >= 2 here so g[1] exists.
            g[0] = g[1]
            return g
        }

        /** Taett sampling: medianen av de positive tidsgapene er hoyst 3 s. */
        fun isDense(t: List<Double>): Boolean {
            // Zero and negative gaps (duplicate or out-of-order timestamps) are ignored; the upper
            // median is taken for even counts.
            val gaps = t.zipWithNext { a, b -> b - a }.filter { it > 0 }.sorted()
            return gaps.isNotEmpty() && gaps[gaps.size / 2] <= 3.0
        }

        /**
         * Hastighet (m/s) per sample: direkte maalt verdi ved gap pa hoyst 3 s,
         * ellers strekning/tid. Ved taette samplinger glattes med median over 5 punkter.
         */
        fun speeds(t: List<Double>, d: List<Double>, directMS: List<Double>?): DoubleArray {
            val n = minOf(t.size, d.size)
            if (n < 2) return DoubleArray(n)
            val raw = DoubleArray(n)
            for (i in 1 until n) {
                val dt = t[i] - t[i - 1]
                // Distance decreases are clamped to zero so speed is never negative.
                val dd = maxOf(0.0, d[i] - d[i - 1])
                // A non-increasing timestamp repeats the previous speed instead of dividing by
                // zero or a negative time.
                raw[i] = if (dt <= 0) raw[i - 1]
                else if (dt > 3.0) dd / dt
                else directMS?.getOrNull(i)?.takeIf { it.isFinite() && it >= 0 } ?: (dd / dt)
            }
            // The first sample has no interval and copies the second.
            raw[0] = raw[1]
            if (!isDense(t.take(n)) || n < 5) return raw
            val out = DoubleArray(n)
            val w = 2
            for (i in 0 until n) {
                val lo = maxOf(0, i - w); val hi = minOf(n - 1, i + w)
                // Window of up to 5 points, narrower at the ends; e.g. [1, 9, 2, 3, 2] gives 2 at
                // the centre.
                out[i] = raw.copyOfRange(lo, hi + 1).sorted().let { it[it.size / 2] }
            }
            return out
        }

        /** Summerer tid og meter per gangart. */
        fun stats(t: List<Double>, sp: DoubleArray, g: List<Gait>): Map<Gait, GaitStat> {
            val sec = DoubleArray(4)
            val m = DoubleArray(4)
            val n = minOf(t.size, sp.size, g.size)
            for (i in 1 until n) {
                val dt = maxOf(0.0, t[i] - t[i - 1])
                // Each interval is credited to the gait of its ending sample; code must be 0..3 to
                // fit the arrays.
                sec[g[i].code] += dt
                m[g[i].code] += maxOf(0.0, sp[i]) * dt
            }
            return Gait.entries.associateWith { GaitStat(sec[it.code], m[it.code]) }
        }

        /** Sammenhengende gangart-segmenter (gangart, start, slutt). */
        fun segments(g: List<Gait>): List<Triple<Gait, Int, Int>> {
            val n = g.size
            if (n < 2) return emptyList()
            val out = ArrayList<Triple<Gait, Int, Int>>()
            // Segments start from g[1] because g[0] was copied from it in classify; a segment's
            // start is the sample before its first interval.
            var cur = g[1]; var s = 0
            for (i in 2 until n) {
                if (g[i] != cur) {
                    out.add(Triple(cur, s, i - 1))
                    cur = g[i]; s = i - 1
                }
            }
            out.add(Triple(cur, s, n - 1)); return out
        }

        /**
         * Bygger fra et lagret ritt: lagrede gangarter og statistikk, ellers
         * klassifisering fra hastigheten.
         */
        fun from(track: RideTrack): GaitAnalysis? {
            val n = track.route.size
            val route = track.samples.gait?.let { pose ->
                pose.mapNotNull { it.digitToIntOrNull()?.let { Gait.ofCode(it) } }.takeIf { it.size == n }
            }
            var stats = track.samples.gaits?.mapNotNull { (code, v) ->
                val g = code.toIntOrNull()?.let { Gait.ofCode(it) } ?: return@mapNotNull null
                if (v.size < 2) return@mapNotNull null
                g to GaitStat(v[0], v[1])
            }?.toMap().orEmpty()
            // Stored data is used only when both the stats and the per-point route are present.
            if (GaitAnalysis(stats, route).hasData && route != null)
                return GaitAnalysis(stats, route)
            // Fallback: klassifiser fra hastigheten.
            val pt = track.samples.pts
            if (pt.size >= 3) {
                val td = pt.map { it.getOrNull(0) ?: 0.0 }
                val dd = pt.map { it.getOrNull(1) ?: 0.0 }
                val directMS = pt.map { (it.getOrNull(2) ?: Double.NaN) / 3.6 }
                val sp = speeds(td, dd, directMS)
                val cls = classify(sp, td)
                // Stored stats are kept if they already have enough moving time; only the route is
                // filled.
                if (!GaitAnalysis(stats, route).hasData) stats = stats(td, sp, cls)
                // Fordel klassifiseringen jevnt over rutepunktene.
                val filled = if (route == null && n > 1) List(n) { i ->
                    cls[minOf(cls.size - 1, maxOf(1, ceil(i.toDouble() / (n - 1) * (cls.size - 1)).toInt()))]
                } else route
                return GaitAnalysis(stats, filled)
                    .takeIf { it.hasData }
            }
            return GaitAnalysis(stats, route).takeIf { it.hasData }
        }
    }
}
