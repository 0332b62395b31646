package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.MessageIcon
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

@Composable
private fun CarerHomeRow(store: FarmStore, horse: CarerHorse) {
    val myId = store.me?.id
    // Only unfinished tasks assigned to the current user count; when store.me is null, myId is
    // null, so only tasks whose user_id is also null match.
    val mine = horse.tasks.filter { it.user_id == myId && !it.isDone }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A single line keeps every row the same height; a long name is cut rather than
            // wrapped.
            Text(
                horse.horse_name, color = Spec.ink, fontSize = 19.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = display, maxLines = 1
            )
            if (horse.isFarmHorse) {
                StableMark(14.dp)
            }
            // The weighted spacer takes the free width, pushing the progress pill to the row's end
            // whatever the name length.
            Spacer(Modifier.weight(1f))
            ProgressPill(horse)
        }
        if (horse.messages.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(MessageIcon, contentDescription = null, modifier = Modifier.size(17.dp), tint = Spec.signal)
                Text(
                    if (horse.messages.size == 1) "1 beskjed" else "${horse.messages.size} beskjeder",
                    color = Spec.signal, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
        // With nothing left for this user, the text tells whether the whole horse is done or only
        // this user's share.
        val summary = if (mine.isEmpty()) {
            if (horse.allDone) "Alt er gjort" else "Dine oppgaver er gjort"
        } else {
            // Non-breaking spaces keep each task name on one line
            mine.joinToString(" \u00B7 ") { it.name.replace(' ', '\u00a0') }
        }
        Text(
            summary, color = Spec.ink.copy(alpha = if (mine.isEmpty()) 0.5f else 0.75f),
            fontSize = 14.5.sp, lineHeight = 20.sp, style = balanced
        )
    }
}

@Composable
private fun CarerHorseCard(
    store: FarmStore,
    horse: CarerHorse,
    dueTag: String,
    isAi: Boolean,
    highlight: Boolean,
    highlightStyle: (Int) -> Unit,
    outlineStyle: () -> Unit,
    stableStyle: (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    var selectedId by remember { mutableStateOf<Int?>(null) }
    var pendingId by remember { mutableStateOf<Int?>(null) }
    val myId = store.me?.id
    Box {
        PaperCard {
            Text(
                horse.horse_name, color = Spec.ink, fontSize = 19.sp, fontWeight = FontWeight.SemiBold,
                fontFamily = display
            )
            Text(dueTag, color = Spec.ink.copy(alpha = 0.75f), fontSize = 14.sp)
            ProgressPill(horse)
        }
        if (horse.isFarmHorse) {
            // Green edge along the card's start side marks a farm horse
            Box(Modifier.matchParentSize()) {
                Box(
                    Modifier.fillMaxHeight(1f).width(5.dp)
                        .clip(RoundedCornerShape(topStart = 14.dp, bottomStart = 14.dp))
                        .background(Spec.forest)
                )
            }
        }
    }
}
