/*
 * Shows the Equipe competition results for a horse, and only to the user who manages it; any other
 * viewer gets nothing. The card picks one of three layouts from store.equipe: a loading or retry
 * panel while it is null, a login prompt while it is not linked, and otherwise the newest finished
 * start, totals, the next upcoming start, actions and a foldable list of older starts. The busy
 * and error flags are kept as MutableState objects so the coroutine helpers
 * reloadEquipeAndStopBusy and startEquipeLogin can reset them after the composable has moved on.
 * Rosette draws the award badge on a Canvas, with colours chosen by tone(rank).
 */
package no.dranefen.stallen.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import kotlinx.coroutines.launch
import no.dranefen.stallen.Display
import no.dranefen.stallen.EquipeResult
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.relativeNorwegian
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Base colour of every backdrop, and the text and spinner colour on the white buttons drawn over
 * it.
 */
val EquipeBrand = Color(0xFF292D44)

/**
 * Makes a translucent pill button. The click handler sits on the outer box, so the whole 44 dp
 * area responds, fires a haptic tick and then calls onClick.
 */
@Composable
private fun EquipeAction(label: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
    // Ytre boks gir et trykkområde på minst 44 dp rundt den lave pillen.
    Box(
        Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            Modifier
                .height(34.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.14f))
                .border(1.dp, Color.White.copy(alpha = 0.25f), CircleShape)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the label beside it carries the meaning.
            Icon(icon, null, Modifier.size(14.dp), tint = Color.White)
            Text(label, color = Color.White, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}

/**
 * Background layers are painted in modifier order. First comes the solid brand colour, then a
 * white radial highlight centred on the top-left corner with a 900 px radius, then a vertical fade
 * that darkens toward the bottom. Clipping comes first so every layer gets the rounded corners.
 */
@Composable
private fun EquipeBackdrop(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(EquipeBrand)
            .background(
                Brush.radialGradient(
                    colors = listOf(Color.White.copy(alpha = 0.14f), Color.Transparent),
                    center = Offset(0f, 0f),
                    radius = 900f,
                )
            )
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.18f)))),
    ) { content() }
}

