/*
 * Maps an activity kind to a color and an icon, and a data source key to a short badge label. Kind
 * lookups ignore case, but source lookup is exact, so "Garmin" yields null.
 */
package no.dranefen.stallen.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowOutward
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.filled.Park
import androidx.compose.material.icons.filled.Sports
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import no.dranefen.stallen.Spec

internal object KindStyle {
    /**
     * The input is lowercased first, so "Sprang" and "SPRANG" both give Spec.signal; unknown kinds
     * get ink at 0.5 alpha, stronger than the 0.35 used for "fri".
     */
    fun color(k: String): Color = when (k.lowercase()) {
        "sprang" -> Spec.signal
        "dressur" -> Spec.navy
        "tur" -> Spec.forest
        "longering" -> Spec.tan
        "fri" -> Spec.ink.copy(alpha = 0.35f)
        else -> Spec.ink.copy(alpha = 0.5f)
    }

    /**
     * Uses the same lowercase matching as color, so each kind's icon stays paired with its color;
     * unrecognised kinds fall back to the Info icon.
     */
    fun icon(k: String): ImageVector = when (k.lowercase()) {
        "sprang" -> Icons.Filled.ArrowOutward
        "dressur" -> Icons.Filled.Sports
        "tur" -> Icons.Filled.Park
        "longering" -> Icons.Filled.Loop
        "fri" -> Icons.Filled.TrendingUp
        else -> Icons.Filled.Info
    }

    /** Short badge label for a data source; null for any other source. */
    fun sourceLabel(s: String): String? = when (s) {
        "equilab" -> "EQUILAB"
        "garmin" -> "GARMIN"
        "polar" -> "POLAR"
        "health" -> "HELSE"
        "gps" -> "GPS"
        else -> null
    }
}
