package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec

@Composable private fun ProgressPill(h: CarerHorse, compact: Boolean = false) {
    // The pill turns forest-tinted only when every task is done; otherwise it stays a neutral ink
    // wash.
    val c = Spec.forest; val soft = if (h.allDone) c.copy(alpha = 0.12f) else Spec.ink.copy(alpha = 0.06f)
    Text("${h.done}/${h.total}", modifier = Modifier.clip(CircleShape).background(soft)
        .padding(horizontal = if (compact) 12.dp else 10.dp, vertical = 5.dp)
        .semantics { contentDescription = "${h.done} av ${h.total} oppgaver gjort" },
        color = if (h.allDone) c else Spec.ink.copy(alpha = 0.6f),
        fontSize = if (compact) 16.sp else 15.sp, fontWeight = FontWeight.Bold)
}

@Composable fun StableMark(size: Dp = 13.dp) {
    Image(painterResource(R.drawable.ic_horseshoe), contentDescription = "Stallens hest",
        modifier = Modifier.size(size), colorFilter = ColorFilter.tint(Spec.forest))
}

@Composable fun StableTag(size: Float = 13.5f) {
    // The row's own description is read in place of its children, so the tag is announced once as
    // "Stallens hest".
    Row(Modifier.clip(CircleShape).background(Spec.forest.copy(alpha = 0.1f)).padding(horizontal = 8.dp, vertical = 3.dp)
        .semantics { contentDescription = "Stallens hest" },
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The same Float drives both icon size in dp and text size in sp, keeping the horseshoe
        // matched to the label height.
        StableMark(size.dp)
        Text("Stallens", color = Spec.forest, fontSize = size.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

@Composable private fun SwitchRow(title: String, checked: Boolean, sub: String, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The text column takes the remaining width so the switch keeps its natural size at the
        // end of the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 16.sp)
            Text(sub, color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.5.sp, lineHeight = 18.sp, style = Balanced)
        }
        // The haptic tick fires before onChange, so it is felt even if the callback throws or
        // rebuilds the row.
        Switch(checked, { Haptic.tick(); onChange(it) }, colors = SwitchDefaults.colors(
            checkedThumbColor = Spec.paper, checkedTrackColor = Spec.forest, uncheckedThumbColor = Spec.paper,
            uncheckedTrackColor = Spec.ink.copy(alpha = 0.22f)))
    }
}

// weekdays holds one '1'/'0' flag per day, Monday first
@Composable fun WeekdayDots(weekdays: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        listOf("M","T","O","T","F","L","S").forEachIndexed { i, d ->
            val on = weekdays.getOrNull(i) == '1'
            Box(Modifier.size(21.dp).clip(RoundedCornerShape(5.dp)).background(if (on) Spec.forest else Spec.ink.copy(alpha = 0.06f)), contentAlignment = Alignment.Center) {
                Text(d, color = if (on) Spec.cream else Spec.ink.copy(alpha = 0.35f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
