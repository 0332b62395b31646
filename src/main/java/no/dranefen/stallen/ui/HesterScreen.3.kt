package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Meal
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

@Composable
private fun FeedBoard(
    store: FarmStore,
    meal: Meal,
    day: String,
    allowCancel: Boolean = true,
    allowFollowUp: Boolean = false,
    onReload: (String) -> Unit,
) {
    var peekId by remember { mutableStateOf<Int?>(null) }
    // Opened by a tap or long press in the boxes or away row and closed by the card's own dismiss
    // callback, which resets peekId to null.
    peekId?.let { h -> HorsePeekCard(store, h, meal.key) { peekId = null } }

    val ctx = LocalContext.current
    // Horses flagged skipsHay are left off entirely for hay meals, so they appear neither in the
    // count nor in the away row.
    val feeders = store.horses.filterNot { meal.isHay && it.skipsHay }
    val supping = feeders.filterNot { it.isAway }
    val onStreet = feeders.filter { it.isAway }
    // Away horses are excluded from both sides of the tally, so the counter reads doneCount/now
    // over horses at home only.
    val doneCount = supping.count { store.isFed(it.id, meal, day) }
    val now = supping.size
    val duty = store.dutyFor(day, meal)

    // The undo state lives here, not in the card content, so it survives recomposition of the card
    // and is shared with the timer above.
    val selectedIds = remember { mutableStateOf(emptyList<Int>()) }
    val undoMeal = remember { mutableStateOf<Meal?>(null) }
    val undoSnapshot = remember { mutableStateOf<FarmState?>(null) }
    val undoLabel = remember { mutableStateOf("") }
    val undoToken = remember { mutableIntStateOf(0) }

    // The undo offer disappears four seconds after the latest feeding.
    LaunchedEffect(undoToken.intValue) {
        // The token starts at 0, so the first composition schedules nothing and only an actual
        // feeding (a changed token) starts the timer.
        if (undoToken.intValue == 0) return@LaunchedEffect
        delay(4000L)
        undoMeal.value = null
    }

    PaperCard {
        FeedCardContent(
            store, now, doneCount, meal, day, ctx, allowCancel, allowFollowUp, duty, onReload,
            selectedIds, undoSnapshot, undoMeal, undoLabel, undoToken,
        )
    }

    Spacer(Modifier.height(14.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Spec.Leather.copy(alpha = 0.06f))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Eyebrow("${if (meal.isHay) "Gi høy" else "Fôr hestene"} · ${meal.name}")
                Spacer(Modifier.height(3.dp))
                // Fixed height so the card does not jump when the hint text changes.
                Column(Modifier.height(with(LocalDensity.current) { 48.sp.toDp() })) {
                    if (meal.isHay) {
                        // A missing farm, missing note or blank note all become empty, and the
                        // hint line is then omitted rather than drawn blank.
                        val hayHint = store.state?.farm?.hay_note?.trim() ?: ""
                        if (hayHint.isNotEmpty()) {
                            OneLine(
                                hayHint, 13.5f, FontWeight.Medium, Spec.Ink.copy(alpha = 0.75f),
                                Modifier.height(with(LocalDensity.current) { 24.sp.toDp() }).wrapContentHeight(),
                            )
                        }
                        OneLine(
                            "Trykk på hesten når den har fått høy.", 13.5f, FontWeight.Normal,
                            Spec.Ink.copy(alpha = 0.55f),
                            Modifier.height(with(LocalDensity.current) { 24.sp.toDp() }).wrapContentHeight(),
                        )
                    } else {
                        Text(
                            "Trykk på hesten når den er fôret. Hold for å se hva den skal ha.",
                            color = Spec.Ink.copy(alpha = 0.55f),
                            fontSize = 13.5.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = Balanced,
                        )
                    }
                }
            }
            Spacer(Modifier.width(8.dp))
            Text(
                "$doneCount/$now",
                color = if (doneCount == now && now > 0) Spec.Forest else Spec.Ink.copy(alpha = 0.5f),
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
            )
        }
        // The empty-stable prompt checks every horse, not the filtered list, so it shows only when
        // none are registered at all, not when all are away or skip hay.
        if (store.horses.isEmpty()) {
            Text(
                "Ingen hester ennå. Registrer din egen under Min hest — de du inviterer, legger inn sine selv.",
                color = Spec.Ink.copy(alpha = 0.7f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = Balanced,
            )
            StallenButton("Registrer hesten", color = Spec.Forest) {
                store.openMyHorse()
            }
        } else {
            FeedBoxes(store, meal, day, supping) { peekId = it }
            if (onStreet.isNotEmpty()) AwayRow(onStreet) { peekId = it }
        }
    }
    Spacer(Modifier.height(14.dp))

    WeekStrip(store)
}
