/*
 * Draws the alarm area at the top of the main screen and the popups that open from it.
 * AlarmTopBanners reads store.pendingAlarms and store.state.alarms and puts PendingAlarmBanner
 * above AlarmBanner. AlarmBanner shows only the first active alarm and keeps local state for three
 * things: which alarm's detail sheet (AlarmWhere) is open, whether the full list (AlarmListPopup)
 * is shown, and whether the cancel confirmation is armed. A sheet can be opened from the banner,
 * from the list, or by setting store.openAlarmWhere, which is consumed once that alarm is in the
 * list. Both cancel paths go through ConfirmPopup to store.clearAlarm.
 */
package no.dranefen.stallen.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.AlarmIcon
import icons.ChevronIcon
import icons.ClearAlarmIcon
import icons.NoPositionIcon
import icons.PendingIcon
import no.dranefen.stallen.Alarm
import no.dranefen.stallen.AlarmOutbox
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.Spec
import no.dranefen.stallen.relativeNorwegian
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns before emitting anything when the list is empty. Otherwise the headline, subtitle and
 * buttons all come from the first alarm, and the remaining alarms are only counted.
 */
@Composable
fun AlarmBanner(store: FarmStore, alarms: List<Alarm>) {
    val a = alarms.firstOrNull() ?: return
    // Holds an id rather than an Alarm, so the sheet is found again on each recomposition. If that
    // alarm leaves the list, the lookup below finds nothing and no sheet is drawn.
    var openId by remember { mutableStateOf<String?>(null) }
    var showAll by remember { mutableStateOf(false) }
    // Keyed on a.id, so an armed confirmation is dropped when a different alarm becomes the first
    // one. The popup can therefore never clear an alarm other than the one shown.
    var cancelArmed by remember(a.id) { mutableStateOf(false) }
    // Kind "hestlos" gets Spec.signal and every other kind gets Spec.alarm. The same rule is
    // repeated in AlarmListPopup, AlarmWhere and PendingAlarmBanner.
    val bg = if (a.kind == "hestlos") Spec.signal else Spec.alarm
    // Both coordinates must be present. Without them, tapping the card does nothing and the map
    // pill is replaced by a text.
    val canShowRound = a.lat != null && a.lon != null
    val meId = store.me?.id
    // Only is_admin == 1 counts as admin. A null user or any other value gives false.
    val admin = store.me?.is_admin == 1
    // Cancelling is allowed for the alarm's own sender or an admin. AlarmWhere checks the same
    // rule before showing its cancel button.
    val iCanCancel = (meId != null && a.user_id == meId) || admin

    // Et varsel kan be om å åpne en bestemt alarm; åpne den når den finnes i lista.
    val wantAlarm = store.openAlarmWhere
    // Reruns when the request changes or when the set of alarm ids changes. A request for an alarm
    // that has not arrived yet is kept and handled on a later state that includes it.
    LaunchedEffect(wantAlarm, alarms.map { it.id }) {
        // Reads the store again instead of using the captured key, so the effect acts on the
        // current request.
        val want = store.openAlarmWhere ?: return@LaunchedEffect
        if (alarms.any { it.id == want }) {
            // Closes the list popup so the sheet does not open alongside it.
            showAll = false
            openId = want
            // Clearing the request consumes it; otherwise every later change to the id list would
            // reopen the sheet.
            store.openAlarmWhere = null
        }
    }

    // The whole card opens the first alarm's sheet, but only when canShowRound is true.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .clickable(enabled = canShowRound) { openId = a.id }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(AlarmIcon, null, Modifier.size(26.dp), tint = Spec.cream)
            Column {
                Text(
                    headline(a.kind),
                    color = Spec.cream,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Display,
                )
                Text(
                    subtitle(a),
                    color = Spec.cream.copy(alpha = 0.92f),
                    fontSize = 14.sp,
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With enabled = true, BannerPill draws a white pill with text in the banner colour.
            // The flag only changes colours.
            if (canShowRound) BannerPill("VIS PÅ KART", enabled = true, bg = bg) { openId = a.id }
            else Text(
                "Posisjon ukjent",
                color = Spec.cream.copy(alpha = 0.85f),
                fontSize = 13.5.sp,
            )
            Spacer(Modifier.weight(1f))
            // Tapping only arms the confirmation; store.clearAlarm runs from the popup's action.
            // enabled = false here gives the translucent style, but the pill still reacts to taps.
            if (iCanCancel) BannerPill("AVBLÅS", enabled = false, bg = bg) { Haptic.tick(); cancelArmed = true }
        }
        if (alarms.size > 1) {
            // Counts the alarms not shown in the headline: with 2 alarms this gives "Og 1 alarm
            // til", and with 4 alarms it gives "Og 3 alarmer til".
            val restTekst = when (val rest = alarms.size - 1) {
                1 -> "Og 1 alarm til"
                else -> "Og $rest alarmer til"
            }
            // The row sits at least 44 dp high so it stays an easy tap target. Tapping it opens
            // AlarmListPopup with every alarm, including the first.
            Row(
                Modifier.fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.16f))
                    .clickable { Haptic.tick(); showAll = true }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    restTekst,
                    Modifier.weight(1f),
                    color = Spec.cream,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Icon(ChevronIcon, null, Modifier.size(20.dp), tint = Spec.cream)
            }
        }
    }

    // Picking an alarm in the list closes the list and opens that alarm's sheet. Closing the list
    // only hides it.
    if (showAll) AlarmListPopup(store, alarms, onAlarmClick = { showAll = false; openId = it.id }) { showAll = false }

    // The sheet's onClose resets openId. AlarmWhere also calls it after a successful cancel.
    openId?.let { id -> alarms.find { it.id == id }?.let { x -> AlarmWhere(store, x) { openId = null } } }

    // Captures `a`, the first alarm at composition time. The action's result is passed straight
    // back to ConfirmPopup, and nothing else in the banner is closed here.
    if (cancelArmed) ConfirmPopup(
        "Avblåse alarmen?",
        headline(a.kind) + " forsvinner fra alles skjerm, og ingen får flere varsler om den.",
        "Skyv for å avblåse",
        icon = ClearAlarmIcon,
        color = bg,
        action = { store.clearAlarm(a.id) },
        onClose = { cancelArmed = false },
    )
}

