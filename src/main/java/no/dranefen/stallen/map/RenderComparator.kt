/*
 * Sorts Pairs in ascending order of their Float first component, and the second component never
 * affects the result.
 */
package no.dranefen.stallen.map

import java.util.Comparator

internal class RenderComparator<T> : Comparator<T> {

	@Suppress("UNCHECKED_CAST")
	override fun compare(v: T, w: T): Int =
		compareValues((v as Pair<Float, *>).first, (w as Pair<Float, *>).first)
}
