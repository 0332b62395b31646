package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.Color

/**
 * Three shades of one color; internal, so EquipeView.kt can use it.
 */
internal data class Tone(val light: Color, val mid: Color, val dark: Color)
