/*
 * Each invoke call reuses the stored ctr, ax, cx and p, and the caller supplies only across, along
 * and depth.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef7(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
