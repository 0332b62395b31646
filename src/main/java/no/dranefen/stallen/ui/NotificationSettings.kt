package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.Grain
import androidx.compose.material.icons.filled.Grass
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.Message
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PendingActions
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Thermostat
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material.icons.filled.Water
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmInfo
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display
import no.dranefen.stallen.pushProblem
import no.dranefen.stallen.registerToken

@Composable
fun NotificationSettingsScreen(store: FarmStore, onBack: () -> Unit) {
    // Null until the store has loaded both the user list and the signed-in id. Every switch below
    // then reads a null value and shows as on.
    val me = store.state?.users?.firstOrNull { it.id == store.me?.id }
    val farm = store.state?.farm
    val horse = me?.horse_name?.takeIf { it.isNotBlank() } ?: "Hesten din"
    // Bare den som styrer hele stallen, ser gårdens værvarsler.
    val admin = me?.canManageAll == true
    val ctx = LocalContext.current
    // Checked once, synchronously, on first composition, so the card can appear before the token
    // is registered.
    var problem by remember { mutableStateOf(pushProblem(ctx)) }
    // Registrer tokenet og sjekk push på nytt etter fire sekunder.
    LaunchedEffect(ctx) {
        registerToken(ctx)
        // The four-second wait gives registerToken time to take effect before push is checked
        // again. It checks only once, so later changes show only after the screen is rebuilt.
        delay(4000); problem = pushProblem(ctx)
    }
    AdminShell("Varsler", onBack, store, subtitle = "Hva vil du vekkes av?") {
        problem?.let {
            PushProblemCard(it)
            Spacer(Modifier.height(12.dp))
        }
        AlarmNote()
        Group("Hverdagen") {
            PrefSwitch(store, "Meldinger fra stallen", Icons.Filled.Message, Spec.navy,
                "Vannlekkasje, arbeid på anlegget, beskjeder", "notif_post", me?.notif_post)
            RowLine()
            PrefSwitch(store, "Banen er sloddet", Icons.Filled.Grass, Spec.forest,
                "Når noen melder fra at en bane er gjort", "notif_slodd", me?.notif_slodd)
            RowLine()
            PrefSwitch(store, "Vakter", Icons.Filled.Work, Spec.tan,
                "Ledige vakter, søknader og svar", "notif_duty", me?.notif_duty)
            // The booking switch exists only while booking is on (1). Its role changes only the
            // subtitle: admin and ansvarlig hear about sign-ups too, and everyone else hears only
            // about new events.
            if (store.state?.booking?.on == 1) {
                RowLine()
                PrefSwitch(store, "Arrangementer og booking", Icons.Filled.Event, Spec.navy,
                    if (store.state?.booking?.role in listOf("admin", "ansvarlig"))
                        "Nye arrangementer, påmeldinger og avmeldinger"
                    else "Når stallen legger ut et nytt arrangement",
                    "notif_booking", me?.notif_booking)
            }
            RowLine()
            PrefSwitch(store, "Morgenslipp", Icons.Filled.WbSunny, Spec.signal,
                "Når hestene er sluppet ut", "notif_release", me?.notif_release)
            RowLine()
            PrefSwitch(store, "Morgenbrief", Icons.Filled.WbSunny, Spec.navy,
                "Hver morgen kl. 06.30: været, dagens vakter og besøk", "notif_brief", me?.notif_brief)
        }
        Group("Hesten din") {
            PrefSwitch(store, "Fôret", Icons.Filled.Restaurant, Spec.forest,
                "«$horse har fått frokosten sin»", "notif_feed", me?.notif_feed)
            RowLine()
            PrefSwitch(store, "Inn og ut", Icons.Filled.Login, Spec.tan,
                "Når noen andre tar hesten din inn eller ut", "notif_inout", me?.notif_inout)
            // A null farm or a null hasHay hides the hay switch. notifSummary applies the same
            // rule, so the counts match what is shown.
            if (store.state?.farm?.hasHay == true) {
                RowLine()
                PrefSwitch(store, "Ettermiddagshøy", Icons.Filled.Grain, Spec.forest,
                    "En purring ved stallens purretid om noen hester ikke har fått ettermiddagshøy",
                    "notif_hay", me?.notif_hay)
            }
        }
        Group("Praten") {
            PrefSwitch(store, "Nye meldinger", Icons.Filled.Chat, Spec.navy,
                "Når noen skriver i stallpraten eller til deg", "notif_chat", me?.notif_chat)
            RowLine()
            PrefSwitch(store, "Reaksjoner", Icons.Filled.ThumbUp, Spec.tan,
                "Når noen reagerer på meldingen din", "notif_react", me?.notif_react)
        }
        Group("Været") {
            PrefSwitch(store, "Værvarsler", Icons.Filled.Cloud, Spec.signal,
                weatherSummary(farm), "notif_weather", me?.notif_weather)
        }
        Group("Alltid på") {
            notificationSettingsGroup()
        }
        // Gårdens egne værvarsler, som gjelder hele stallen.
        if (admin) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Eyebrow("Gårdens værvarsler")
                PaperCard {
                    // Frost counts as on when the farm or the field is missing. Wind, rain and
                    // heat count as on only when the value is exactly 1.
                    FarmToggle("Frost", Icons.Filled.AcUnit, "Netter ned mot −2° eller kaldere",
                        (farm?.warn_frost ?: 1) == 1) { store.saveFarm(warnFrost = it) }
                    RowLine()
                    FarmToggle("Kuling", Icons.Filled.Air, "Vind over 14 m/s — sikre luker og presenninger",
                        farm?.warn_wind == 1) { store.saveFarm(warnWind = it) }
                    RowLine()
                    FarmToggle("Kraftig regn og snø", Icons.Filled.Water,
                        "Regn over 8 mm i timen eller 10 mm på seks timer, snø fra 5 cm",
                        farm?.warn_rain == 1) { store.saveFarm(warnRain = it) }
                    RowLine()
                    FarmToggle("Varme", Icons.Filled.Thermostat, "Over 26° — vann og skygge",
                        farm?.warn_heat == 1) { store.saveFarm(warnHeat = it) }
                }
                Text("Gjelder hele stallen. Været hentes fra Meteorologisk institutt for " +
                    "gårdens adresse og sjekkes hver time. Et varsel kommer når de neste " +
                    "timene krysser grensen — høyst én gang om dagen per varsel, aldri om natta. " +
                    "Blir det mye regn i morgen, får dere beskjed dagen før.",
                    color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.sp, lineHeight = 18.sp,
                    style = balanced)
            }
        }
    }
}

