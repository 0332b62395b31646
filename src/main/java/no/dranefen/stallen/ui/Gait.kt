/*
 * Maps a speed to one of four gaits, each carrying a code, display label and color, and looks
 * gaits up by code.
 */
package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.Color

enum class Gait(val code: Int, val label: String, val color: Color) {
    STILLE(0, "Stille", Color(0xFF8F8C87)),
    SKRITT(1, "Skritt", Color(0xFF3E7CB1)),
    TRAV(2, "Trav", Color(0xFFE0A21E)),
    GALOPP(3, "Galopp", Color(0xFFB3322B));

    companion object {
        private const val HALT = 0.5555555555555556
        private const val WALK = 2.2222222222222223
        private const val TROT = 4.166666666666667

        val moving: List<Gait> = listOf(SKRITT, TRAV, GALOPP)

        /**
         * Each threshold is an exclusive upper bound, so 2.0 gives SKRITT, and a NaN or infinite
         * speed gives STILLE.
         */
        fun of(speed: Double): Gait = when {
            !speed.isFinite() -> STILLE
            speed < HALT    -> STILLE
            speed < WALK    -> SKRITT
            speed < TROT    -> TRAV
            else            -> GALOPP
        }

        /**
         * An unknown code returns null.
         */
        fun ofCode(code: Int): Gait? = entries.firstOrNull { it.code == code }
    }
}
