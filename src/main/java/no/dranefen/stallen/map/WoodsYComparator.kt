/*
 * Sorts WoodsCrown entries by ascending y, so smaller y values come first.
 */
package no.dranefen.stallen.map

import java.util.Comparator

internal class WoodsYComparator<T> : Comparator<T> {
	override fun compare(v: T, w: T): Int =
		compareValues((v as WoodsCrown).y, (w as WoodsCrown).y)
}
