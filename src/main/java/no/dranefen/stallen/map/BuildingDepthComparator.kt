/*
 * Orders BuildingFace values by ascending depth, and any other element type throws
 * ClassCastException.
 */
package no.dranefen.stallen.map

import java.util.Comparator

internal class BuildingDepthComparator<T> : Comparator<T> {

	override fun compare(v: T, w: T): Int =
		compareValues((v as BuildingFace).depth, (w as BuildingFace).depth)
}