/**
 * The opt-in is needed for FlowRow in the action row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EquipeCard(store: FarmStore, horse: FarmUser) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The MutableState object itself is kept, not only the delegate, so it can be passed to the
    // suspending helpers that clear it once they finish.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    var showAll by remember { mutableStateOf(false) }
    // This is a snapshot of store.equipe read on each recomposition; it decides which of the three
    // layouts below is drawn.
    val equipe = store.equipe
    // Kortet vises bare for den som styrer hesten.
    val ownerId = horse.managed_by ?: horse.id
    val isMine = ownerId == store.me?.id

    // Keyed on ownerId, so it runs once per owner. It only loads when nothing is cached, using the
    // isMine and equipe values captured in that composition.
    LaunchedEffect(ownerId) { if (isMine && equipe == null) store.loadEquipe() }
    // Back from Equipe's login in the browser, an unlinked card asks again.
    LifecycleResumeEffect(ownerId) {
        // Reads store.equipe at resume time instead of the captured snapshot, so an unlinked state
        // is checked again on each return to the screen.
        if (isMine && store.equipe?.linked == false) scope.launch { reloadEquipe(store) }
        // The API requires a pause/dispose block, but there is nothing to undo here.
        onPauseOrDispose { }
    }
    // The return comes after both effects are registered; each effect checks isMine on its own.
    if (!isMine) return

    // A null value means either a fetch is still running or it failed, and store.equipeFailed
    // tells which.
    if (equipe == null) {
        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))) {
            EquipeBackdrop {
                Column(Modifier.fillMaxWidth().padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    EquipeWordmark()
                    if (store.equipeFailed) {
                        Text(
                            "Fikk ikke hentet resultatene fra Equipe.",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Row(
                            Modifier
                                .height(44.dp)
                                .clip(RoundedCornerShape(22.dp))
                                .background(Color.White)
                                .clickable(enabled = !busy) {
                                    Haptic.tick()
                                    busy = true
                                    scope.launch { reloadEquipeAndStopBusy(store, busyState) }
                                }
                                .padding(horizontal = 18.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            if (busy) {
                                CircularProgressIndicator(Modifier.size(16.dp), color = EquipeBrand, strokeWidth = 2.dp)
                            }
                            Text(
                                "PRØV IGJEN",
                                color = EquipeBrand,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.1.sp,
                            )
                        }
                    } else {
                        // This is the not-failed branch, which shows the loading spinner.
                        Row(
                            Modifier.heightIn(min = 44.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                            Text("Henter fra Equipe …", color = Color.White.copy(alpha = 0.8f), fontSize = 15.sp)
                        }
                    }
                }
            }
        }
    } else if (!equipe.linked) {
        // The outer clipping box lets the decorative rosette below hang off the corner while being
        // cut at the rounded edge.
        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))) {
            EquipeBackdrop {
                Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    EquipeWordmark()
                    Text(
                        "Vis fram\nresultatene dine",
                        color = Color.White,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = Display,
                        lineHeight = 28.sp,
                    )
                    Text(
                        "Plasseringene fra stevnene, rett på hesten.",
                        color = Color.White.copy(alpha = 0.75f),
                        fontSize = 14.sp,
                    )
                    // Shows text written into errorState. It is cleared on every new login tap.
                    error?.let { Text(it, color = Color(0xFFFFC799), fontSize = 13.sp) }
                    // Only an explicit false counts as not configured; null or true leaves the
                    // login button active.
                    val comingSoon = equipe.configured == false
                    Box(
                        Modifier
                            .padding(top = 4.dp)
                            .height(44.dp)
                            .clip(RoundedCornerShape(22.dp))
                            .background(Color.White.copy(alpha = if (!comingSoon) 1f else 0.7f))
                            .clickable(enabled = !comingSoon && !busy) {
                                Haptic.tick()
                                busy = true
                                error = null
                                // startEquipeLogin receives the context and both state holders, so
                                // it can end the busy state and report an error.
                                scope.launch { startEquipeLogin(store, context, busyState, errorState) }
                            }
                            .padding(horizontal = 18.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            if (!comingSoon) "LOGG INN MED EQUIPE" else "KOMMER SNART",
                            color = EquipeBrand,
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.1.sp,
                        )
                    }
                    Text(
                        "Du logger inn hos Equipe. Vi ser bare det du godkjenner, og du kan trekke det tilbake når som helst.",
                        Modifier.padding(end = 60.dp),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                        style = Balanced,
                    )
                }
            }
            // Dekorativ rosett som stikker ut i hjørnet.
            Box(Modifier.align(Alignment.TopEnd).offset(26.dp, 8.dp).graphicsLayer(rotationZ = 12f)) {
                Rosette(1, 96.dp)
            }
        }
    } else {
        // Resultatene for denne hesten; finnes ingen treff, vises alle.
        val results = (equipe.results ?: emptyList())
            .let { all -> all.filter { it.matches(horse.horse_name) }.ifEmpty { all } }
        // The time is read once, so done and upcoming use the same instant. Because one list uses
        // filterNot and the other filter with the same predicate, each result lands in exactly one
        // of them.
        val nowMs = System.currentTimeMillis()
        // Keeps the incoming order without sorting. Everything below treats done.first() as the
        // newest start.
        val done = results.filterNot { it.isUpcoming(nowMs) }

        // A non-null selection opens the share sheet, and its close callback sets it back to null.
        var selected by remember { mutableStateOf<EquipeResult?>(null) }
        selected?.let { result ->
            EquipeShareSheet(result, horse.horse_name, equipe.name ?: "", done) { selected = null }
        }

        var confirmUnlink by remember { mutableStateOf(false) }
        if (confirmUnlink) {
            // The action returns null when store.unlinkEquipe() reports success. Otherwise it
            // returns an error text, preferring store.lastError and falling back to a fixed
            // message.
            ConfirmPopup(
                "Koble fra Equipe?",
                "Resultatene dine vises ikke lenger i Stallen. Du kan koble til igjen når som helst.",
                null,
                "Koble fra",
                Icons.Filled.Warning,
                Spec.navy,
                action = {
                    if (store.unlinkEquipe()) null
                    else store.lastError ?: "Fikk ikke koblet fra. Sjekk nettet og prøv igjen."
                },
                onClose = { confirmUnlink = false },
            )
        }

        // Sorted by date, earliest first. A missing date maps to Long.MAX_VALUE and goes last:
        // dates 200, missing and 100 become 100, 200, missing.
        val upcoming = results.filter { it.isUpcoming(nowMs) }.sortedBy { it.date?.time ?: Long.MAX_VALUE }

        EquipeBackdrop {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    EquipeWordmark()
                    Spacer(Modifier.weight(1f))
                    // Sharing is offered only when a finished start exists. A tap preselects the
                    // newest one, and the whole done list is handed to the sheet.
                    if (done.isNotEmpty()) {
                        Icon(
                            Icons.Filled.Share,
                            "Del resultatet",
                            Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .clickable { Haptic.tick(); selected = done.first() }
                                .padding(12.dp),
                            tint = Color.White.copy(alpha = 0.85f),
                        )
                    }
                }
                // Only an explicit true shows the warning; null is treated as fresh.
                if (equipe.stale == true) {
                    Text(
                        "Fikk ikke tak i Equipe — viser det vi hentet sist",
                        color = Color(0xFFFFD999),
                        fontSize = 12.5.sp,
                        style = Balanced,
                    )
                }
                // With no finished start, latest is null and the else branch shows a placeholder
                // instead of the summary.
                val latest = done.firstOrNull()
                if (latest != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null rank gives the neutral tone and a dash in the badge.
                        Rosette(latest.rank, 62.dp)
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                            Text(
                                "NYESTE START",
                                color = Color.White.copy(alpha = 0.55f),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.6.sp,
                            )
                            Text(
                                latest.cls,
                                color = Color.White,
                                fontSize = 21.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = Display,
                                maxLines = 2,
                            )
                            Text(
                                "${latest.meeting} · ${latest.whenShort}",
                                color = Color.White.copy(alpha = 0.75f),
                                fontSize = 13.5.sp,
                                maxLines = 1,
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The result pill is left out when the result text is empty.
                                if (latest.result.isNotEmpty()) {
                                    Box(
                                        Modifier
                                            .clip(CircleShape)
                                            .background(Color.White.copy(alpha = 0.16f))
                                            .padding(horizontal = 8.dp, vertical = 3.dp)
                                    ) {
                                        Text(latest.result, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                    }
                                }
                                val horseName = latest.horse
                                // Drops a blank horse name and any null entry before joining:
                                // horse "Blesen" with discipline "Sprang" gives "Blesen · Sprang",
                                // while a blank horse gives just "Sprang".
                                val details = listOf(if (horseName.isBlank()) null else horseName, latest.disciplineName)
                                    .filterNotNull()
                                    .joinToString(" · ")
                                Text(details, color = Color.White.copy(alpha = 0.6f), fontSize = 12.5.sp, maxLines = 1)
                            }
                        }
                    }
                    // A missing rank counts as 99, so it is never a podium. Ranks 1, 3, missing
                    // and 5 give 2 podiums and 1 win.
                    val podiums = done.count { (it.rank ?: 99) <= 3 }
                    val wins = done.count { it.rank == 1 }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Three equal-width tiles built from count and label pairs. The win label
                        // takes the singular form only when there is exactly one win.
                        for ((count, label) in listOf(
                            done.size to "STARTER",
                            podiums to "PALLPLASSER",
                            wins to if (wins == 1) "SEIER" else "SEIRE",
                        )) {
                            Column(
                                Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(Color.White.copy(alpha = 0.09f))
                                    .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                                    .padding(vertical = 9.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    count.toString(),
                                    color = Color.White,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = Display,
                                )
                                Text(
                                    label,
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 1.2.sp,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                } else {
                    // Placeholder for the case with no finished start. The text depends on whether
                    // any upcoming start exists.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Rosette(null, 54.dp)
                        Text(
                            if (upcoming.isEmpty()) "Ingen starter registrert ennå." else "Første start kommer — lykke til!",
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 15.sp,
                        )
                    }
                }
                // Only the earliest upcoming start is shown, because upcoming is already sorted by
                // date.
                upcoming.firstOrNull()?.let { next ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Event, null, Modifier.size(13.dp), tint = Color.White.copy(alpha = 0.7f))
                        Text(
                            "Neste start",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 12.5.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            "${next.cls} · ${next.meeting} · ${next.whenShort}",
                            color = Color.White,
                            fontSize = 12.5.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        EquipeAction("Oppdater", Icons.Filled.Refresh) {
                            // Runs in the card's coroutine scope. No busy flag is set for this
                            // button.
                            scope.launch { reloadEquipe(store) }
                        }
                        EquipeAction("Åpne online.equipe.com", Icons.Filled.Public) {
                            // runCatching absorbs any exception from startActivity, such as no
                            // installed app being able to open the link.
                            runCatching {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://online.equipe.com")))
                            }
                        }
                        // Only opens the confirmation; the actual unlink runs in the popup's
                        // action.
                        EquipeAction("Koble fra", Icons.Filled.LinkOff) { confirmUnlink = true }
                    }
                    // The fetch time line appears only when the server supplied fetched_at.
                    equipe.fetched_at?.let { fetchedAt ->
                        Text(
                            "Hentet " + relativeNorwegian(fetchedAt),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 12.5.sp,
                        )
                    }
                }
            }
            // Eldre starter under den nyeste; tre vises til listen foldes ut.
            val older = done.drop(1)
            // older is done without its first entry, which the header already shows.
            if (older.isNotEmpty()) {
                val shown = if (showAll) older else older.take(3)
                // This list sits outside the padded header column but inside the backdrop, so it
                // spans the full width on the card colour.
                Column(Modifier.fillMaxWidth().background(Spec.card)) {
                    shown.forEachIndexed { index, r ->
                        Row(
                            Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // No ribbons in these compact rows, so the badge box is only as tall
                            // as it is wide.
                            Rosette(r.rank, 30.dp, false)
                            Column(Modifier.weight(1f)) {
                                Text(r.cls, color = Spec.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                                Text(
                                    "${r.meeting} · ${r.whenShort}",
                                    color = Spec.ink.copy(alpha = 0.55f),
                                    fontSize = 12.5.sp,
                                    maxLines = 1,
                                )
                            }
                            if (r.result.isNotEmpty()) {
                                Text(
                                    r.result,
                                    color = Spec.ink.copy(alpha = 0.75f),
                                    fontSize = 13.5.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                        // Dividers go only between rows, never after the last one, and are
                        // indented 56 dp from the start.
                        if (index < shown.lastIndex) {
                            Box(Modifier.fillMaxWidth().padding(start = 56.dp).height(1.dp).background(Spec.line))
                        }
                    }
                    // The toggle appears only with more than three older starts. For example, six
                    // done starts leave five older, three shown, and the label reads "ALLE 6
                    // STARTER" because it counts done, including the newest.
                    if (older.size > 3) {
                        Box(Modifier.fillMaxWidth().height(1.dp).background(Spec.line))
                        Box(
                            Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable { showAll = !showAll },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                if (showAll) "VIS FÆRRE" else "ALLE ${done.size} STARTER",
                                color = EquipeBrand,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Letter spacing scales with the font size: the default 13 gives 2.34 sp.
 */