@Composable
private fun Group(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Eyebrow(title)
        // The caller's content runs inside the card's ColumnScope, so children can use weight and
        // other column modifiers.
        PaperCard(content = content)
    }
}

@Composable
private fun PrefSwitch(store: FarmStore, title: String, icon: ImageVector, tint: Color,
    sub: String, key: String, value: Int?) {
    // Mangler verdien, regnes varselet som på.
    val on = (value ?: 1) == 1
    // A tap on the row flips the value read at composition time, the same as tapping the Switch.
    // Both paths write through setPref with the same key.
    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable { Haptic.tick(); store.setPref(key, !on) },
        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(36.dp).clip(CircleShape).background(tint.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(17.dp), tint = tint)
        }
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text(sub, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, lineHeight = 18.sp,
                style = balanced)
        }
        Switch(checked = on, onCheckedChange = { Haptic.tick(); store.setPref(key, it) },
            colors = SwitchDefaults.colors(checkedThumbColor = Spec.paper, checkedTrackColor = Spec.forest,
                uncheckedThumbColor = Spec.paper, uncheckedTrackColor = Spec.ink.copy(alpha = 0.22f)))
    }
}

@Composable
internal fun PushProblemCard(text: String) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Spec.alarm).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp)) {
        Icon(Icons.Filled.NotificationsOff, null, Modifier.size(22.dp), tint = Color.White)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text("Varsler er ikke koblet til denne telefonen", color = Color.White, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold)
            Text(text, color = Color.White.copy(alpha = 0.92f), fontSize = 13.5.sp, lineHeight = 19.sp,
                style = balanced)
        }
    }
}

