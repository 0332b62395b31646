/*
 * Shows one horse's card as a bottom sheet: it finds the horse in the store's users by id, then
 * works out its owner, its current paddock, the signed-in user and that user's helper status for
 * the horse. From these come two permission flags, canWrite and canAdmin, and they decide whether
 * each numbered section appears as an editable card or as a read-only view. Taps either call store
 * actions directly (move in or out, ask to help, stop helping) or set one of the local flags that
 * open a popup. MoveChip and dial are small helpers for the move buttons and the phone links.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.outlined.HourglassEmpty
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.Memory
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Avatar
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display
import no.dranefen.stallen.planLines
import no.dranefen.stallen.rememberRemoteImage
import java.util.Calendar

/** Hestekortet — samme kort for alle; den som kan styre hesten får flere verktøy. */
@Composable
fun HorseCardSheet(store: FarmStore, horseId: Int, onClose: () -> Unit) {
    // Nothing is drawn while store state is null or when no user has this horseId, and onClose is
    // not called in that case.
    val state = store.state ?: return
    val h = state.users.firstOrNull { it.id == horseId } ?: return
    // Eieren er den som styrer hesten, ellers hesten selv.
    val owner = h.managed_by?.let { mgr -> state.users.firstOrNull { it.id == mgr } } ?: h
    // Paddock name from the record whose user_id is the horse; null means the horse is not out,
    // which drives the status dot, the status text and whether the "Ta inn" chip appears.
    val paddock = state.paddocks.find { it.user_id == horseId }?.paddock
    // The signed-in user's own entry in state.users, so the permission checks read fields from
    // that entry; null when store.me is null or has no match.
    val me = store.me?.let { m -> state.users.find { it.id == m.id } }
    // Helper status as a string: the code treats "approved" and "pending" specially, and null
    // means no request. It feeds both the permission flags and section 12.
    val helper = store.myHelperStatus(horseId)
    // Set by the "Slutt" button so an approved helper must confirm in StopHelpingPopup before
    // stopping.
    var confirmStop by remember { mutableStateOf(false) }

    // The two flags differ only in their first clause: canManageAll for canWrite and is_admin == 1
    // for canAdmin. A user with canManageAll but is_admin 0 can edit feeding, away and care, but
    // sees the profile and bucket read-only. The horse itself, its manager and an approved helper
    // pass both checks.
    val canWrite = me != null && (me.canManageAll || h.id == me.id || h.managed_by == me.id || helper == "approved")
    val canAdmin = me != null && (me.is_admin == 1 || h.id == me.id || h.managed_by == me.id || helper == "approved")
    val ctx = LocalContext.current

    // Each flag, when true, shows its popup on the next recomposition; the popup's close lambda
    // sets it back to false.
    var showProfile by remember { mutableStateOf(false) }
    var showBucket by remember { mutableStateOf(false) }
    var showCarePopup by remember { mutableStateOf(false) }

    // The popups are composed before the sheet so they sit alongside it, and they are driven only
    // by the flags the cards below set.
    if (showProfile) HorseProfileSheet(store, h) { showProfile = false }
    if (showBucket) BucketSheet(store, h) { showBucket = false }
    if (showCarePopup) CarePopup(store, h) { showCarePopup = false }

    // Sections follow a fixed numbered order, with 12dp spacers between them; a section that is
    // hidden also leaves out its own spacer.
    StallenSheet(onClose, h.horse_name) {
        // 1) Toppbilde med avatar, navn og rase · kjønn · alder
        Box(
            Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(16.dp))
                .border(1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(16.dp))
        ) {
            // cover is null when there is no coverUrl or when the loader gives null, and in either
            // case a navy-to-tan gradient fills the header instead.
            val cover = h.coverUrl?.let { rememberRemoteImage(it) }
            if (cover != null) {
                Image(cover, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(Spec.navy, Spec.tan.copy(alpha = 0.85f)))))
            }
            // A dark gradient over either background keeps the white name and subtitle readable on
            // light photos.
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.55f)))))
            Row(
                Modifier.align(Alignment.BottomStart).padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Avatar(h.horse_name, null, 52.dp, h.horsePhotoUrl)
                Column {
                    Text(
                        h.horse_name, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                        fontFamily = display, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    // Empty breed or sex strings become null so listOfNotNull drops them and the
                    // subtitle gets no stray separators.
                    val breed = h.breed?.takeIf { it.isNotEmpty() }
                    val sex = h.sex?.takeIf { it.isNotEmpty() }?.lowercase()
                    // The age comes from the first four characters of born read as a year. A year
                    // 12 below the current one gives "12 år"; an unparsable value, a year before
                    // 1901 or a future year gives no age.
                    val age = h.born?.take(4)?.toIntOrNull()?.let { year ->
                        val now = Calendar.getInstance().get(Calendar.YEAR)
                        if (year in 1901..now) "${now - year} år" else null
                    }
                    // An example subtitle is "breed · sex · age"; the line is left out completely
                    // when all three are missing.
                    val sub = listOfNotNull(breed, sex, age).joinToString(" · ")
                    if (sub.isNotEmpty()) {
                        Text(
                            sub, color = Color.White.copy(alpha = 0.85f), fontSize = 13.5.sp,
                            maxLines = 1, overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // 2) Hvor hesten er nå, med flytteknapper
        PaperCard {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The dot colour follows the same priority as the status text: signal when away,
                // tan when indoors, forest when out in a paddock.
                Box(
                    Modifier.size(10.dp).clip(CircleShape).background(
                        if (h.isAway) Spec.signal else if (paddock == null) Spec.tan else Spec.forest
                    )
                )
                // Away is checked first, so a horse marked away still reads "Borte fra gården"
                // even if it has a paddock record or a box.
                val where = when {
                    h.isAway -> "Borte fra gården"
                    paddock != null -> "Ute på $paddock"
                    !h.box.isNullOrEmpty() -> "Inne — ${h.box}"
                    else -> "Inne i stallen"
                }
                Text(where, color = Spec.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = display)
            }
            // Away horses get an explanation line instead of their section and get no move chips.
            if (h.isAway) {
                OneLine("På stevne eller flyttet — står ikke på fôringstavla.", 14f, FontWeight.Medium, Spec.ink.copy(alpha = 0.6f))
            } else {
                h.section?.takeIf { it.isNotEmpty() }?.let {
                    Text(it, color = Spec.ink.copy(alpha = 0.55f), fontSize = 14.sp)
                }
            }
            if (!h.isAway) Spacer(Modifier.height(10.dp))
            if (!h.isAway) {
                // The chips scroll sideways because there can be any number of paddocks. "Ta inn"
                // appears only when the horse is out, and the paddock it is already in is skipped,
                // so each chip is a real move.
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    if (paddock != null) {
                        MoveChip("Ta inn", Icons.AutoMirrored.Outlined.Login) { store.horseIn(horseId) }
                    }
                    for (name in state.paddockNames) {
                        if (name != paddock) {
                            MoveChip(name, Icons.AutoMirrored.Outlined.Logout) { store.horseOut(horseId, name) }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // 3) Borte fra gården
        if (canWrite) {
            AwayCard(store, h)
            Spacer(Modifier.height(12.dp))
        }

        // 4) Om hesten
        if (canAdmin) ProfileCard(store, h, false) { showProfile = true }
        else HorseProfileFacts(h, false)
        Spacer(Modifier.height(12.dp))

        // 5) Fôring
        if (canWrite) {
            PlanCardForHorse(store, h)
        } else {
            PaperCard {
                Eyebrow("Fôring")
                Spacer(Modifier.height(9.dp))
                for (meal in state.meals.filter { !it.isHay && !it.isMuck }) {
                    Row(Modifier.padding(vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Icon(mealIcon(meal.icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = Spec.tan)
                        Text(meal.name, Modifier.width(64.dp), color = Spec.ink, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
                        val lines = state.planLines(horseId, meal.key)
                        Text(
                            if (lines.isEmpty()) "ingenting registrert" else lines.joinToString(" · "),
                            color = Spec.ink.copy(alpha = 0.7f), fontSize = 14.5.sp
                        )
                    }
                }
                // Notes are gathered over every meal, hay and muck included because there is no
                // filter here. Each note comes from the first plan matching horse and meal, is
                // trimmed, is dropped if empty and is prefixed with the meal name, e.g. "Kveld:
                // halv porsjon".
                val notes = state.meals.mapNotNull { meal ->
                    state.plans.firstOrNull { it.user_id == horseId && it.meal == meal.key }
                        ?.note?.trim()?.takeIf { it.isNotEmpty() }
                        ?.let { "${meal.name}: $it" }
                }
                if (notes.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    Text(notes.joinToString(" · "), color = Spec.signal, fontSize = 13.5.sp, lineHeight = 18.sp)
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // 6) Bøtta
        if (canAdmin) BucketCard(store, h) { showBucket = true }
        else HorseBucketLines(store, h)

        // 7) Stell
        val (careItems, careNote, careToday) = store.effectiveCare(horseId)
        // The card is hidden only when nothing is set and the user cannot edit, so writers always
        // see it and can add care.
        if (careItems.isNotEmpty() || careNote.isNotEmpty() || canWrite) {
            Spacer(Modifier.height(12.dp))
            PaperCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Eyebrow(if (careToday) "Stell · i dag" else "Stell")
                    Spacer(Modifier.weight(1f))
                    if (canWrite) {
                        // The min 44dp box gives the small "ENDRE" label a finger-sized tap
                        // target, and the tap opens CarePopup.
                        Box(
                            Modifier.heightIn(min = 44.dp).widthIn(min = 44.dp).clickable { Haptic.tick(); showCarePopup = true },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "ENDRE", Modifier.padding(horizontal = 6.dp), color = Spec.navy, fontSize = 12.5.sp,
                                fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp
                            )
                        }
                    }
                }
                // The placeholder only shows when neither items nor a note are set, and it hints
                // at typical entries.
                if (careItems.isEmpty() && careNote.isEmpty()) {
                    Text(
                        "Ingenting satt — dekken, grime, «lunsj ute».", color = Spec.ink.copy(alpha = 0.5f),
                        fontSize = 14.sp, style = balanced
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One leather-coloured pill per care item, showing its name.
                    for (item in careItems) {
                        Box(
                            Modifier.clip(RoundedCornerShape(14.dp)).background(Spec.leather)
                                .padding(horizontal = 10.dp, vertical = 5.dp)
                        ) {
                            Text(item.name, color = Spec.cream, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                if (careNote.isNotEmpty()) {
                    Text(careNote, color = Spec.ink.copy(alpha = 0.7f), fontSize = 14.sp)
                }
            }
        }

        // 8) Equipe — bare når jeg er eieren
        if (store.me?.id == owner.id) {
            Spacer(Modifier.height(12.dp))
            EquipeCard(store, h)
        }

        // 9) Nødkort
        run {
            val vet = h.vet_name.orEmpty()
            val vetPh = h.vet_phone.orEmpty()
            val insC = h.insurance_co.orEmpty()
            val insNo = h.insurance_no.orEmpty()
            val chip = h.chip_no.orEmpty()
            // The card appears if any field has a value, and inside it each row appears only when
            // its own fields do.
            if (listOf(vet, vetPh, insC, insNo, chip).any { it.isNotEmpty() }) {
                Spacer(Modifier.height(12.dp))
                PaperCard {
                    Eyebrow("Nødkort")
                    Spacer(Modifier.height(9.dp))
                    if (vet.isNotEmpty() || vetPh.isNotEmpty()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.MedicalServices, contentDescription = null, modifier = Modifier.size(15.dp), tint = Spec.signal)
                            // When only the phone is set, the row is labelled "Veterinær" so the
                            // number is not left without a label.
                            Text(vet.ifEmpty { "Veterinær" }, color = Spec.ink, fontSize = 14.5.sp)
                            Spacer(Modifier.weight(1f))
                            if (vetPh.isNotEmpty()) {
                                // Tapping the number opens the dialer through dial.
                                Text(
                                    vetPh, Modifier.clickable { dial(ctx, vetPh) }, color = Spec.navy,
                                    fontSize = 14.5.sp, fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    if (insC.isNotEmpty() || insNo.isNotEmpty()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.Shield, contentDescription = null, modifier = Modifier.size(15.dp), tint = Spec.tan)
                            // Insurer and policy number are joined with " · ", and a missing one
                            // is skipped so no dangling separator shows.
                            Text(listOf(insC, insNo).filter { it.isNotEmpty() }.joinToString(" · "), color = Spec.ink, fontSize = 14.5.sp)
                        }
                    }
                    if (chip.isNotEmpty()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.Memory, contentDescription = null, modifier = Modifier.size(15.dp), tint = Spec.tan)
                            Text("Chip $chip", color = Spec.ink, fontSize = 14.5.sp)
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // 10) Kalender
        HorseCalendarCard(store, h, canAdmin)
        Spacer(Modifier.height(12.dp))

        // 11) Eier + Equipe + ring
        PaperCard {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The owner row uses owner's photo fields, unlike the header avatar, which uses
                // the horse's.
                Avatar(owner.name, owner.photo_b64, 38.dp, owner.avatarUrl)
                Column(Modifier.weight(1f)) {
                    Text(owner.name, color = Spec.ink, fontSize = 16.5.sp, fontWeight = FontWeight.Bold, fontFamily = display)
                    Text("Eier", color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.sp)
                }
                // The Equipe button shows only when the owner has an equipeUrl and opens it with
                // ACTION_VIEW.
                owner.equipeUrl?.let { url ->
                    Box(
                        Modifier.height(44.dp).clip(RoundedCornerShape(22.dp)).background(EquipeBrand)
                            .clickable { Haptic.tick(); ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("EQUIPE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.2.sp)
                    }
                }
                // The call button needs a non-empty phone; its content description names the owner
                // for screen readers.
                owner.phone?.takeIf { it.isNotEmpty() }?.let { p ->
                    Box(
                        Modifier.size(44.dp).clip(CircleShape).background(Spec.forest)
                            .clickable { Haptic.tick(); dial(ctx, p) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Call, contentDescription = "Ring ${owner.name}", modifier = Modifier.size(18.dp), tint = Spec.cream)
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // 12) Hjelper til — bare hos andres hester, ikke egen
        if (me != null && h.horse_name.isNotEmpty() && h.id != me.id && h.managed_by != me.id) {
            PaperCard {
                Row(horizontalArrangement = Arrangement.spacedBy(11.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The icon, tint, heading and body all switch on the same three helper states:
                    // approved, pending, and anything else, which is treated as no request.
                    Icon(
                        when (helper) { "approved" -> Icons.Outlined.Verified; "pending" -> Icons.Outlined.HourglassEmpty; else -> Icons.Outlined.PersonAdd },
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = when (helper) { "approved" -> Spec.forest; "pending" -> Spec.signal; else -> Spec.navy }
                    )
                    Column(Modifier.weight(1f)) {
                        Text(
                            when (helper) { "approved" -> "Du hjelper til med ${h.horse_name}"; "pending" -> "Spurt ${owner.name} — venter på svar"; else -> "Hjelpe til med ${h.horse_name}?" },
                            color = Spec.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold
                        )
                        Text(
                            when (helper) { "approved" -> "Du kan stelle og fôre som eieren."; "pending" -> "Du får beskjed når hun har svart."; else -> "${owner.name} må si ja. Da kan du stelle og fôre som eieren, og får varslene." },
                            color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.5.sp, style = balanced
                        )
                    }
                    // With no request, "SPØR" sends askToHelp. A pending request is withdrawn at
                    // once with "Angre", while an approved helper's "Slutt" first asks for
                    // confirmation.
                    if (helper == null) {
                        Box(
                            Modifier.height(44.dp).clip(RoundedCornerShape(22.dp)).background(Spec.navy)
                                .clickable { Haptic.press(); store.askToHelp(h.id) }
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("SPØR", color = Spec.cream, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    } else {
                        Box(
                            Modifier.heightIn(min = 44.dp).widthIn(min = 44.dp).clickable {
                                Haptic.tick()
                                if (helper == "pending") store.stopHelping(h.id) else confirmStop = true
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(if (helper == "pending") "Angre" else "Slutt", color = Spec.navy, fontSize = 14.sp)
                        }
                        // The confirmation popup is composed here, inside the helper row, and
                        // closing it resets confirmStop.
                        if (confirmStop) StopHelpingPopup(store, h) { confirmStop = false }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
        }

        // Extra space at the bottom so the last card is not flush with the sheet's edge.
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * The outer Box gives a tap area at least 44dp tall around the smaller visible pill. Every tap
 * ticks the haptic before running onClick, which here calls horseIn or horseOut.
 */
@Composable
private fun MoveChip(label: String, icon: ImageVector, onClick: () -> Unit) {
    Box(
        Modifier.heightIn(min = 44.dp).clickable { Haptic.tick(); onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            Modifier.clip(RoundedCornerShape(18.dp)).background(Spec.field)
                .border(1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(18.dp))
                .padding(horizontal = 11.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = Spec.ink)
            Text(label, color = Spec.ink, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Åpner telefonen med nummeret, uten mellomrom. */
private fun dial(ctx: Context, phone: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
    // example "12 34" becomes "tel:1234".
    ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.filterNot(Char::isWhitespace))))
}
