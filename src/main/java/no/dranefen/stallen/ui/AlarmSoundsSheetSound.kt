/*
 * Immutable data holder pairing a sound's name, blurb, icon and res.
 */
package no.dranefen.stallen.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class AlarmSoundsSheetSound(val name: String, val blurb: String, val icon: ImageVector, val res: Int)
