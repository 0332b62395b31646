/*
 * Adapts FarmArt.buildingAt to Function3 by holding its first four arguments as constructor
 * fields.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef6(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
