/*
 * Fixes ctr, ax, cx and p at construction, and invoke adds the three Double arguments and
 * delegates.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef9(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
