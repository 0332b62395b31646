/*
 * Renders a fixed Norwegian explanation page: a heading, two body paragraphs and a dimmed policy
 * line stacked in one full-screen column. It takes no parameters and keeps no state; colours come
 * from Spec and the heading font from Display.
 */
package no.dranefen.stallen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Health Connect rationale body: explains which ride data Stallen reads and
// what leaves the phone.
@Composable
internal fun HealthRationaleContent() {
    // Background is applied before systemBarsPadding, so the paper colour fills behind the system
    // bars while the text stays clear of them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Spec.paper)
            .systemBarsPadding()
            .padding(24.dp)
    ) {
        Text(
            text = "Slik bruker Stallen Health Connect",
            color = Spec.ink,
            fontSize = 26.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = Display
        )

        // The gap under the heading is 14 dp, wider than the 10 dp used between paragraphs.
        Spacer(Modifier.height(14.dp))

        // Both body paragraphs use 16 sp text with a 23 sp line height.
        Text(
            text = "Hvis du velger å koble til, leser Stallen rideøktene dine — tid, distanse, snitt- og makspuls, kalorier og hvilken app eller klokke som registrerte dem — og legger dem i treningsloggen på hesten din.",
            color = Spec.ink,
            fontSize = 16.sp,
            lineHeight = 23.sp
        )

        Spacer(Modifier.height(10.dp))

        Text(
            text = "Bare disse summene sendes til Stallens tjener. Pulsmålinger underveis blir på telefonen. Stallen skriver aldri noe til Health Connect, og du kan koble fra når som helst under Min hest → Trening → Kilder.",
            color = Spec.ink,
            fontSize = 16.sp,
            lineHeight = 23.sp
        )

        // The policy line is muted by ink at 60% alpha and a smaller 14 sp size.
        Spacer(Modifier.height(10.dp))

        // Policy address shown as plain text.
        Text(
            text = "Personvernerklæring: app.example/personvern",
            color = Spec.ink.copy(alpha = .60f),
            fontSize = 14.sp
        )
    }
}
