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

// ── Prompt to pick which item a scanned code belongs to ───────────────────────

@Composable
private fun ColumnScope.scanHintCard() {
    // Heading in the display font, asking which item the scanned code belongs to.
    Text(
        "Hvilken vare er dette?",
        color = Spec.ink,
        fontSize = 21.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = display,
    )
    // 6 dp gap between the heading and its explanation.
    Spacer(Modifier.height(6.dp))
    // Says one choice is enough, since the app links the package code to the item for later scans.
    Text(
        "Velg \u00e9n gang, s\u00e5 kjenner appen den neste gang noen skanner samme pakke.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 14.5.sp,
        style = balanced,
    )
}
