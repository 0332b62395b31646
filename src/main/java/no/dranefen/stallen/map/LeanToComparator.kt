package no.dranefen.stallen.map

import java.util.Comparator

// Orders offsets by the projected y of the point they map to.
internal class LeanToComparator<T>(
	private val at: Function3<Double, Double, Double, FloatArray>,
	private val hw: Double,
	private val depth: Double
) : Comparator<T> {
		
	/**
	 * Elements must be Numbers; each scales hw + depth along the axis, e.g. hw 2, depth 1, n 0.5
	 * samples along 1.5.
	 */
	override fun compare(v: T, w: T): Int {
		val nv = (v as Number).toDouble()
		// Index 1 of the returned array is the projected y used for ordering.
		val dv = at.invoke(0.0, (hw + depth) * nv, 0.0)[1]
		val nw = (w as Number).toDouble()
		val dw = at.invoke(0.0, (hw + depth) * nw, 0.0)[1]
		
		return compareValues(dv, dw)
	}
}
