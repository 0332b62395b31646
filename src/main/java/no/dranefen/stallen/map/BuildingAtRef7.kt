package no.dranefen.stallen.map

import functions.TernaryFunction

/**
 * Holds a fixed building frame; only across, along and depth vary between calls.
 */
internal class BuildingAtRef7(
	private val ctr: Pt,
	private val ax: Pt,
	private val cx: Pt,
	private val p: Proj
) : TernaryFunction<Double, Double, Double, FloatArray> {
	override fun invoke(across: Double, along: Double, depth: Double): FloatArray =
		FarmArt.buildingAt(ctr, ax, cx, p, across, along, depth)
}
