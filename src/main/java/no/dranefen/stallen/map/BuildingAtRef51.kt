/*
 * Packages four fixed inputs as a Function3 that can go wherever one is expected, such as
 * LeanToComparator.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef51(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {
	/**
	 * Forwards across, along and depth in the same order and returns buildingAt's array as is.
	 */
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
