/*
 * Maps ground metres to screen pixels: flat rotates a point by rotDeg, scales it by pxPerM, flips
 * y and squashes it by squash around the origin, and unflat inverts those steps. lift turns a
 * height into upward pixels, which up subtracts from a projected y, and depth is the projected y.
 */
package no.dranefen.stallen.map

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Oblique map projection from ground metres to screen pixels; depth is the projected screen y. */
data class Proj(val pxPerM: Float, val rotDeg: Float = -18f, val squash: Float = 0.66f,
                val liftScale: Float = 0.85f, val originX: Float = 0f, val originY: Float = 0f) {
    fun depth(p: Pt): Float = flat(p)[1]
    fun flat(p: Pt): FloatArray {
        val g = rotDeg * PI / 180.0
        val wx = p.x * cos(g) - p.y * sin(g)
        val wy = p.x * sin(g) + p.y * cos(g)
        return floatArrayOf(originX + (wx * pxPerM).toFloat(), originY - (wy * pxPerM * squash).toFloat())
    }
    fun lift(d: Double): Float = (d * pxPerM * liftScale).toFloat()
    fun unflat(x: Float, y: Float): Pt {
        val g = rotDeg * PI / 180.0
        val wx = ((x - originX) / pxPerM).toDouble()
        val wy = ((originY - y) / (pxPerM * squash)).toDouble()
        return Pt(wx * cos(g) + wy * sin(g), -wx * sin(g) + wy * cos(g))
    }
    fun up(p: FloatArray, d: Double) = floatArrayOf(p[0], p[1] - lift(d))
}