/**
 * Ventende og aktive alarmer øverst på hovedskjermen; ingenting når det ikke finnes noen.
 */
@Composable
fun AlarmTopBanners(store: FarmStore, modifier: Modifier = Modifier) {
    // Only the first pending alarm is drawn, even if several are queued.
    val pending = store.pendingAlarms
    // A null state is treated as having no alarms.
    val alarms = store.state?.alarms ?: emptyList()
    // Returns before the Column, so no empty spacing is left on screen. hasTopBanner makes the
    // same check.
    if (pending.isEmpty() && alarms.isEmpty()) return
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Alarmer som ikke er sendt ennå står over de aktive.
        pending.firstOrNull()?.let { p ->
            Box(Modifier.shadow(12.dp, RoundedCornerShape(16.dp))) { PendingAlarmBanner(store, p.kind) }
        }
        // The shadow is drawn on a wrapping Box because AlarmBanner builds its own clipped
        // background.
        if (alarms.isNotEmpty()) {
            Box(Modifier.shadow(12.dp, RoundedCornerShape(16.dp))) { AlarmBanner(store, alarms) }
        }
    }
}

// Hele listen når flere alarmer står samtidig.
@Composable
private fun AlarmListPopup(
    store: FarmStore,
    alarms: List<Alarm>,
    onAlarmClick: (Alarm) -> Unit,
    onClose: () -> Unit,
) {
    StallPopup(onClose) {
        // Chooses the singular form only for exactly one alarm; 0 would read "0 alarmer står".
        val antall = when (val n = alarms.size) {
            1 -> "1 alarm står"
            else -> "$n alarmer står"
        }
        Text(
            antall,
            color = Spec.ink,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Display,
        )
        Spacer(Modifier.height(10.dp))
        StallPopupScroll {
            // The spacer is added only before the second and later rows, so there is no gap above
            // the first one.
            alarms.forEachIndexed { index, alarm ->
                if (index > 0) Spacer(Modifier.height(8.dp))
                val bg = if (alarm.kind == "hestlos") Spec.signal else Spec.alarm
                Row(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(bg)
                        .clickable {
                            // onAlarmClick receives the Alarm itself. AlarmBanner uses only its
                            // id.
                            Haptic.tick()
                            onAlarmClick(alarm)
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(AlarmIcon, null, Modifier.size(22.dp), tint = Spec.cream)
                    Column(Modifier.weight(1f)) {
                        Text(
                            headline(alarm.kind),
                            color = Spec.cream,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = Display,
                        )
                        Text(
                            subtitle(alarm),
                            color = Spec.cream.copy(alpha = 0.92f),
                            fontSize = 13.5.sp,
                        )
                        Text(
                            if (alarm.lat != null) "Trykk for å se hvor" else "Posisjon ukjent",
                            color = Spec.cream.copy(alpha = 0.92f),
                            fontSize = 13.5.sp,
                        )
                    }
                    Icon(ChevronIcon, null, Modifier.size(20.dp), tint = Spec.cream)
                }
            }
        }
        // Calls onClose, which in AlarmBanner sets showAll back to false.
        Box(
            Modifier.fillMaxWidth()
                .heightIn(min = 44.dp)
                .clickable {
                    Haptic.tick()
                    onClose()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "Lukk",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Hvor alarmen ble utløst, med knapper for kart, veibeskrivelse, 110 og avblåsing.
 */
@Composable
private fun AlarmWhere(store: FarmStore, alarm: Alarm, onClose: () -> Unit) {
    // The context is used to start the map, navigation and dialer activities from the click
    // handlers below.
    val ctx = LocalContext.current
    // This is separate from the banner's cancelArmed, so the sheet keeps its own confirmation for
    // the alarm it shows.
    var cancelConfirm by remember { mutableStateOf(false) }
    val bg = if (alarm.kind == "hestlos") Spec.signal else Spec.alarm
    StallenSheet(onClose, headline(alarm.kind)) {
        val ink = Spec.ink
        Text(subtitle(alarm), color = ink, fontSize = 17.sp)
        Spacer(Modifier.height(14.dp))
        when {
            // This branch needs both coordinates; otherwise the sheet shows the unknown-position
            // text.
            alarm.lat != null && alarm.lon != null -> {
                // Locale.US gir punktum som desimaltegn, så kommaet skiller bare tallene.
                Text("Posisjon", color = ink.copy(alpha = 0.55f), fontSize = 13.sp)
                // Five decimals: for example, lat 59.9 and lon 10.75 print as "59.90000,
                // 10.75000".
                Text(
                    "%.5f, %.5f".format(Locale.US, alarm.lat, alarm.lon),
                    color = ink,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Adds one line per note from alarmPositionNotes, in the signal colour, below the
                // coordinates.
                alarmPositionNotes(alarm).forEach { note ->
                    Spacer(Modifier.height(4.dp))
                    Text(note, color = Spec.signal, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(14.dp))
                Box(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(bg)
                        .clickable {
                            // The geo URI with q=lat,lon(label) asks a map app to place a pin
                            // named by the headline. If no app accepts it, the exception is caught
                            // and the tap does nothing.
                            try {
                                ctx.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("geo:${alarm.lat},${alarm.lon}?q=${alarm.lat},${alarm.lon}(${headline(alarm.kind)})"),
                                    ),
                                )
                            } catch (_: Throwable) {}
                        }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "VIS I KART",
                        color = Spec.cream,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(10.dp))
                Box(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Spec.navy)
                        .clickable {
                            try {
                                // Tries the google.navigation scheme with mode=w, which asks for
                                // walking directions. If that throws, it falls back to a plain geo
                                // URI, and a second failure is ignored.
                                ctx.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${alarm.lat},${alarm.lon}&mode=w")),
                                )
                            } catch (_: Throwable) {
                                try {
                                    ctx.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse("geo:${alarm.lat},${alarm.lon}")),
                                    )
                                } catch (_: Throwable) {}
                            }
                        }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "VEIBESKRIVELSE",
                        color = Spec.cream,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            else -> {
                Column(
                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(NoPositionIcon, null, Modifier.size(40.dp), tint = Spec.tan)
                    Text(
                        "Posisjonen er ikke kjent",
                        color = ink,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = Display,
                        textAlign = TextAlign.Center,
                    )
                    // alarm.name is the sender named in the subtitle, so the text points to the
                    // person who raised the alarm.
                    Text(
                        "Alarmen kom fram, men uten koordinat — ring ${alarm.name}.",
                        color = ink.copy(alpha = 0.65f),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        style = Balanced,
                    )
                }
            }
        }
        // Ved brann kan den som sendte alarmen ringe 110 herfra.
        if (alarm.kind == "brann" && store.me?.let { alarm.user_id == it.id } == true) {
            Spacer(Modifier.height(10.dp))
            Box(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Spec.alarm)
                    .clickable {
                        try {
                            // ACTION_DIAL only opens the dialer with 110 filled in; the user still
                            // places the call.
                            ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:110")))
                        } catch (_: Throwable) {}
                    }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "RING 110",
                    color = Spec.cream,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // Den som sendte alarmen, eller en admin, kan avblåse den — samme regel som banneret.
        if (store.me?.let { alarm.user_id == it.id } == true || store.me?.is_admin == 1) {
            // The button only arms cancelConfirm; clearing happens in the popup below.
            Spacer(Modifier.height(10.dp))
            Box(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.LightGray)
                    .clickable { Haptic.tick(); cancelConfirm = true }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "AVBLÅS ALARMEN",
                    color = Spec.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
    // Drawn outside StallenSheet so it can show above the sheet's content.
    if (cancelConfirm) ConfirmPopup(
        "Avblåse alarmen?",
        headline(alarm.kind) + " forsvinner fra alles skjerm, og ingen får flere varsler om den.",
        "Skyv for å avblåse",
        icon = ClearAlarmIcon,
        color = bg,
        action = {
            val error = store.clearAlarm(alarm.id)
            if (error == null) onClose()
            error
        },
        onClose = { cancelConfirm = false },
    )
}

/**
 * enabled only switches between a white pill with text in the banner colour and a translucent pill
 * with white text. onClick works in both states.
 */
@Composable
private fun BannerPill(text: String, enabled: Boolean, bg: Color, onClick: () -> Unit) {
    Box(
        Modifier.heightIn(min = 44.dp)
            .clip(CircleShape)
            .background(if (enabled) Color.White else Color.White.copy(alpha = 0.22f))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (enabled) bg else Color.White,
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp,
        )
    }
}

/** Alarm som ikke er sendt ennå, med knapp for å prøve på nytt. */
@Composable
fun PendingAlarmBanner(store: FarmStore, kind: String) {
    // Uses the same kind-to-colour rule as the active banners, so a queued alarm looks like the
    // one it will become.
    val bg = if (kind == "hestlos") Spec.signal else Spec.alarm
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bg)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(PendingIcon, null, Modifier.size(26.dp), tint = Spec.cream)
            Column(Modifier.weight(1f)) {
                Text(
                    headline(kind),
                    color = Spec.cream,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Display,
                )
                Text(
                    "Alarmen er ikke sendt ennå — prøver igjen. Ring noen imens.",
                    color = Spec.cream.copy(alpha = 0.95f),
                    fontSize = 14.sp,
                    lineHeight = 19.sp,
                    style = Balanced,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BannerPill("PRØV IGJEN NÅ", enabled = true, bg = bg) {
                // Taps are ignored while AlarmOutbox.sending is true, so a retry cannot start
                // during a send in progress.
                if (!AlarmOutbox.sending) { Haptic.tick(); store.retryAlarmNow() }
            }
            // Shows "Sender …" during a send. Otherwise it shows a countdown when retryIn is
            // positive, and nothing when retryIn is 0 or less.
            if (AlarmOutbox.sending) Text(
                "Sender …",
                color = Spec.cream,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
            else if (AlarmOutbox.retryIn > 0) Text(
                "Nytt forsøk om ${AlarmOutbox.retryIn} s",
                color = Spec.cream.copy(alpha = 0.9f),
                fontSize = 13.5.sp,
            )
        }
    }
}

/** Notater når en delt posisjon er grov (over 200 m) eller mer enn to minutter eldre enn alarmen. */
fun alarmPositionNotes(a: Alarm): List<String> {
    // Local copies let the null check below smart-cast both values.
    val lat = a.lat
    val lon = a.lon
    // Without both coordinates there is nothing to qualify, so the result is an empty list.
    if (lat == null || lon == null) return emptyList()
    val notes = mutableListOf<String>()
    // Only accuracies strictly above 200 give a note, so exactly 200.0 gives none. For example,
    // 350.4 is rounded to "±350 m".
    a.acc?.takeIf { it > 200.0 }?.let { notes += "Omtrentlig posisjon (±${Math.round(it)} m)" }
    // The gap is compared with 2 * 60 * 1000 = 120000. For example, with at = 1,000,000 and fix_at
    // = 850,000 the gap is 150,000, which adds a note. With fix_at = 900,000 the gap is 100,000,
    // which adds none.
    a.fix_at?.takeIf { a.at - it > 2 * 60 * 1000 }?.let { t ->
        val format = SimpleDateFormat("HH.mm", NB)
        // Formats the fix time in the OSLO time zone, so the clock shown does not depend on the
        // device's zone setting.
        format.timeZone = OSLO
        notes += "Posisjon fra kl. ${format.format(Date(t.toLong()))}"
    }
    return notes
}

/**
 * Om hovedskjermen har noe liggende øverst — alarm som står eller venter.
 */
fun hasTopBanner(store: FarmStore): Boolean =
    store.pendingAlarms.isNotEmpty() || !store.state?.alarms.isNullOrEmpty()

/**
 * Any kind other than "brann" or "hestlos", including an empty string, is shown as "SOS".
 */
private fun headline(kind: String): String = when (kind) {
    "brann" -> "BRANN"
    "hestlos" -> "HEST LØS"
    else -> "SOS"
}

/**
 * Combines the sender's name with relativeNorwegian(alarm.at). The banner, the list rows and the
 * sheet all share this line.
 */
private fun subtitle(alarm: Alarm): String = "Utløst av ${alarm.name} · ${relativeNorwegian(alarm.at)}"
