/*
 * Holds one item's id, icon, title, detail text and done flag as an immutable value.
 */
package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.vector.ImageVector

internal data class StartItem(
    val id: String,
    val icon: ImageVector,
    val title: String,
    val detail: String,
    val done: Boolean,
)
