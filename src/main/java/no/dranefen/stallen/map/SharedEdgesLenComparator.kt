package no.dranefen.stallen.map

import app.util.ComparisonHelper
import java.util.Comparator

internal class SharedEdgesLenComparator<T> : Comparator<T> {

	/**
	 * Arguments are swapped, so longer shared edges sort first.
	 */
	override fun compare(v: T, w: T): Int =
		ComparisonHelper.compare(FarmArt.sharedEdgesLen(w as SharedEdgesRaw), FarmArt.sharedEdgesLen(v as SharedEdgesRaw))
}