@Composable
fun EquipeWordmark(size: Float = 13f) {
    Text(
        "EQUIPE",
        color = Color.White,
        fontSize = size.sp,
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = (0.18f * size).sp,
    )
}

/**
 * Ranks 1, 2 and 3 each get their own three-colour set, every other rank shares one set, and a
 * missing rank gets translucent white. The light, mid and dark fields are used by Rosette for the
 * gradients.
 */
private fun tone(rank: Int?): Tone = when (rank) {
    1 -> Tone(Color(0xFFFADB7A), Color(0xFFDEAD3D), Color(0xFF996E1A))
    2 -> Tone(Color(0xFFF0F2F7), Color(0xFFC2C7D4), Color(0xFF788092))
    3 -> Tone(Color(0xFFEBA86B), Color(0xFFC27A3D), Color(0xFF7A471C))
    null -> Tone(Color.White.copy(alpha = 0.35f), Color.White.copy(alpha = 0.22f), Color.White.copy(alpha = 0.1f))
    else -> Tone(Color(0xFFB8C2D6), Color(0xFF808CA6), Color(0xFF475266))
}

/**
 * Every dimension derives from size. At 62 dp the box is 81.84 dp wide; with ribbons the height is
 * half the box plus the ribbon length, 40.92 + 60.76 = 101.68 dp, and without ribbons it is just
 * the box.
 */
