/*
 * Draws a fixed two-part text block inside the caller's Column. A semibold display-font heading
 * comes first, then a 4dp gap, then a smaller paragraph at 60% alpha styled with balanced.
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

@Composable internal fun ColumnScope.noShiftsCard() {
    Text("Ingen vakter satt på deg", color = Spec.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
    Spacer(Modifier.height(4.dp))
    Text("Ledige vakter finner du i knappen ved siden av\u00A0— der kan du melde deg på.",
        color = Spec.ink.copy(0.6f), fontSize = 14.5.sp, style = balanced)
}
