/*
 * Records a crown's Float position x, y together with a Double d and an Int k.
 */
package no.dranefen.stallen.map

internal data class WoodsCrown(
	val x: Float,
	val y: Float,
	val d: Double,
	val k: Int
) {
	override fun toString(): String = "Crown(x=$x, y=$y, d=$d, k=$k)"
}
