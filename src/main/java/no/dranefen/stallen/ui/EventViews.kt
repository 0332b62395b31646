package no.dranefen.stallen.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

// Valgbare varigheter: minutter og visningstekst
private val LENGTHS = listOf(
    30 to "30 min",
    45 to "45 min",
    60 to "1 time",
    90 to "1,5 time",
    120 to "2 timer",
    180 to "3 timer",
    240 to "4 timer",
    360 to "6 timer",
    480 to "8 timer",
)

/**
 * One tappable row per event: icon, title, start time and chevron, with the whole row as the tap
 * target.
 */
@Composable
fun EventDayRow(e: BookingEvent, onTap: () -> Unit) {
    // The 44 dp minimum height keeps the tap area usable for short titles. The haptic tick fires
    // before onTap runs.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable { Haptic.tick(); onTap() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(eventIcon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Spec.navy)
        Spacer(Modifier.width(9.dp))
        // Weight 1f gives the title only the width left over, so a long title wraps instead of
        // pushing the time and chevron out of the row.
        Text(e.title, modifier = Modifier.weight(1f), color = Spec.ink, fontSize = 15.sp, style = balanced)
        Spacer(Modifier.width(12.dp))
        // Tidspunktet vises med punktum som skilletegn, f.eks. "kl. 14.30"
        Text(
            "kl. ${e.start.replace(":", ".")}",
            color = Spec.navy,
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = display,
        )
        Spacer(Modifier.width(6.dp))
        Icon(chevronIcon, contentDescription = null, modifier = Modifier.size(19.dp), tint = Spec.ink.copy(alpha = 0.3f))
    }
}
