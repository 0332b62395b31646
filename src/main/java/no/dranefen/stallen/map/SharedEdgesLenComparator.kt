/*
 * Orders SharedEdgesRaw entries by FarmArt.sharedEdgesLen in descending order, because w is
 * compared before v.
 */
package no.dranefen.stallen.map

import java.util.Comparator

internal class SharedEdgesLenComparator<T> : Comparator<T> {

	override fun compare(v: T, w: T): Int =
		compareValues(FarmArt.sharedEdgesLen(w as SharedEdgesRaw), FarmArt.sharedEdgesLen(v as SharedEdgesRaw))
}
