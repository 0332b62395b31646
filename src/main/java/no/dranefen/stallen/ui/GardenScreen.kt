/*
 * Renders two farm dashboard cards in Compose: a list of areas showing who is present, prep
 * status, bookings and a check-in/out button, and a horizontal strip of horse cards that opens a
 * sheet for the tapped horse. Both derive their content from FarmStore on each recomposition and
 * keep only small local state. AreaStrip reads areas and presence from store.state, gets each
 * area's booking through areaBooking, and runs check-in or check-out in a coroutine while a shared
 * busy id disables every button. HorseLocations filters and sorts store.horses and shows
 * HorseCardSheet while a horse id is selected.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.rounded.Fence
import androidx.compose.material.icons.rounded.Grass
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.Warehouse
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.AreaBooking
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.MinuteClock
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.areaCheckInNow
import no.dranefen.stallen.areaCheckOutNow
import no.dranefen.stallen.relativeNorwegian
import no.dranefen.stallen.rememberRemoteImage
import java.text.Collator
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// ── Strip — areas ─────────────────────────────────────────────────────────────

@Composable
fun AreaStrip(store: FarmStore) {
    // Areas are ordered by their sort value, and nothing is drawn when state is null or has no
    // areas.
    val areas = (store.state?.areas ?: emptyList()).sortedBy { it.sort }
    if (areas.isEmpty()) return
    // Holds the id of the area whose request is running. Because it is shared by all rows, every
    // button is disabled until that request ends, so only one check-in or check-out runs at a
    // time.
    var busy by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    PaperCard(padding = 14.dp) {
        Eyebrow("Banene")
        Spacer(Modifier.height(8.dp))
        areas.forEach { area ->
            val here = (store.state?.presence ?: emptyList()).filter { it.area == area.id }
            // True when the current user has a presence entry here. This decides both the button
            // label and whether a tap checks in or checks out.
            val meHere = here.any { it.user_id == store.me?.id }
            val booking = areaBooking(store, area.id)
            // The dot is green only when nobody is present and no booking is active now. A missing
            // booking counts as not now, so an area with a later booking still shows as free.
            val free = here.isEmpty() && booking?.now != true

            Row(
                Modifier.fillMaxWidth().padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(9.dp).clip(CircleShape)
                        .background(if (free) Spec.forest else Spec.alarm)
                )
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        area.name,
                        color = Spec.ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Builds the status line, joined with " · ". For example, three people present
                    // on an area that takes no prepping gives "3 er her". Nobody present on such
                    // an area gives "Ledig". Nobody present on a prepping area with no prepped_at
                    // gives "Ikke sloddet ennå".
                    val parts = mutableListOf<String>()
                    if (here.isNotEmpty()) {
                        parts += if (here.size == 1) "${here[0].name} er her" else "${here.size} er her"
                    }
                    if (area.takesPrepping()) {
                        val at = area.prepped_at
                        // A null or blank prepped_by adds no " av" suffix.
                        val by = area.prepped_by?.takeIf { it.isNotBlank() }?.let { " av $it" } ?: ""
                        var prep = if (at != null) "Sloddet ${relativeNorwegian(at)}$by" else "Ikke sloddet ennå"
                        // Lower-case the first letter when it follows other parts.
                        if (parts.isNotEmpty()) prep = prep.replaceFirstChar { it.lowercase() }
                        parts += prep
                    } else if (parts.isEmpty()) {
                        parts += "Ledig"
                    }
                    Text(
                        parts.joinToString(" · "),
                        color = Spec.ink.copy(alpha = 0.5f),
                        fontSize = 13.5.sp,
                        lineHeight = 18.sp,
                        style = Balanced,
                    )
                    // The booking line is shown only when areaBooking found a booking for this
                    // area today.
                    if (booking != null) {
                        Spacer(Modifier.height(1.dp))
                        BookingLine(booking, 13.5f, false)
                    }
                }
                Spacer(Modifier.width(6.dp))
                Box(
                    Modifier.heightIn(min = 44.dp).clickable(enabled = busy == null) {
                        Haptic.tick()
                        busy = area.id
                        scope.launch {
                            // The direction comes from meHere as captured in this composition.
                            // Both calls return an error value instead of throwing.
                            val error = if (meHere) areaCheckOutNow(store, area.id) else areaCheckInNow(store, area.id)
                            // busy is cleared before the error is checked, so the buttons
                            // re-enable whether the call succeeded or failed. A failure is only
                            // surfaced through store.lastError.
                            busy = null
                            if (error != null) store.lastError = error
                        }
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        Modifier.height(32.dp).clip(CircleShape)
                            .background(if (meHere) Spec.navy else Spec.card)
                            .border(
                                1.dp,
                                if (meHere) Spec.navy else Spec.navy.copy(alpha = 0.35f),
                                CircleShape,
                            )
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            when {
                                // The ellipsis shows only on the row whose request is running,
                                // while the other rows keep their labels but are disabled.
                                busy == area.id -> "…"
                                meHere -> "Sjekk ut"
                                else -> "Sjekk inn"
                            },
                            color = if (meHere) Spec.paper else Spec.navy,
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            // A divider is drawn after every row except the one whose id matches the last area's.
            if (area.id != areas.last().id) {
                Box(
                    Modifier.fillMaxWidth().height(1.dp)
                        .background(Spec.ink.copy(alpha = 0.08f))
                )
            }
        }
    }
}

@Composable
private fun BookingLine(booking: AreaBooking, fontSize: Float, prominent: Boolean) {
    // An active booking always uses the signal colour, even when the line is prominent. Otherwise,
    // prominent lines use navy and plain lines use faded ink.
    val tint = if (booking.now) {
        Spec.signal
    } else if (prominent) {
        Spec.navy
    } else {
        Spec.ink.copy(alpha = 0.6f)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            Icons.Outlined.Schedule,
            contentDescription = null,
            modifier = Modifier.size(if (prominent) 17.dp else 14.dp),
            tint = tint,
        )
        Spacer(Modifier.width(if (prominent) 8.dp else 5.dp))
        // The line height is the font size plus 5, so 13.5 gives 18.5 sp. The weight is Normal
        // only for a plain, inactive booking.
        Text(
            booking.text,
            color = tint,
            fontSize = fontSize.sp,
            fontWeight = if (!booking.now && !prominent) FontWeight.Normal else FontWeight.Medium,
            lineHeight = (5 + fontSize).sp,
            style = Balanced,
        )
    }
}

/**
 * Returns null when there is no state or no busy entries. Otherwise it passes the busy list, area
 * id, state's day and the current time to AreaBooking.today.
 */
