/*
 * Exposes FarmArt.buildingAt as a three-argument function, with ctr, ax, cx and p held fixed.
 */
package no.dranefen.stallen.map


internal class BuildingAtRef10(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : Function3<Double, Double, Double, FloatArray> {

	/**
	 * Argument order matches buildingAt's last three parameters.
	 */
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
