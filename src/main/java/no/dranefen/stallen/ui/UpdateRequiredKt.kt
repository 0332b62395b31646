/*
 * Shows a blocking update screen over the login paper image, with a button that opens the given
 * url through a view intent. The outer box swallows taps so nothing underneath reacts. When a
 * logged-in store is passed, the top of the screen also carries two alarm chips and the alarm
 * banners. The store's alarmCountdown field then decides which countdown, if any, is shown: a chip
 * sets it and the countdown's onDone clears it.
 */
package no.dranefen.stallen.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.display

// Ink on the light login paper: the light palette's ink, whatever the night mode.
val LoginInk = Color(0xFF252521)

// Full-screen gate that asks for a newer build, downloaded from [url]. Logged-in users
// still get the alarm chips, the alarm banners and a running alarm countdown.
@Composable
fun UpdateRequiredScreen(store: FarmStore?, url: String) {
    // Context is read here during composition, because the button's onClick runs later, outside
    // composition, where LocalContext cannot be read.
    val ctx = LocalContext.current
    // Children draw in order, so the image, the wash, the content column and the alarm column each
    // sit over the one before.
    Box(
        // Consumes taps on the whole screen.
        Modifier.fillMaxSize().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {},
        contentAlignment = Alignment.Center
    ) {
        // Crop fills the whole screen with the paper image and cuts off the edges, rather than
        // leaving bars, when the aspect ratios differ.
        Image(
            painterResource(R.drawable.login_paper),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // A 22 percent wash of the paper colour over the image softens it behind the text.
        Box(Modifier.fillMaxSize().background(Spec.paper.copy(alpha = 0.22f)))
        // widthIn caps the column at 440 dp so the text stays narrow on wide screens, while the 28
        // dp side padding keeps it off the edges of narrow ones.
        Column(
            Modifier.padding(horizontal = 28.dp).widthIn(max = 440.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so it has no content description; the heading below carries
            // the meaning.
            Icon(Icons.Filled.SystemUpdate, contentDescription = null, modifier = Modifier.size(44.dp), tint = Spec.brandGreen)
            Text(
                "Oppdater Stallen", color = LoginInk, fontSize = 30.sp, fontWeight = FontWeight.Bold,
                fontFamily = display, textAlign = TextAlign.Center
            )
            Text(
                "Denne versjonen er for gammel til å brukes. Last ned den nye — alt ditt ligger der når du kommer tilbake.",
                color = LoginInk.copy(alpha = 0.7f), fontSize = 16.sp, textAlign = TextAlign.Center,
                lineHeight = 22.sp, style = Balanced
            )
            StallenButton(
                "Last ned ny versjon",
                onClick = {
                    Haptic.tick()
                    runCatching {
                        // If startActivity throws, for example when no activity handles the
                        // intent, runCatching swallows the failure, and the tap then gives only
                        // the haptic tick.
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                },
                modifier = Modifier.padding(top = 6.dp),
                color = Spec.brandGreen
            )
        }
        // Alarm controls stay reachable for logged-in users.
        if (store != null && store.isLoggedIn) {
            // Aligned to TopCenter inside the outer Box and padded below the status bar, so it
            // sits above the centred column without moving it.
            Column(
                Modifier.align(Alignment.TopCenter).fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each chip only writes a key into alarmCountdown; the block below reads that
                    // same field to show the countdown, and it replaces any selection already
                    // there.
                    AlarmChip("HEST LØS", Spec.signal, onClick = { store.alarmCountdown = "hestlos" })
                    Spacer(Modifier.width(6.dp))
                    AlarmChip("SOS", Spec.alarm, onClick = { store.alarmCountdown = "sos" })
                }
                // Banners go under the chip row because the column stacks its children with 6 dp
                // between them.
                AlarmTopBanners(store)
            }
            // When the countdown is done (closed or cancelled) alarmCountdown is cleared, which
            // removes it from the screen on the next recomposition.
            store.alarmCountdown?.let { sel ->
                AlarmCountdown(store, sel, onDone = { store.alarmCountdown = null })
            }
        }
    }
}
