package no.dranefen.stallen.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal
import no.dranefen.stallen.Spec
import no.dranefen.stallen.undoMarkAllAfter

@Composable
private fun FeedBoard(
    store: FarmStore,
    meal: Meal?,
    label: String?,
    showOverrun: Boolean,
    showWarningFirst: Boolean,
    onMealPicked: (Meal?) -> Unit
) {
    // These values are remembered across recompositions, so the mark count and undo data persist
    // while this board stays in composition.
    var selectedUserId by remember { mutableStateOf<Int?>(null) }
    var warningShown by remember { mutableStateOf(false) }
    var selectedIds by remember { mutableStateOf<List<Int>?>(null) }
    var snapshotState by remember { mutableStateOf<FarmState?>(null) }
    var snapshotMeal by remember { mutableStateOf<Meal?>(null) }
    var snapshotLabel by remember { mutableStateOf<String?>(null) }
    var markCount by remember { mutableIntStateOf(0) }

    Column(Modifier.fillMaxWidth().background(Spec.islandFill, RoundedCornerShape(16.dp))
        .padding(20.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Alle ben er ferdig", color = Spec.wInk, fontSize = 15.sp)
        AnimatedContent(targetState = meal, label = "feed") { m ->
            Text(m?.label ?: "", color = Spec.ink, fontSize = 15.sp,
                modifier = Modifier.clickable { onMealPicked(m) })
        }
        // An overrun, or two marks already made, always leaves the button enabled. Only when
        // neither holds does showWarningFirst disable it.
        val enabledFeed = when {
            showOverrun -> true; markCount >= 2 -> true
            showWarningFirst -> false; else -> true
        }
        Box(
            Modifier
                .fillMaxWidth()
                .background(when {
                    !enabledFeed -> Spec.background
                    showOverrun || markCount >= 2 -> Spec.warnBG
                    else -> Spec.forest
                }, RoundedCornerShape(12.dp))
                .border(3.dp, if (!enabledFeed) Spec.border else when {
                    showOverrun || markCount >= 2 -> Spec.warn
                    else -> Spec.ink
                }, RoundedCornerShape(12.dp))
                .clickable(enabled = enabledFeed) {
                    Haptic.press()
                    // An overrun asks for confirmation before marking again.
                    if (showOverrun) {
                        warningShown = true
                    } else {
                        // markAllFed runs before store.state is read, so snapshotState holds the
                        // state as it is after this mark. Its result replaces any earlier
                        // selectedIds.
                        selectedIds = store.markAllFed(meal, true, label)
                        snapshotState = store.state
                        snapshotMeal = meal
                        snapshotLabel = label
                        // markCount drives the button colour, the "1×"/"2×" label and the warning
                        // text, and it never decreases within this composition.
                        markCount += 1
                    }
                }
                .padding(14.dp), contentAlignment = Alignment.Center) {
            Text(
                when {
                    markCount >= 2 -> "Alle ben er ferdig 2×"
                    markCount >= 1 -> "Alle ben er ferdig 1×"
                    else -> "Alle ben er ferdig"
                },
                color = if (enabledFeed) Spec.ink else Spec.mutedText,
                fontWeight = FontWeight.Bold, fontSize = 17.sp)
        }
        if (!enabledFeed) {
            Text("Flere allerede som nylig har fått f\u00f4r », tett kilden f\u00f8rst.",
                color = Spec.warn, fontSize = 14.sp)
        } else if (showOverrun) {
            Text("Allerede fôret. Sjekk at du har markert alle rundene ferdig.",
                color = Spec.warn, fontWeight = FontWeight.Medium, fontSize = 14.sp)
        } else if (markCount >= 2) {
            Text("Allerede ferdig. Logg dette manuelt i Historikk om du faktisk har fôret.",
                color = Spec.warn, fontWeight = FontWeight.Medium, fontSize = 14.sp)
        }
        // The undo banner stays visible as long as a mark has stored snapshotMeal, and ANGRE
        // clears it.
        AnimatedVisibility(visible = snapshotMeal != null) {
            Row(
                Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(23.dp))
                    .background(Spec.card).border(1.dp, Spec.line, RoundedCornerShape(23.dp))
                    .padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(p9.ia.c(), null, Modifier.size(18.dp), tint = Spec.forest)
                Spacer(Modifier.width(10.dp))
                Text("${if (meal != null && meal.isHay) "Alle har fått" else "Alle f\u00f4ret"} \u00b7 ${meal?.label?.lowercase() ?: ""}",
                    modifier = Modifier.weight(1f), color = Spec.ink,
                    fontWeight = FontWeight.Medium, fontSize = 15.sp, maxLines = 1)
                Box(
                    Modifier.heightIn(min = 44.dp).widthIn(min = 64.dp).clickable {
                        Haptic.tick()
                        if (meal != null) {
                            // Undo runs only while a meal is set. The banner is hidden either way,
                            // so a tap with no meal just dismisses it.
                            undoMarkAllAfter(store, snapshotState, selectedIds, meal, snapshotLabel)
                        }
                        snapshotMeal = null
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Text("ANGRE", fontWeight = FontWeight.Bold, fontSize = 13.sp, letterSpacing = 1.sp,
                        color = Spec.navy)
                }
            }
        }
        if (meal != null) {
            // Boxes are shown only when a meal is chosen, because each box needs that meal and its
            // isHay flag.
            FeedBoxes(store, meal, label, store.state?.users.orEmpty()) { selectedUserId = it }
        }
    }

    // The confirmation dialog opens only through the overrun path of the main button. Confirming
    // marks again and closes it.
    if (warningShown) {
        Dialog(onDismissRequest = { warningShown = false }) {
            AppCard(cornerRadius = 20.dp) {
                Text("Alle har f\u00e5tt.", color = Spec.warn, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                Text("Du har tydeligvis allerede ferdigmerket m\u00e5ltidet. Trykk p\u00e5 'Alle ben er ferdig' bare hvis du faktisk har fôret - ikke n\u00e5r."
                    , color = Spec.ink, fontSize = 15.sp, lineHeight = 22.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Box(Modifier.weight(1f).background(Spec.mutedText, RoundedCornerShape(12.dp)).padding(12.dp),
                        contentAlignment = Alignment.Center) { Text("Lukk", color = Spec.folk, fontWeight = FontWeight.Bold) }
                    Box(Modifier.weight(1f).background(Spec.warn, RoundedCornerShape(12.dp))
                        .clickable { if (markCount == 0) { snapshotState = store.state; snapshotMeal = meal; snapshotLabel = label }
                            Haptic.press(); selectedIds = store.markAllFed(meal, true, label); warningShown = false; markCount += 1 }
                        .padding(12.dp), contentAlignment = Alignment.Center) {
                        Text("Ja, jeg fôret dem", color = Spec.folk, fontWeight = FontWeight.Bold) }
                }
            }
        }
    }

    // Picking a box opens this dialog, and dismissing it clears the selection.
    if (selectedUserId != null) {
        Dialog(onDismissRequest = { selectedUserId = null }) {
            AppCard(cornerRadius = 20.dp) {
                Text("Min hest", color = Spec.navy, fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable { store.setUiRoute("minhest") })
            }
        }
    }
}

// MARK: - Feed boxes (sectioned grid)

@Composable
private fun FeedBoxes(
    store: FarmStore, meal: Meal, label: String?,
    users: List<FarmUser>, onUserPicked: (Int) -> Unit
) {
    val displayUsers = run {
        // With no state or no sections, all users form one group with an empty name. An empty name
        // makes the loop below skip the section header.
        val sections = store.state?.sections?.sortedBy { s -> s.sort } ?: return@run listOf("" to users)
        if (sections.isEmpty()) return@run listOf("" to users)
        // Groups follow the sections' sort order. The header is upper-cased, but matching uses the
        // section name as stored.
        val bySection = sections.map { it.name.uppercase() to users.filter { u -> u.section == it.name } }
        val known = sections.map { it.name }.toSet()
        // Users whose section matches none of the known names, including a null section, go into
        // one trailing group so they still appear.
        val overflow = users.filter { u -> !known.contains(u.section ?: "") }
        val details = if (overflow.isNotEmpty()) bySection + ("\u00d8VRIGE" to overflow) else bySection
        // Sections with no users are dropped, so no header is drawn without boxes beneath it.
        details.filter { it.second.isNotEmpty() }
    }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The box width is half the row minus the 10dp gap, less 28dp. For example, a 360dp width
        // gives (360 − 10) / 2 − 28 = 147dp.
        val boxH = feedBoxHeight(store, (this.maxWidth - 10.dp) / 2 - 28.dp)
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            displayUsers.forEach { (name, list) ->
                if (name.isNotEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    SectionRule(name)
                    Spacer(Modifier.height(8.dp))
                }
                // Users are laid out two per row in list order.
                list.chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        row.forEach { u ->
                            HorseFeedBox(store, u, meal, label, Modifier.weight(1f),
                                boxH, meal.isHay) { onUserPicked(u.id) }
                        }
                        // A lone last box gets an empty weighted partner so it keeps half width
                        // instead of stretching across the row.
                        if (row.size == 1) Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
