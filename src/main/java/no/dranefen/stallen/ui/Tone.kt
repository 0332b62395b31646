package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.Color

/**
 * Three shades of one color; private, so visible only within this file.
 */
private data class Tone(val light: Color, val mid: Color, val dark: Color)
