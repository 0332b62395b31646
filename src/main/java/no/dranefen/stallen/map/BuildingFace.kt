/*
 * Two u,v point pairs plus a Float depth, printed with a shorter Face label.
 */
package no.dranefen.stallen.map

internal data class BuildingFace(
	val u0: Double,
	val v0: Double,
	val u1: Double,
	val v1: Double,
	val depth: Float
) {
	override fun toString(): String = "Face(u0=$u0, v0=$v0, u1=$u1, v1=$v1, depth=$depth)"
}
