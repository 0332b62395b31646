/*
 * Shows a dimmed full-screen overlay with a centred card that asks whether to switch to the night
 * palette, and sends every answer to NightWatch. Accepting calls NightWatch.accept, which keeps
 * the night palette until the next sunrise at the coordinates passed in. Declining, by the "Ikke
 * nå" row or by tapping the dimmed area, calls NightWatch.decline, which silences the prompt for
 * DECLINE_QUIET_MS. Both paths set NightWatch.showPrompt to false, and the last known latitude and
 * longitude are passed straight through.
 */
@file:JvmName("NightModeKt")

package no.dranefen.stallen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.ui.balanced

/** Asks whether to switch to the dark screen. Tapping outside the card declines. */
@Composable
fun NightPromptCard(lastLat: Double?, lastLon: Double?) {
    // Read once here so both click lambdas give NightWatch the same Context for its
    // SharedPreferences writes.
    val ctx = LocalContext.current
    // Scrim over the whole screen at 28% black; a tap on it counts as "Ikke nå".
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.28f))
            .clickable { NightWatch.decline(ctx, lastLat, lastLon) },
        contentAlignment = Alignment.Center
    ) {
        // The card is capped at 360dp wide; shadow comes before clip so it is drawn outside the
        // rounded corners, and background and grain follow clip so they stay inside them.
        Column(
            Modifier.padding(horizontal = 28.dp).widthIn(max = 360.dp)
                .shadow(
                    24.dp, RoundedCornerShape(22.dp),
                    ambientColor = Color.Black.copy(alpha = 0.25f), spotColor = Color.Black.copy(alpha = 0.3f)
                )
                .clip(RoundedCornerShape(22.dp))
                .background(Spec.card.copy(alpha = 0.96f))
                .paperGrain(22.dp)
                .clickable(enabled = false) {}
                .padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                Modifier.padding(top = 6.dp).size(64.dp).clip(CircleShape).background(Spec.navy.copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center
            ) { Icon(painterResource(R.drawable.ic_moon_stars), contentDescription = null, modifier = Modifier.size(30.dp), tint = Spec.navy) }
            Text("Det er mørkt ute", fontFamily = display, fontWeight = FontWeight.Bold, fontSize = 24.sp, color = Spec.ink)
            Text(
                "Vil du bytte til mørk skjerm? Skjermen dempes, så du beholder nattsynet i stallen.",
                fontSize = 15.sp, color = Spec.ink.copy(alpha = 0.7f),
                style = balanced, textAlign = TextAlign.Center
            )
            // With null coordinates, accept falls back to 59.91, 10.75; it also rewrites
            // Spec.night, so in light mode the palette turns dark at once.
            StallenButton("Bytt til mørk skjerm", Modifier.padding(top = 4.dp), onClick = { NightWatch.accept(ctx, lastLat, lastLon) })
            // Decline only stores now plus a week and hides the card; it leaves Spec.night
            // unchanged and ignores the coordinates passed in.
            Box(
                Modifier.fillMaxWidth().height(44.dp).clickable { Haptic.tick(); NightWatch.decline(ctx, lastLat, lastLon) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Ikke nå", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Spec.ink.copy(alpha = 0.6f)
                )
            }
            Text(
                "Du kan alltid velge Lys, Mørk eller Følger sola under Innstillinger.",
                fontSize = 12.5.sp, color = Spec.ink.copy(alpha = 0.45f),
                style = balanced, textAlign = TextAlign.Center
            )
        }
    }
}
