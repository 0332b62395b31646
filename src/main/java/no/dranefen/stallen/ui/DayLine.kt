package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * En rad i dag-visningen.
 */
internal data class DayLine(
    val id: String,
    val time: Double,
    val icon: ImageVector,
    val title: String,
    val detail: String?,
    val route: String,
    val done: Boolean,
    val meal: String? = null
)
