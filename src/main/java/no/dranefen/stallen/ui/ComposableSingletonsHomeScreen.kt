/*
 * Fixed-content composables for a home screen: a plain prompt text and two cards meant for a
 * caller's Column. One card draws an Eyebrow header over a checklist built from a string list. The
 * other draws an Eyebrow header over three SubStep rows, each given an icon and two strings.
 * Spacing in both cards is a set dp gap between items, with no state and no input.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.Spec
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Schedule

@Composable internal fun hangUpPrompt() {
    Text("Hva vil du henge opp?")
}

@Composable internal fun ColumnScope.stallFeaturesCard() {
    Eyebrow("Dette får stallen")
    Spacer(Modifier.height(9.dp))
    // Adding a string to this list adds one more checked row, with no other change needed.
    listOf(
        "Fôring, inn & ut og vakter — for hele stallen",
        "Stallprat med bilder, kanaler og direktemeldinger",
        "Kalender, hestekort, journal og planlagte besøk",
        "Vegg-modus for iPad med pinkode",
    ).forEachIndexed { i, t ->
        if (i > 0) Spacer(Modifier.height(9.dp))
        Row(verticalAlignment = Alignment.Top) {
            // With the Row aligned to the top, the 3dp offset centres the 14dp icon on the first
            // 20sp text line at default font scale: (20 − 14) / 2 = 3. At other font scales the
            // text line changes size but the icon does not.
            Icon(Icons.Filled.Check, null, Modifier.padding(top = 3.dp).size(14.dp), Spec.forest)
            Spacer(Modifier.width(9.dp))
            // weight(1f) gives the text the width left after the icon and gap, so long items wrap
            // inside the row instead of overflowing it.
            Text(t, Modifier.weight(1f), color = Spec.ink, fontSize = 15.sp, lineHeight = 20.sp, style = balanced)
        }
    }
}

@Composable internal fun ColumnScope.howItWorksCard() {
    Eyebrow("Slik funker det")
    Spacer(Modifier.height(12.dp))
    // Each SubStep gets an icon and two strings. The 12dp spacers match the gap under the eyebrow,
    // so all four blocks are evenly spaced.
    SubStep(
        Icons.Filled.Domain, "Én stall, én konto",
        "Stallen opprettes én gang av den som driver den. Den personen er admin og kan invitere alle andre."
    )
    Spacer(Modifier.height(12.dp))
    SubStep(
        Icons.Filled.Groups, "Alle andre er med gratis",
        "Oppstallører, ansatte og ryttere får en engangskode og bruker appen uten å betale noe."
    )
    Spacer(Modifier.height(12.dp))
    SubStep(
        Icons.Filled.Schedule, "30 dager gratis, så betaler stallen",
        "Stallens admin ordner abonnementet for hele stallen utenfor appen. Ingen betaling skjer i appen."
    )
}
