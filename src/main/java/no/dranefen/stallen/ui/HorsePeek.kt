/*
 * Shows a quick look at one horse (a user record in the FarmStore state) as a card at the bottom
 * of a full-screen dialog. The card closes when the scrim or the ✕ is tapped, or when it is
 * dragged far or fast enough downward. HorsePeekCard draws a header from the user, paddock and
 * owner. Below it, key selects the body: with no key it shows InOutPeekSection, otherwise the
 * feeding plan with the matching meal first and highlighted. A status row reports fed, mucked or
 * away for the meal matching key, and the profile button swaps the whole dialog for HorseCardSheet
 * through the local showFull flag.
 */
package no.dranefen.stallen.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import no.dranefen.stallen.Avatar
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.bucketMealsInPlan
import no.dranefen.stallen.bucketSentences
import no.dranefen.stallen.paperGrain
import no.dranefen.stallen.planLines
import no.dranefen.stallen.relativeNorwegian

/**
 * Snarvisning av en hest i en dialog nederst på skjermen. Dra kortet ned for å lukke.
 * key == null → inn/ut-stell; ellers fôringsplanen med måltidets nøkkel øverst.
 */
@Composable
fun HorsePeekCard(store: FarmStore, userId: Int, key: String?, onTap: (() -> Unit)? = null, onClose: () -> Unit) {
    // If the state is not loaded or no user has this id, nothing is drawn at all, not even the
    // dialog, so onClose is never triggered from here.
    val user = store.state?.users?.firstOrNull { it.id == userId } ?: return
    // Remembered flag set by the profile button; while true, the peek dialog is replaced entirely
    // by the full sheet on the next recomposition.
    var showFull by remember { mutableStateOf(false) }
    if (showFull) {
        // Closing the full sheet resets the flag and also calls onClose, so the caller drops the
        // peek instead of the peek reappearing.
        HorseCardSheet(store, userId) { showFull = false; onClose() }
        return
    }
    val density = LocalDensity.current
    // Downward drag offset of the card in pixels; zero is the resting position.
    var dragY by remember { mutableFloatStateOf(0f) }
    // Animates toward dragY, so resetting dragY to 0 on release makes the card glide back instead
    // of jumping.
    val animY by animateFloatAsState(dragY, label = "peekDrag")
    // While a drag is in progress, the raw dragY is used for the offset so the card tracks the
    // finger without animation lag.
    var dragging by remember { mutableStateOf(false) }
    // Each drag delta is added and the sum is clamped at zero, so the card can only move down from
    // rest; for example, dragY 10 plus delta -30 gives 0, not -20.
    val dragState = rememberDraggableState { dragY = (dragY + it).coerceAtLeast(0f) }

    // Turning off the platform default width lets the inner Box fill the whole window, so the dim
    // scrim covers the screen and the card can sit at the bottom centre.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.28f)).clickable { onClose() },
            contentAlignment = Alignment.BottomCenter,
        ) {
            // On release, the card closes if it was dragged more than 90dp, or if a projected
            // position (dragY plus velocity × 0.2) passes 220dp; otherwise dragY returns to 0. At
            // density 3 (270px and 660px): a 200px drag at 3000px/s projects to 800px and closes,
            // while at 500px/s it projects to 300px and springs back. The offset comes before
            // draggable and shadow in the chain, so the shadow and border move with the card.
            Column(
                Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 66.dp)
                    .fillMaxWidth()
                    .widthIn(max = 480.dp)
                    .offset { IntOffset(0, (if (dragging) dragY else animY).toInt()) }
                    .draggable(
                        dragState,
                        Orientation.Vertical,
                        onDragStarted = { dragging = true },
                        onDragStopped = { velocity ->
                            dragging = false
                            if (dragY > with(density) { 90.dp.toPx() } || dragY + velocity * 0.2f > with(density) { 220.dp.toPx() }) onClose() else dragY = 0f
                        },
                    )
                    .shadow(20.dp, RoundedCornerShape(22.dp), ambientColor = Color.Black.copy(alpha = 0.2f), spotColor = Color.Black.copy(alpha = 0.3f))
                    .clip(RoundedCornerShape(22.dp))
                    .background(Spec.card.copy(alpha = 0.96f))
                    .paperGrain(22.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(22.dp))
                    .clickable(enabled = false) {}
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Header row: avatar, name with its detail line and owner, and a close button at
                // the right end.
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Avatar(user.horse_name, null, 60.dp, user.horsePhotoUrl)
                    // Paddock label, or null when the horse has no paddock.
                    val paddock = store.paddockOf(user.id)?.let { paddockLabel(it) }
                    // A blank box value is dropped; otherwise "Boks " is prefixed unless the text
                    // already starts with "boks" in any case, so "12" becomes "Boks 12" and "boks
                    // 3" stays as is.
                    val box = user.box?.takeIf { it.isNotBlank() }?.let { if (it.lowercase().startsWith("boks")) it else "Boks $it" }
                    // Missing or blank parts are skipped, so the joined detail line never has
                    // empty segments; if all three are missing, the line is left out.
                    val details = listOfNotNull(user.breed?.takeIf { it.isNotBlank() }, box, paddock)
                    // When managed_by is set, the owner is the user with that id, and the owner
                    // line disappears if no such user is found; otherwise the horse's own record
                    // is shown as owner.
                    val owner = if (user.managed_by != null) store.state?.users?.firstOrNull { it.id == user.managed_by } else user
                    Column(Modifier.weight(1f)) {
                        OneLine(user.horse_name, 24f, FontWeight.Bold, Spec.ink, fontFamily = Display)
                        if (details.isNotEmpty()) OneLine(details.joinToString(" · "), 14f, FontWeight.Normal, Spec.ink.copy(alpha = 0.6f))
                        owner?.let { Text("Eier: ${it.name}", color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.5.sp) }
                    }
                    // The 44dp outer box is the tap area, and the 34dp circle inside is what is
                    // visible.
                    Box(Modifier.size(44.dp).clickable { onClose() }, contentAlignment = Alignment.Center) {
                        Box(
                            Modifier.size(34.dp).clip(RoundedCornerShape(17.dp)).background(Spec.ink.copy(alpha = 0.06f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("✕", color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                // One-pixel-high divider between the header and the body.
                Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line))

                // A null key means the in/out care view; the edit callback exists only when onTap
                // is given, and it closes the peek before running onTap.
                if (key == null) {
                    InOutPeekSection(store, user, onEdit = onTap?.let { tap -> { onClose(); tap() } })
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        Eyebrow("Fôring")
                        // Hay and muck meals are left out. The meal whose key equals key sorts
                        // first (0 versus 1), and the rest follow by their sort value; if no meal
                        // matches, the order is by sort alone.
                        val meals = store.meals.filter { !it.isHay && !it.isMuck }.sortedWith(compareBy({ if (it.key == key) 0 else 1 }, { it.sort }))
                        meals.forEach { meal ->
                            val planLines = store.state?.let { it.planLines(user.id, meal.key) } ?: emptyList()
                            // Only the meal matching key is tinted navy and drawn with stronger
                            // text.
                            val active = meal.key == key
                            Row(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(if (active) Spec.navy.copy(alpha = 0.07f) else Color.Transparent).padding(horizontal = 10.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The fixed 104dp width keeps the plan text of every meal aligned
                                // in one column; long meal names are ellipsized.
                                Row(Modifier.width(104.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(mealIcon(meal.icon), null, Modifier.size(15.dp), tint = if (active) Spec.navy else Spec.tan)
                                    Text(
                                        meal.name,
                                        color = if (active) Spec.navy else Spec.ink.copy(alpha = 0.7f),
                                        fontSize = 15.sp,
                                        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                    if (planLines.isEmpty()) Text("ingenting registrert", color = Spec.ink.copy(alpha = 0.4f), fontSize = 15.sp)
                                    val state = store.state
                                    // Linjen for fôr som slås av/på får bøttens setninger under seg.
                                    val toggleLine = state?.feedItems?.firstOrNull { it.isToggle }?.line(1.0)
                                    // Bucket sentences are fetched only for the active meal, and
                                    // only if that meal is one of this horse's bucket meals; in
                                    // every other case the list is empty and no line expands.
                                    val bucket = if (active && state != null && state.bucketMealsInPlan(user.id).any { it.key == meal.key }) state.bucketSentences(user.id, meal.key) else emptyList()
                                    planLines.forEach { line ->
                                        val expand = bucket.isNotEmpty() && line == toggleLine
                                        Text(if (expand) "$line:" else line, color = Spec.ink.copy(alpha = if (active) 0.9f else 0.7f), fontSize = 15.sp)
                                        if (expand) bucket.forEach { sentence ->
                                            Row(Modifier.padding(start = 4.dp, top = 1.dp), verticalAlignment = Alignment.CenterVertically) {
                                                Box(Modifier.size(4.dp).clip(CircleShape).background(Spec.tan))
                                                Spacer(Modifier.width(8.dp))
                                                Text(sentence, color = Spec.ink.copy(alpha = 0.72f), fontSize = 14.sp)
                                            }
                                        }
                                    }
                                    // The plan's free-text note for this meal is shown under the
                                    // lines only when it is not blank.
                                    store.plan(user.id, meal)?.note?.takeIf { it.isNotBlank() }?.let {
                                        Text(it, color = Spec.navy, fontSize = 13.5.sp, fontWeight = FontWeight.Medium, style = Balanced)
                                    }
                                }
                            }
                        }
                    }
                }

                // Status for denne oppføringen.
                val away = store.meals.firstOrNull { it.key == key }
                // Looked up in the unfiltered meal list, so a hay or muck key still gets a status
                // here even though it is not listed above. A null key or an unknown key gives null
                // and no status row, and an away horse shows the away notice instead of fed
                // status.
                if (away != null && user.isAway) {
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.LocalShipping, null, Modifier.size(16.dp), tint = Spec.tan)
                        Text("Borte — på stevne eller flyttet", color = Spec.tan, fontSize = 14.sp)
                    }
                } else if (away != null) {
                    // A non-null name means someone has marked this meal done for the horse.
                    val fedBy = store.fedBy(user.id, away)
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            if (fedBy != null) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                            null,
                            Modifier.size(16.dp),
                            tint = if (fedBy != null) Spec.forest else Spec.ink.copy(alpha = 0.5f),
                        )
                        if (fedBy != null) {
                            // The verb and the pending text both follow whether the meal is a muck
                            // entry.
                            val verb = if (away.isMuck) "Møkket" else "Fôret"
                            val fedAt = store.fedAt(user.id, away)
                            // A missing time is passed to relativeNorwegian as 0.0.
                            OneLine("$verb av $fedBy · ${relativeNorwegian(fedAt ?: 0.0)}", 14f, FontWeight.Medium, Spec.forest)
                        } else {
                            Text(if (away.isMuck) "Ikke møkket ennå i dag" else "Ikke fôret ennå i dag", color = Spec.ink.copy(alpha = 0.5f), fontSize = 14.sp)
                        }
                    }
                }

                // Åpne profilen.
                Row(
                    Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(13.dp)).background(Spec.navy)
                        .clickable { Haptic.tick(); showFull = true }.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The button gives a haptic tick, then sets showFull, which replaces this
                    // dialog with HorseCardSheet.
                    Text("Åpne hesteprofilen", Modifier.weight(1f), color = Spec.cream, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("›", color = Spec.cream, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * Body of the peek when no meal key is given. It shows whether the horse is in, out or away, since
 * when and by whom, and its paddock. It also lists the care items and note from effectiveCare,
 * headed by what to do at the next move, with an edit link when a callback is provided. FlowRow
 * needs the experimental layout opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun InOutPeekSection(store: FarmStore, user: FarmUser, onEdit: (() -> Unit)?) {
    // The stamp carries the time of the last in/out change and the name of whoever made it.
    val out = store.isOut(user.id); val stamp = store.stamp(user.id)
    // Destructured as care items, free-text note and a flag that adds the "I DAG" badge next to
    // the heading.
    val (items, note, flag) = store.effectiveCare(user.id)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Eyebrow("Inn og ut")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Away takes precedence over out, and out over in, both for the dot colour and for the
            // label below.
            Box(Modifier.size(10.dp).clip(CircleShape).background(if (user.isAway) Spec.tan else if (out) Spec.signal else Spec.forest, RectangleShape))
            Column(Modifier.weight(1f)) {
                Text(if (user.isAway) "Borte" else if (out) "Ute" else "Inne", color = Spec.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                // The "since" line appears only when the stamp has a time; the name is appended
                // after " · " only when it is not blank.
                stamp?.at?.let {
                    OneLine(
                        "siden ${relativeNorwegian(it)}" + (stamp.by_name?.takeIf { n -> n.isNotBlank() }?.let { " · $it" } ?: ""),
                        13.5f, FontWeight.Normal, Spec.ink.copy(alpha = 0.55f),
                    )
                }
            }
        }
        // The paddock row is left out when the horse has no paddock.
        store.paddockOf(user.id)?.let {
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Place, null, Modifier.size(14.dp), tint = Spec.ink.copy(alpha = 0.6f))
                OneLine(paddockLabel(it), 13.5f, FontWeight.Normal, Spec.ink.copy(alpha = 0.6f))
            }
        }
        // When there are no items and the note is blank, a single placeholder replaces the
        // heading, chips and note.
        if (items.isEmpty() && note.isBlank()) Text("Ingenting spesielt å huske på.", color = Spec.ink.copy(alpha = 0.5f), fontSize = 14.5.sp)
        else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The instructions apply to the next move: bringing the horse in when it is
                    // out, or turning it out when it is in.
                    Text(
                        if (out) "NÅR DEN TAS INN" else "NÅR DEN SLIPPES UT",
                        color = Spec.ink.copy(alpha = 0.45f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 1.2.sp,
                    )
                    if (flag) {
                        Box(
                            Modifier.clip(RoundedCornerShape(10.dp))
                                .border(1.dp, Spec.signal.copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text("I DAG", color = Spec.signal, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        }
                    }
                }
                if (items.isNotEmpty()) {
                    // Item names are shown as chips that wrap onto new lines when the row is full.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        items.forEach {
                            Text(
                                it.name,
                                Modifier.clip(CircleShape).background(Spec.ink.copy(alpha = 0.07f), RectangleShape).padding(horizontal = 10.dp, vertical = 6.dp),
                                color = Spec.ink,
                                fontSize = 13.5.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
                // The note is shown under the chips, or alone when there are no items.
                if (note.isNotBlank()) Text(note, color = Spec.ink.copy(alpha = 0.85f), fontSize = 15.sp, style = Balanced)
            }
        }
        // The edit row appears only with a callback; it keeps a 44dp minimum height as a touch
        // target and gives a haptic tick before calling the callback.
        onEdit?.let {
            Row(
                Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); it() },
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Outlined.Edit, null, Modifier.size(15.dp), tint = Spec.navy)
                Text("Endre stell", color = Spec.navy, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