@Composable
private fun SoundWarning() {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White.copy(alpha = 0.16f))
        .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(12.dp)).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp)) {
        Box(Modifier.size(36.dp).clip(CircleShape).background(Color.White), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.VolumeOff, null, Modifier.size(19.dp), tint = Spec.alarm)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text("Ha alarmvolumet oppe i stallen", color = Color.White, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold)
            Text("Alarmene lyder bare når alarmvolumet på telefonen er oppe. Er det skrudd helt " +
                "ned, kommer de stille — også HEST LØS og SOS.", color = Color.White.copy(alpha = 0.92f),
                fontSize = 13.5.sp, lineHeight = 19.sp, style = balanced)
        }
    }
}

@Composable
private fun AlarmNote() {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Spec.alarm).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(11.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(42.dp).clip(CircleShape).background(Spec.bubble),
                contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.NotificationsActive, null, Modifier.size(21.dp), tint = Spec.alarm)
            }
            Column {
                Text("Alarmene", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Medium,
                    fontFamily = display)
                Text("Går til alle — uansett bryterne under",
                    color = Color.White.copy(alpha = 0.8f), fontSize = 13.5.sp)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AlarmChip("HEST LØS", Icons.Filled.Lock, Modifier.weight(1f))
            AlarmChip("SOS", Icons.Filled.Emergency, Modifier.weight(1f))
            AlarmChip("BRANN", Icons.Filled.LocalFireDepartment, Modifier.weight(1f))
        }
        // This text says alarms ignore the personal switches. The switches on this screen do not
        // affect the alarms.
        AlarmFact(Icons.Filled.Notifications,
            "Når alle i stallen — uansett hvilke brytere som står under her. " +
            "I stilletida bare når «Alarmer vekker meg likevel» er på.")
        AlarmFact(Icons.Filled.LocationOn, "Sender posisjonen din, så folk finner deg uten å ringe.")
        AlarmFact(Icons.Filled.VolumeUp,
            "Egen alarmlyd på alarmvolumet, med full lyd og vibrasjon. Er kanalen " +
            "dempet i Android-innstillingene, kommer den ikke.")
        AlarmFact(Icons.Filled.Devices, "Lyder også når Stallen er åpen på skjermen.")
        SoundWarning()
    }
}

@Composable
private fun AlarmFact(icon: ImageVector, text: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(9.dp)) {
        Icon(icon, null, Modifier.size(16.dp).padding(top = 2.dp), tint = Color.White.copy(alpha = 0.75f))
        Text(text, color = Color.White.copy(alpha = 0.9f), fontSize = 13.5.sp, lineHeight = 19.sp,
            style = balanced)
    }
}

@Composable
private fun AlarmChip(name: String, icon: ImageVector, modifier: Modifier) {
    // The caller passes weight(1f), so the three chips split the row evenly. Long names are cut to
    // one line with an ellipsis rather than wrapped.
    Column(modifier.clip(RoundedCornerShape(12.dp)).background(Color.White.copy(alpha = 0.12f))
        .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(19.dp), tint = Color.White)
        }
        Text(name, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.6.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

@Composable
private fun FarmToggle(title: String, icon: ImageVector, sub: String, value: Boolean,
    onChange: (Boolean) -> Unit) {
    // The caller owns the value. A tap sends its inverse, and nothing changes on screen until the
    // caller's state updates.
    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp).clickable { Haptic.tick(); onChange(!value) },
        horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(36.dp).clip(CircleShape).background(Spec.tan.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(17.dp), tint = Spec.tan)
        }
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text(sub, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, lineHeight = 18.sp,
                style = balanced)
        }
        Switch(checked = value, onCheckedChange = { Haptic.tick(); onChange(it) },
            colors = SwitchDefaults.colors(checkedThumbColor = Spec.paper, checkedTrackColor = Spec.forest,
                uncheckedThumbColor = Spec.paper, uncheckedTrackColor = Spec.ink.copy(alpha = 0.22f)))
    }
}

