package no.dranefen.stallen.map

/** A sign placed on the farm at one point. */
data class FarmSign(val kind: SignKind, val at: Pt)
