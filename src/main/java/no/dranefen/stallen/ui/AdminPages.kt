package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.PageIcon
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.Spec

/**
 * Renders nothing, so a slot that takes a composable can be left visibly empty.
 */
@Composable
private fun emptySlot() {
}

/**
 * Also renders nothing, for an extra slot that has no content in this state.
 */
@Composable
private fun emptyExtraSlot() {
}

// The admin shell shows nothing in this state.
@Composable
private fun ColumnScope.adminShellEmpty() {
}

@Composable
private fun ColumnScope.noTracksCard() {
    // Reduced alpha sets this hint apart from primary text in the card.
    Text(
        "Stallen har ingen baner som sloddes. Legg dem inn under G\u00e5rden \u2192 Omr\u00e5der.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 15.sp,
        style = balanced,
    )
}

@Composable
private fun ColumnScope.settingUpCard() {
    // Eyebrow names the areas managed on the web stable office, and the text below lists them.
    Eyebrow("Kurs, tider, ryttere og sida")
    Spacer(Modifier.height(6.dp))
    Text(
        // A non-breaking space keeps each dash on the line of the word before it.
        "Settes opp p\u00e5 stallkontoret p\u00e5 nett: aktivitetene og kursene, de faste tidene og fridagene, hvem som holder timene, rytterregisteret, oversikten og stallens egen side med QR-kode. P\u00e5meldinger som venter p\u00e5 svar, svarer du p\u00e5 her."
            .replace(" \u2014 ", "\u00a0\u2014 "),
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 14.5.sp,
        lineHeight = 20.sp,
        style = balanced,
    )
}

@Composable
private fun iconContent() {
    // A null contentDescription makes the icon decorative, so screen readers skip it.
    Icon(
        imageVector = PageIcon.page(),
        contentDescription = null,
        modifier = Modifier.size(17.dp),
        tint = Spec.tan,
    )
}
