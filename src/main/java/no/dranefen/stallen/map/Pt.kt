package no.dranefen.stallen.map

/** A point on the farm's local ground plane, in metres: [x] east, [y] north of the origin. */
data class Pt(val x: Double, val y: Double)
