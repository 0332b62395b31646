/*
 * Groups endpoints a and b with post, h and gates, and toString prints the label Raw.
 */
package no.dranefen.stallen.map

internal data class SharedEdgesRaw(
	val a: Pt,
	val b: Pt,
	val post: Double,
	val h: Double,
	val gates: List<Gate>
) {
	override fun toString(): String = "Raw(a=$a, b=$b, post=$post, h=$h, gates=$gates)"
}