// Kort oppsummering av hvor mange av varslene til den innloggede som er på.
fun notifSummary(store: FarmStore): String {
    // Lookup as on the settings screen. Without a signed-in user found in the list, it returns a
    // prompt instead of a count.
    val me = store.state?.users?.firstOrNull { it.id == store.me?.id } ?: return "Velg hva du vil vekkes av"
    // notif_booking is not counted, even when the booking switch is shown. Every other personal
    // switch on the screen is counted.
    val chosen = listOf(me.notif_chat, me.notif_react, me.notif_feed, me.notif_inout, me.notif_post,
        me.notif_slodd, me.notif_duty, me.notif_weather, me.notif_release, me.notif_brief) +
        // Ettermiddagshøy teller bare når stallen har den.
        (if (store.state?.farm?.hasHay == true) listOf(me.notif_hay) else emptyList())
    // Mangler verdien, regnes varselet som på.
    val on = chosen.count { (it ?: 1) == 1 }
    return if (on == chosen.size) "Alle varsler er på" else "$on av ${chosen.size} varsler er på"
}

private fun weatherSummary(f: FarmInfo?): String {
    // With no farm loaded, this fixed text lists three warnings. Heat is not among them.
    if (f == null) return "Frost, kuling og kraftig regn"
    val on = buildList {
        if (f.warn_frost == 1) add("frost")
        if (f.warn_wind == 1) add("kuling")
        if (f.warn_rain == 1) add("kraftig regn")
        if (f.warn_heat == 1) add("varme")
    }
    return when {
        // When the list is empty, no warning has a value of exactly 1. That includes a frost value
        // of null, which the farm switch itself shows as on.
        on.isEmpty() -> "Stallen har ikke slått på noen værvarsler"
        // Stor forbokstav etter norske regler.
        else -> on.joinToString(", ").replaceFirstChar { it.titlecase(NB) }
    }
}

@Composable
private fun ColumnScope.notificationSettingsGroup() {
    // Each pair is an icon and its label; adding a row only needs a new pair here, and list order
    // is display order top to bottom.
    val rows = listOf(
        Icons.Filled.PendingActions to "Din f\u00f4ringsvakt i dag, og purring n\u00e5r en f\u00f4ring ikke er krysset av",
        Icons.Filled.EventNote to "Hestens frister og bes\u00f8k\u00a0\u2014 smed, veterin\u00e6r, vaksine",
        Icons.Filled.VolunteerActivism to "N\u00e5r noen vil hjelpe med hesten din, og svaret",
    )
    // Rows are built in one loop so spacing, icon size and tint stay identical across every entry.
    for ((glyph, text) in rows) {
        Row(
            modifier = Modifier.padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null because the label text beside the icon already carries
            // the meaning for screen readers.
            Icon(glyph, contentDescription = null, modifier = Modifier.size(20.dp), tint = Spec.tan)
            Spacer(Modifier.width(12.dp))
            Text(
                text,
                color = Spec.ink.copy(alpha = 0.85f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = balanced,
            )
        }
    }
    // Adds a small gap so the footnote does not sit tight against the last row's padding.
    Spacer(Modifier.height(4.dp))
    // The footnote has no switch of its own; lower alpha and smaller size keep it visually below
    // the rows.
    Text(
        "Disse har ingen bryter\u00a0\u2014 de er der s\u00e5 ingen hest blir glemt.",
        color = Spec.ink.copy(alpha = 0.55f),
        fontSize = 13.5.sp,
        style = balanced,
    )
}

/** A thin rule between the rows of a card. */
@Composable
fun RowLine() {
    HorizontalDivider(thickness = 1.dp, color = Spec.line)
}
