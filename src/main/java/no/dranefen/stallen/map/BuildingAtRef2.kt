/*
 * Captures ctr, ax, cx and p once, giving a Function3 that passes them plus its arguments to
 * FarmArt.buildingAt.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef2(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
