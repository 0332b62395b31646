package no.dranefen.stallen

import androidx.compose.ui.graphics.Color

/**
 * Fargepalett for én temastil, i lys eller mørk variant.
 */
data class Palette(
    val paper: Color, val card: Color, val ink: Color,
    val navy: Color, val leather: Color, val tan: Color, val forest: Color,
    val signal: Color, val alarm: Color,
)
