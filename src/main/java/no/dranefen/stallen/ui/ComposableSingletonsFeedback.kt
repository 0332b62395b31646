/*
 * Draws a fixed confirmation card. A 40dp check-circle icon tinted Spec.forest sits above a
 * semibold heading and a dimmer centred line. The function takes no input and holds no state, so
 * it looks the same each time it is shown.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

@Composable private fun ColumnScope.feedbackSentCard() {
    // The ColumnScope receiver is not used. This builds its own full-width Column, so centring and
    // the 10dp gaps between the three children come from here, whatever the enclosing column sets.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Icon(Icons.Filled.CheckCircle, null, Modifier.size(40.dp), Spec.forest)
        Text("Takk! Meldingen er sendt.", color = Spec.ink, fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold, fontFamily = display)
        // TextAlign.Center centres each wrapped line inside the text box. The Column's alignment
        // only centres the box itself, so both are needed when the line wraps.
        Text("Den leses av en som faktisk kan fikse det.", color = Spec.ink.copy(0.6f),
            fontSize = 14.5.sp, textAlign = TextAlign.Center)
    }
}
