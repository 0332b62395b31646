package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec

/**
 * Uses 30 dp of vertical padding where the other loading cards use 20, so the placeholder keeps
 * more height while loading.
 */
@Composable
private fun ColumnScope.tallLoadingCard() {
    Box(Modifier.fillMaxWidth().padding(vertical = 30.dp), contentAlignment = Alignment.Center) {
        // Tinted tan here, while the other loading cards use the indicator's default color.
        CircularProgressIndicator(Modifier.size(22.dp), color = Spec.tan, strokeWidth = 2.dp)
    }
}

@Composable
private fun ColumnScope.emptyPeriodCard() {
    // Shown when the chosen period has no registered entries.
    Text("Ingenting registrert i denne perioden.", color = Spec.ink, fontSize = 16.sp)
    Spacer(Modifier.height(6.dp))
    // Says consumption comes from the feeding plans of horses kept at home, and that a bucket
    // counts as its contents.
    Text(
        "Forbruket regnes av f\u00f4rplanene for hestene som st\u00e5r hjemme. B\u00f8tta telles som innholdet sitt, ikke som \u00ab\u00e9n b\u00f8tte\u00bb.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 14.sp,
        style = balanced,
    )
}

@Composable
private fun ColumnScope.loadingCard() {
    // Same spinner as the tall card, with less padding and the default color.
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    }
}

/**
 * Field label for the facility number issued by Mattilsynet.
 */
@Composable
private fun facilityNumberLabel() {
    Text("Anleggsnummer fra Mattilsynet")
}

@Composable
private fun noteLabel() {
    Text("Notat")
}

/**
 * Same layout as loadingCard, kept separate for a different place in the register.
 */
@Composable
private fun ColumnScope.secondLoadingCard() {
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    }
}
