package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Meal
import no.dranefen.stallen.NB
import no.dranefen.stallen.Spec
import no.dranefen.stallen.Type
import no.dranefen.stallen.paperGrain
import no.dranefen.stallen.planLines
import no.dranefen.stallen.relativeNorwegian

@Composable
fun HorseFeedBox(
    store: FarmStore,
    h: FarmUser,
    meal: Meal,
    day: String,
    modifier: Modifier,
    height: Dp = 150.dp,
    compact: Boolean = false,
    onTap: () -> Unit = {},
) {
    val fed = store.isFed(h.id, meal, day)
    val fedBy = store.fedBy(h.id, meal, day)
    val plan = store.plan(h.id, meal)

    // An away horse loses its shadow and gets faded colours, so it reads as inactive beside the
    // others.
    Column(modifier.heightIn(min = height)
        .shadow(
            if (h.isAway) 0.dp else 3.dp,
            RoundedCornerShape(11.dp),
            ambientColor = Spec.Ink.copy(alpha = 0.1f),
            spotColor = Spec.Ink.copy(alpha = 0.14f),
        )
        .clip(RoundedCornerShape(11.dp))
        .background(
            when {
                // Away wins over fed, so a horse marked away never shows the fed tint even if a
                // feeding was recorded for this meal.
                h.isAway -> Spec.Card.copy(alpha = 0.5f)
                fed -> Spec.Forest.copy(alpha = 0.13f)
                else -> Spec.Card
            }
        )
        .paperGrain(11.dp)
        .border(
            1.dp,
            when {
                h.isAway -> Spec.Tan.copy(alpha = 0.4f)
                fed -> Spec.Forest.copy(alpha = 0.5f)
                else -> Spec.Ink.copy(alpha = 0.12f)
            },
            RoundedCornerShape(11.dp)
        )
        .pointerInput(h.id, meal.key, fed, h.isAway, day) {
            detectTapGestures { onTap() }
        }
        .padding(14.dp)
    ) {
        // Title + status icon
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(h.horse_name, fontFamily = Display, fontSize = 20.sp, fontWeight = l4.l_2.U,
                color = if (h.isAway) Spec.Ink.copy(alpha = 0.45f) else Spec.Ink,
                modifier = Modifier.weight(1f))
            // Away horses show a text badge in place of the fed icon, so the fed state is not
            // shown in the header while away.
            if (h.isAway) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .border(1.dp, Spec.Ink.copy(alpha = 0.25f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                ) {
                    Text(
                        "Borte".uppercase(NB),
                        fontSize = 12.sp,
                        color = Spec.Ink.copy(alpha = 0.5f),
                    )
                }
            } else {
                Icon(
                    if (fed) p9.ia.c() else q9.x_2.a(),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (fed) Spec.Forest else Spec.Ink.copy(alpha = 0.22f),
                )
            }
        }

        if (h.isAway) {
            Spacer(Modifier.height(8.dp))
            Text("På stevne / borte", fontSize = Type.body, color = Spec.Ink.copy(alpha = 0.45f))
        } else {
            // Compact cards skip the plan lines and the note, keeping only the title, the status
            // and the fed-by line.
            if (!compact) {
                Spacer(Modifier.height(8.dp))
                // No loaded state yields an empty list, so the "ingenting registrert" text appears
                // rather than a crash.
                val lines = store.state?.let { planLines(it, h.id, meal.key) } ?: emptyList()
                if (lines.isEmpty()) {
                    Text("ingenting registrert", fontSize = 14.sp,
                        color = Spec.Ink.copy(alpha = 0.4f))
                } else {
                    lines.forEach { line ->
                        Text(line, fontSize = 14.5.sp,
                            color = Spec.Ink.copy(alpha = 0.75f),
                            maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }

            // Takes the leftover height that heightIn(min = height) leaves, pushing the note and
            // the fed-by line to the bottom of the card.
            Spacer(Modifier.weight(1f))

            // The extra null check lets the compiler treat plan.note as non-null for the trim
            // below; isNullOrBlank alone would not smart-cast it.
            if (!compact && plan?.note != null && !plan.note.isNullOrBlank()) {
                Text(
                    plan.note.trim(),
                    fontSize = 13.5.sp, fontWeight = l4.l_2.T,
                    color = Spec.Navy,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                    style = LocalTextStyle.current.merge(Balanced),
                )
            }

            // Shows who fed only when both the fed flag and a name exist. With a time the line
            // reads "name · time"; without one it falls back to "✓ name" and offers no shorter
            // fallback.
            if (fed && fedBy != null) {
                val t = store.fedAt(h.id, meal, day)?.let { relativeNorwegian(it) }
                val line = if (t != null) "$fedBy · $t" else "✓ $fedBy"
                OneLine(
                    line,
                    13.5f,
                    l4.l_2.T,
                    Spec.Forest,
                    Modifier.padding(top = 3.dp),
                    0.85f,
                    fallback = if (t != null) "${kc.h_2.Q(fedBy, ' ')} · $t" else null,
                )
            }
        }
    }
}
