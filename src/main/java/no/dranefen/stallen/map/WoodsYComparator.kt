package no.dranefen.stallen.map

import app.util.ComparisonHelper
import java.util.Comparator

internal class WoodsYComparator<T> : Comparator<T> {
	/**
	 * Sorts crowns by ascending y, presumably so lower crowns draw last.
	 */
	override fun compare(v: T, w: T): Int =
		ComparisonHelper.compare((v as WoodsCrown).y, (w as WoodsCrown).y)
}
