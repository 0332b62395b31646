package no.dranefen.stallen.map

/** An opening in the boundary: edge index, position along that edge and width. */
data class Gate(val edge: Int, val at: Double, val width: Double)
