/*
 * Holds fixed sheet content drawn with Spec colours: a row of masked dots and the text of an about
 * card, neither taking any input.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Spec

/**
 * Both functions take no parameters, so every call draws the same content.
 */
internal object ComposableSingletonsSheets {

    /**
     * Four bullet characters at 30% ink opacity with 10 sp letter spacing.
     */
    @Composable
    internal fun renderMaskedText() {
        Text(
            "••••",
            color = Spec.ink.copy(alpha = .3f),
            fontSize = 30.sp,
            letterSpacing = 10.sp
        )
    }

    /**
     * As a ColumnScope extension it can only be called inside a Column, which stacks the title,
     * body and tagline with the spacers between them.
     */
    @Composable
    internal fun ColumnScope.renderPaperCardContent() {
        Text(
            "Laget for stallen der hestene bor",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Serif,
            color = Spec.ink
        )
        // This spacer and the one after the body give an equal 8 dp gap on each side of the body
        // text.
        Spacer(Modifier.height(8.dp))
        // Body text at 80% ink opacity, 15.5 sp on a 22 sp line height; the explicit size and
        // colour take precedence over the values in the Balanced style.
        Text(
            "Fôring, inn og ut, vakter, prat og alarmer på ett sted — for dem som har hest i " +
                "stallen, og for dem som driver den. Stallen lages av FJELLKODE i Skien og bygges " +
                "videre sammen med stallene som bruker den.",
            fontSize = 15.5.sp,
            lineHeight = 22.sp,
            color = Spec.ink.copy(alpha = .8f),
            style = Balanced
        )
        Spacer(Modifier.height(8.dp))
        // The tagline uses Spec.navy rather than ink, which sets it apart from the text above.
        Text(
            "Ingen annonser. Ingen sporing.",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Spec.navy
        )
    }
}
