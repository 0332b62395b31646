/*
 * Supplies an optional composition-wide color that is null unless an ancestor provides one.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.compositionLocalOf

val LocalAdminTint =
    compositionLocalOf<androidx.compose.ui.graphics.Color?> { null }
