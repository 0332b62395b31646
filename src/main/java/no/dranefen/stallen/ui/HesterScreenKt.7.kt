package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.NB
import no.dranefen.stallen.Spec
import no.dranefen.stallen.Type
import no.dranefen.stallen.display
import no.dranefen.stallen.relativeNorwegian

/**
 * Card for one horse in the in or out column. The inn flag picks the colours, the location text
 * and the care heading.
 */
@Composable
private fun InOutBox(
    store: FarmStore,
    user: FarmUser,
    inn: Boolean,
    modifier: Modifier,
    onTap: (FarmUser) -> Unit = {},
) {
    val (planned, note, dueToday) = store.effectiveCare(user.id)
    val myId = store.me?.id
    // Own horse, managed horse, manage-all rights or helper on this horse
    val canAct = user.id == myId || user.managed_by == myId ||
        store.state?.users?.firstOrNull { it.id == myId }?.canManageAll == true ||
        store.helpersOn(user.id).any { it.user_id == myId }
    // Without these holders the long-lived pointerInput coroutine would keep the first onTap and
    // canAct it captured.
    val currentOnTap by rememberUpdatedState(onTap)
    val currentCanAct by rememberUpdatedState(canAct)
    val currentUser by rememberUpdatedState(user)
    Column(
        modifier
            .heightIn(min = 108.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (inn) Spec.signal.copy(alpha = 0.1f) else Spec.card)
            .border(
                1.dp,
                if (inn) Spec.signal.copy(alpha = 0.45f) else Spec.ink.copy(alpha = 0.14f),
                RoundedCornerShape(12.dp),
            )
            .pointerInput(user.id, inn) {
                // Reads the rememberUpdatedState holders so the gesture block, restarted only when
                // user.id or inn changes, still sees the latest permission, callback and user.
                // Taps do nothing when the viewer may not act on this horse.
                detectTapGestures(onTap = { if (currentCanAct) currentOnTap(currentUser) })
            }
            .padding(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
            Text(user.horse_name, fontFamily = display, fontWeight = FontWeight.SemiBold, fontSize = 20.sp, color = Spec.ink)
            Spacer(Modifier.height(4.dp))
            val where = if (inn) store.paddockOf(user.id)?.let { paddockLabel(it) } ?: "Ute" else user.box?.takeIf { it.isNotBlank() } ?: "I stallen"
            Text(
                where,
                fontSize = Type.body,
                color = Spec.ink.copy(alpha = 0.55f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // While in the barn, show when (and by whom) the horse was taken in.
            if (!inn) {
                // Shows the line only when the stamp says the horse is in and has a time, so the
                // st.at ?: 0.0 fallback below is never used.
                store.stamp(user.id)?.takeIf { it.isInne && it.at != null }?.let { st ->
                    val who = st.by_name?.takeIf { it.isNotBlank() && it != "automatisk" }
                        ?.trim()?.substringAfter(" ")?.let { " · $it" }.orEmpty()
                    OneLine("Inn ${relativeNorwegian(st.at ?: 0.0)}$who", 13f, FontWeight.Medium, Spec.forest)
                }
            }
            // Adds the gap only when a care list or a note follows, so a card with neither has no
            // trailing space.
            if (planned.isNotEmpty() || note.isNotBlank()) Spacer(Modifier.height(6.dp))
            if (planned.isNotEmpty()) {
                val verb = (if (inn) "Når den tas inn" else "Når den slippes ut").uppercase(NB)
                if (dueToday) Text("I dag".uppercase(NB), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Spec.burgundy, letterSpacing = 1.sp)
                OneLine(verb, 12f, FontWeight.Bold, if (dueToday) Spec.burgundy else Spec.tan, letterSpacing = 0.95f)
                Spacer(Modifier.height(3.dp))
            }
            planned.forEach { c -> Box(Modifier.padding(bottom = 3.dp)) { CarePill(c.name, dueToday) } }
            if (note.isNotBlank()) {
                Text(
                    ((if (dueToday && planned.isEmpty()) "I dag: " else "")) + note,
                    fontSize = 13.sp,
                    color = Spec.ink.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (planned.isEmpty()) 3 else 2,
                    lineHeight = 18.sp,
                )
            }
        }
}