fun areaBooking(store: FarmStore, area: String): AreaBooking? {
    val state = store.state ?: return null
    if (state.busy.isEmpty()) return null
    // The time is formatted as HH:mm in the Europe/Oslo zone with a fixed locale, so the result
    // does not depend on the device's zone or locale. A new formatter is built on each call.
    val format: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
    format.timeZone = TimeZone.getTimeZone("Europe/Oslo")
    // Reads the clock's minute; the value itself is not used.
    MinuteClock.minute
    return AreaBooking.today(state.busy, area, state.day, format.format(Date()))
}

private fun iconFor(area: String): ImageVector = areaIcon(area)

/** The icon for an area by its kind: riding hall, arena, paddock or field; a place pin otherwise. */
private fun areaIcon(area: String): ImageVector = when (area.lowercase()) {
    "ridehus", "hall" -> Icons.Rounded.Warehouse
    "bane", "arena", "ridebane" -> Icons.Rounded.Fence
    "paddock", "luftegård", "beite" -> Icons.Rounded.Grass
    else -> Icons.Rounded.Place
}

/**
 * A 148 by 190 dp card that shows a horse's cover photo, or a lettered placeholder, with its name
 * and location along the bottom.
 */
@Composable
private fun HorseStripCard(
    store: FarmStore,
    user: FarmUser,
    onClick: () -> Unit,
) {
    val paddock = store.paddockOf(user.id)
    // The location label takes the first available of: the paddock label, a non-blank box, or
    // "Inne".
    val where = paddock?.let { paddockLabel(it) }
        ?: user.box?.takeIf { it.isNotBlank() }
        ?: "Inne"
    val cover = user.coverUrl?.let { rememberRemoteImage(it) }
    val shape = RoundedCornerShape(14.dp)

    Box(
        Modifier.size(148.dp, 190.dp).clip(shape)
            .border(1.dp, Spec.line, shape)
            .clickable { onClick() }
    ) {
        // With no cover URL, a navy-to-tan gradient shows the first letter of horse_name in upper
        // case. An empty name leaves the placeholder blank.
        if (cover != null) {
            Image(cover, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.linearGradient(listOf(Spec.navy, Spec.tan.copy(alpha = 0.85f)))
                ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    user.horse_name.take(1).uppercase(),
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 44.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Display,
                )
            }
        }
        // Darkens the lower half so the white text stays readable on light photos.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(0.5f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.55f))
            )
        )
        Column(Modifier.align(Alignment.BottomStart).padding(10.dp)) {
            OneLine(
                user.horse_name,
                17f,
                FontWeight.SemiBold,
                Color.White,
                minScale = 0.75f,
                fontFamily = Display,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(6.dp).clip(CircleShape)
                        .background(if (paddock == null) Spec.tan else Spec.forest)
                )
                Spacer(Modifier.width(5.dp))
                OneLine(where, 13.5f, FontWeight.Medium, Color.White.copy(alpha = 0.85f))
            }
        }
    }
}

// ── Strip — horse locations ───────────────────────────────────────────────────

@Composable
fun HorseLocationsSection(store: FarmStore) {
    HorseLocations(store)
}

@Composable
private fun HorseLocations(store: FarmStore) {
    // Norwegian order, horses that are away left out.
    val nb = Collator.getInstance(NB)
    // SECONDARY strength makes the order ignore case differences but still tell accented letters
    // apart.
    nb.strength = Collator.SECONDARY
    // Horses marked away are dropped, then the rest are sorted by name with the Norwegian
    // collator.
    val horses = store.horses
        .filter { !it.isAway }
        .sortedWith(remember(nb) { Comparator<FarmUser> { a, b -> nb.compare(a.horse_name, b.horse_name) } })
    // Holds the id of the tapped horse. The sheet stays open while this is non-null, and its
    // dismiss callback sets it back to null.
    var selected by remember { mutableStateOf<Int?>(null) }

    selected?.let { id ->
        HorseCardSheet(store, id) { selected = null }
    }

    PaperCard(padding = 0.dp) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Eyebrow("Hestene")
            Spacer(Modifier.weight(1f))
            // Shows the farm name, or an empty string when state or farm is missing.
            Text(
                store.state?.farm?.name ?: "",
                color = Spec.ink.copy(alpha = 0.45f),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // With no horses left after filtering, the card shows a placeholder message instead of the
        // strip.
        if (horses.isEmpty()) {
            Text(
                "Ingen hester registrert ennå.",
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                color = Spec.tan,
                fontSize = 15.sp,
            )
        } else {
            LazyRow(
                Modifier.padding(bottom = 16.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keying items by user id keeps each card's state tied to its horse when the
                // sorted order changes.
                items(horses, key = { it.id }) { u ->
                    HorseStripCard(store, u) {
                        Haptic.tick()
                        // Stores only the id, and the sheet looks the horse up through the store.
                        selected = u.id
                    }
                }
            }
        }
    }
}
