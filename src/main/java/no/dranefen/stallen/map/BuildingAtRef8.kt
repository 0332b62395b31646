/*
 * A wrapper that presents FarmArt.buildingAt as a Function3 over across, along and depth.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef8(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	/**
	 * The fields are vals, so repeated calls pass the same four references.
	 */
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
