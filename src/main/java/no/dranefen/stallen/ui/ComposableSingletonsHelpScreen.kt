/*
 * Draws a fixed heading-and-paragraph card inside the caller's Column. The heading is a 21sp
 * semibold display-font title, followed by an 8dp gap and then body text in Spec.ink at 65% alpha
 * styled with balanced.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

@Composable private fun ColumnScope.twoRoutinesCard() {
    Text("To helt ulike hverdager", color = Spec.ink, fontSize = 21.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
    Spacer(Modifier.height(8.dp))
    // The 0.65f passed to copy is the alpha, so the paragraph draws lighter than the full-ink
    // heading above it.
    Text("En oppstallør åpner appen for å se om hesten er fôret. En administrator åpner den for å drive stallen. Velg sporet ditt.",
        color = Spec.ink.copy(0.65f),
        fontSize = 15.5.sp, style = balanced)
}
