/*
 * Sorts Pairs in ascending order of their Double first value, and the second part never affects
 * the result.
 */
package no.dranefen.stallen.map

import java.util.Comparator

internal class SharedEdgesSortComparator<T> : Comparator<T> {

	@Suppress("UNCHECKED_CAST")
	override fun compare(v: T, w: T): Int =
		compareValues((v as Pair<Double, *>).first, (w as Pair<Double, *>).first)
}
