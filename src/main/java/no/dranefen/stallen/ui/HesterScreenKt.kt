package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.AwayIcon
import icons.InOutIcon
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec

@Composable
private fun AwayInOutBox(user: FarmUser, modifier: Modifier, onTap: () -> Unit) {
    // The tap handler below is keyed on user.id only, so without this a recomposition with a new
    // onTap would keep calling the stale lambda captured when the gesture detector started.
    val currentOnTap by rememberUpdatedState(onTap)
    // The whole card is dimmed to 62% and its background halved in alpha so away horses read as
    // inactive next to home ones.
    Column(
        modifier
            .heightIn(min = 78.dp)
            .alpha(0.62f)
            .clip(RoundedCornerShape(11.dp))
            .background(Spec.card.copy(alpha = 0.5f))
            // Dashed outline marks the horse as away
            .drawBehind {
                // The stroke is drawn with the same 11.dp corner radius as the clip, so the dashes
                // follow the rounded card edge; dashes are 4.dp on and 3.dp off.
                drawRoundRect(
                    color = Spec.tan.copy(alpha = 0.4f),
                    cornerRadius = CornerRadius(11.dp.toPx(), 11.dp.toPx()),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()))
                    )
                )
            }
            .pointerInput(user.id) {
                // pointerInput restarts only when user.id changes; a different horse in the same
                // slot gets a fresh detector, while a new onTap for the same horse is picked up
                // through currentOnTap.
                detectTapGestures(onTap = { currentOnTap() })
            }
            .padding(11.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                user.horse_name,
                Modifier.weight(1f),
                color = Spec.ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Keeps a small gap when a long name is ellipsized right up to the BORTE tag.
            Spacer(Modifier.width(2.dp))
            Text(
                "BORTE",
                color = Spec.tan,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        }
        // Text is the same for every away horse; only the name above differs.
        Text(
            "P\u00e5 stevne / borte",
            color = Spec.ink.copy(alpha = 0.5f),
            fontSize = 13.5.sp
        )
    }
}

@Composable
fun AwayRow(away: List<FarmUser>, onPeek: (Int) -> Unit) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "BORTE",
            color = Spec.tan,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp
        )
        // An empty list leaves only the BORTE label in the row.
        for (user in away) {
            // Taller touch target around the smaller chip
            Box(
                Modifier
                    .heightIn(min = 44.dp)
                    .clickable {
                        // Haptic feedback fires before onPeek so it is felt even if the peek
                        // action is slow.
                        Haptic.press()
                        onPeek(user.id)
                    },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .border(1.dp, Spec.tan.copy(alpha = 0.55f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(AwayIcon, null, Modifier.size(13.dp), tint = Spec.ink.copy(alpha = 0.7f))
                    Text(
                        user.horse_name,
                        color = Spec.ink.copy(alpha = 0.7f),
                        fontSize = 14.5.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

@Composable
private fun BoardSwitch(board: Board, store: FarmStore, onSelect: (Board) -> Unit) {
    // Horses that are home and currently out
    val outCount = store.horses.count { !it.isAway && store.isOut(it.id) }
    val hasMuck = store.hasMuck
    // Built once as a lambda so both row variants render the same chips; the weight modifiers only
    // apply inside a RowScope, which both rows provide.
    val chips: @Composable RowScope.() -> Unit = {
        SwitchChip(
            "F\u00f4ring",
            painterResource(R.drawable.ic_hay),
            board == Board.FORING,
            if (hasMuck) Modifier else Modifier.weight(1f),
            null,
            !hasMuck,
            { onSelect(Board.FORING) }
        )
        SwitchChip(
            "Inn & ut",
            rememberVectorPainter(InOutIcon),
            board == Board.INNUT,
            if (hasMuck) Modifier else Modifier.weight(1f),
            outCount,
            !hasMuck,
            { onSelect(Board.INNUT) }
        )
        if (hasMuck) {
            // The third chip keeps its natural width and passes false where the other two pass
            // !hasMuck, since it exists only when hasMuck is true.
            SwitchChip(
                "M\u00f8kking",
                painterResource(R.drawable.ic_broom),
                board == Board.MOKK,
                Modifier,
                null,
                false,
                { onSelect(Board.MOKK) }
            )
        }
    }
    // With the muck board the switch has three chips that keep their natural width, so the row
    // bleeds 16.dp past the parent and pads back by the same amount, letting chips scroll to the
    // screen edge while still lining up with the content at rest.
    if (hasMuck) {
        // Three chips may not fit, so the row scrolls edge to edge
        Row(
            Modifier
                .bleed(16.dp)
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            chips()
        }
    } else {
        // With two chips each takes weight 1f, so they split the width evenly and no scrolling is
        // needed.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            chips()
        }
    }
}
