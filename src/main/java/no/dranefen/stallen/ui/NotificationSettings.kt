package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.PendingActions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec
import app.util.wd

@Composable
private fun ColumnScope.notificationSettingsGroup() {
    // Each pair is an icon and its label; adding a row only needs a new pair here, and list order
    // is display order top to bottom.
    val rows = listOf(
        Icons.Filled.PendingActions to "Din f\u00f4ringsvakt i dag, og purring n\u00e5r en f\u00f4ring ikke er krysset av",
        Icons.Filled.EventNote to "Hestens frister og bes\u00f8k\u00a0\u2014 smed, veterin\u00e6r, vaksine",
        wd.a() to "N\u00e5r noen vil hjelpe med hesten din, og svaret",
    )
    // Rows are built in one loop so spacing, icon size and tint stay identical across every entry.
    for ((glyph, text) in rows) {
        Row(
            modifier = Modifier.padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null because the label text beside the icon already carries
            // the meaning for screen readers.
            Icon(glyph, contentDescription = null, modifier = Modifier.size(20.dp), tint = Spec.tan)
            Spacer(Modifier.width(12.dp))
            Text(
                text,
                color = Spec.ink.copy(alpha = 0.85f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = balanced,
            )
        }
    }
    // Adds a small gap so the footnote does not sit tight against the last row's padding.
    Spacer(Modifier.height(4.dp))
    // The footnote has no switch of its own; lower alpha and smaller size keep it visually below
    // the rows.
    Text(
        "Disse har ingen bryter\u00a0\u2014 de er der s\u00e5 ingen hest blir glemt.",
        color = Spec.ink.copy(alpha = 0.55f),
        fontSize = 13.5.sp,
        style = balanced,
    )
}
