package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.Color

/** One entry in a legend. */
internal data class LegendMark(
    val label: String,
    val band: Boolean,
    val color: Color,
)