@Composable
fun Rosette(rank: Int?, size: Dp, ribbons: Boolean = true) {
    val tone = tone(rank)
    val box = size * 1.32f
    val ribbonWidth = size * 0.3f
    val ribbonLength = size * 0.98f
    Box(
        Modifier.width(box).height(if (ribbons) box * 0.5f + ribbonLength else box),
        contentAlignment = Alignment.TopCenter,
    ) {
        Canvas(Modifier.matchParentSize()) {
            // Rosettens kant: en sirkel med 22 små ovaler rundt, som gir et plissert omriss.
            fun pleated(cx: Float, cy: Float, radius: Float): Path {
                val path = Path()
                // Each lobe's radius is whatever the ring leaves over, so the lobes reach exactly
                // the given radius: a radius of 100 px gives a ring of 87 px, lobes of 13 px and
                // an outer edge at 100 px.
                val ringRadius = 0.87f * radius
                val lobe = radius - ringRadius
                path.addOval(Rect(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius))
                for (i in 0 until 22) {
                    // The 22 lobes are spaced evenly, 2π/22 radians apart.
                    val angle = i / 22.0 * 2 * PI
                    val x = cos(angle).toFloat() * ringRadius + cx
                    val y = sin(angle).toFloat() * ringRadius + cy
                    path.addOval(Rect(x - lobe, y - lobe, x + lobe, y + lobe))
                }
                return path
            }

            val boxPx = box.toPx()
            val sizePx = size.toPx()
            // DrawScope's own size shadows the parameter, so this.size is the canvas. cy is half
            // the box, not half the canvas, which keeps the disc in the top square when ribbons
            // make the canvas taller.
            val cx = this.size.width / 2f
            val cy = boxPx / 2f
            if (ribbons) {
                val ribbonWidthPx = ribbonWidth.toPx()
                val ribbonLengthPx = ribbonLength.toPx()
                for (side in listOf(-1f, 1f)) {
                    // Moves each ribbon's centre 0.6 ribbon widths left or right of cx. With a 30
                    // px width and cx = 50, the left edges land at 17 and 53, leaving a gap
                    // between the ribbons.
                    val left = side * ribbonWidthPx * 0.6f + cx - ribbonWidthPx / 2f
                    // The ribbons start at the disc centre and are drawn first, so the rosette
                    // painted afterwards covers their tops.
                    val top = 0.5f * boxPx
                    val tail = Path()
                    tail.moveTo(left, top)
                    tail.lineTo(left + ribbonWidthPx, top)
                    tail.lineTo(left + ribbonWidthPx, top + ribbonLengthPx)
                    // The bottom middle point sits 0.4 ribbon widths above the corners, which cuts
                    // a V-shaped notch into the tail.
                    tail.lineTo(ribbonWidthPx / 2f + left, top + ribbonLengthPx - 0.4f * ribbonWidthPx)
                    tail.lineTo(left, top + ribbonLengthPx)
                    tail.close()
                    // Tilts the two ribbons 11 degrees in opposite directions, each turning about
                    // the midpoint of its own top edge.
                    rotate(11f * side, Offset(ribbonWidthPx / 2f + left, top)) {
                        drawPath(
                            tail,
                            Brush.verticalGradient(listOf(tone.mid, tone.dark), startY = top, endY = top + ribbonLengthPx),
                        )
                    }
                }
            }
            // Builds 22 light and dark pairs plus a closing light stop, 45 colours in total. The
            // sweep therefore ends on the same colour it starts with, and there is no seam at the
            // wrap-around.
            val pleats = ArrayList<Color>()
            for (i in 0 until 22) {
                pleats.add(tone.light)
                pleats.add(tone.dark)
            }
            pleats.add(tone.light)
            // The outer pleated ring uses radius cy, half the box, so its lobes reach the box
            // edges. At size 62 dp that radius is 40.92 dp.
            drawPath(pleated(cx, cy, cy), Brush.sweepGradient(pleats, Offset(cx, cy)))
            // The inner ring is 0.82 of the outer size, rotated 8 degrees and uses the reversed
            // stop list, so its stripes do not line up with the outer ring's.
            rotate(8f, Offset(cx, cy)) {
                drawPath(pleated(cx, cy, 0.82f * boxPx / 2f), Brush.sweepGradient(pleats.reversed(), Offset(cx, cy)))
            }
            // The centre disc has a radius of half of size. Its gradient is centred up and to the
            // left of the middle and spans 0.62 of size.
            drawCircle(
                Brush.radialGradient(
                    colors = listOf(tone.light, tone.mid, tone.dark),
                    center = Offset(cx - 0.15f * sizePx, cy - 0.2f * sizePx),
                    radius = 0.62f * sizePx,
                ),
                radius = sizePx / 2f,
                center = Offset(cx, cy),
            )
            // A thin translucent line at 0.43 of size, just inside the disc's edge.
            drawCircle(
                Color.White.copy(alpha = 0.35f),
                radius = 0.43f * sizePx,
                center = Offset(cx, cy),
                style = Stroke(width = 1.dp.toPx()),
            )
        }
        // A square the size of the box, so the number is centred on the disc rather than on the
        // full height that includes the ribbons.
        Box(Modifier.width(box).height(box), contentAlignment = Alignment.Center) {
            // Shows a dash when there is no rank. The font size is half of size's dp value: 62 dp
            // gives 31 sp.
            Text(
                rank?.toString() ?: "–",
                color = if (rank == null) Color.White.copy(alpha = 0.8f) else tone.dark.copy(alpha = 0.9f),
                fontSize = (size.value * 0.5f).sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
            )
        }
    }
}
