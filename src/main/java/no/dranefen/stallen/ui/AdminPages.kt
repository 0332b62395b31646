/*
 * Draws the stable's admin pages in Compose, where an admin edits the farm's identity and logo,
 * people, rounds, feed items, areas, named lists, channels and feature switches. Most list pages
 * read their rows from store.state, sort or filter them, and show them inside AdminShell with
 * PaperCard blocks. Tapping a row, or a new-row button, sets a remembered holder that makes a
 * StallenSheet editor appear over the page. Editors keep their fields in remembered MutableState
 * holders, and most save buttons set busy and then launch a coroutine in the page's scope. That
 * coroutine hands those same holders to a suspend helper, so progress, errors and the saved mark
 * show through them. AdminField, AdminSwitchRow and AdminListRow give the forms the same rows, and
 * the small top-level functions flip one holder and return Unit as Any so they can be passed as
 * actions.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.PageIcon
import kotlinx.coroutines.launch
import no.dranefen.stallen.AreaInfo
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.FeedItem
import no.dranefen.stallen.Meal
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.addPaddockNow
import no.dranefen.stallen.addSectionNow
import no.dranefen.stallen.archiveHorseCareItemNow
import no.dranefen.stallen.Channel
import no.dranefen.stallen.saveAreaNow
import no.dranefen.stallen.saveCareItemNow
import no.dranefen.stallen.saveChannelNow
import no.dranefen.stallen.isOwnerRowLocked
import no.dranefen.stallen.relativeNorwegian
import java.io.ByteArrayOutputStream

@Composable
private fun emptySlot() {
}

@Composable
private fun emptyExtraSlot() {
}

// The admin shell shows nothing in this state.
@Composable
private fun ColumnScope.adminShellEmpty() {
}

/**
 * Shown in a PaperCard by AreasAdmin when the stable has no areas at all, and by SloddAdmin when
 * none of them takes dragging. The text sends the admin to the farm menu's areas page, where the
 * Sloddes switch is set.
 */
@Composable
private fun ColumnScope.noTracksCard() {
    Text(
        "Stallen har ingen baner som sloddes. Legg dem inn under G\u00e5rden \u2192 Omr\u00e5der.",
        color = Spec.ink.copy(alpha = 0.6f),
        fontSize = 15.sp,
        style = balanced,
    )
}

/**
 * Lower card of BookingAdmin. The only booking work done in the app is answering waiting sign-ups;
 * this text says that courses, times, riders and the stable's page are set up in the web office
 * instead.
 */
@Composable
private fun ColumnScope.settingUpCard() {
    Eyebrow("Kurs, tider, ryttere og sida")
    Spacer(Modifier.height(6.dp))
    Text(
        // A non-breaking space keeps each dash on the line of the word before it.
        "Settes opp p\u00e5 stallkontoret p\u00e5 nett: aktivitetene og kursene, de faste tidene og fridagene, hvem som holder timene, rytterregisteret, oversikten og stallens egen side med QR-kode. P\u00e5meldinger som venter p\u00e5 svar, svarer du p\u00e5 her."
            .replace(" \u2014 ", "\u00a0\u2014 "),
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 14.5.sp,
        lineHeight = 20.sp,
        style = balanced,
    )
}

/**
 * The tan page icon, 17 dp, that JournalAdmin puts before the horse count; contentDescription is
 * null, so accessibility services treat it as decorative.
 */
@Composable
internal fun iconContent() {
    Icon(
        imageVector = PageIcon.page(),
        contentDescription = null,
        modifier = Modifier.size(17.dp),
        tint = Spec.tan,
    )
}

// ── Shared pieces of the admin pages ──────────────────────────────────────────

/** A labelled text field of an admin form. */
@Composable
internal fun AdminField(
    label: String,
    value: String,
    onValue: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboard: KeyboardType = KeyboardType.Text,
) {
    // The caller's modifier comes first and fillMaxWidth is added to it, so every field spans its
    // column whatever the caller passes. singleLine keeps the value on one line, and keyboard only
    // chooses the soft keyboard's layout (phone, e-mail, decimal); nothing here checks what is
    // typed.
    OutlinedTextField(
        value,
        onValue,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
    )
}

/** A switch with its title and an explanation under it. */
@Composable
internal fun AdminSwitchRow(title: String, sub: String, checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    // The text column takes all the width the switch leaves (weight 1f), so a long explanation
    // wraps under the title and the switch stays against the right edge.
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Spec.ink, fontSize = 16.sp)
            Text(sub, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.5.sp, lineHeight = 18.sp, style = balanced)
        }
        Spacer(Modifier.width(10.dp))
        // The test tag is built from the title, so tests find a switch by its visible name; two
        // rows with the same title on one screen share a tag.
        Switch(checked, onChange, enabled = enabled, modifier = Modifier.testTag("switch:$title"))
    }
}

/** One tappable row of an admin list: the name, and a muted detail under it. */
@Composable
internal fun AdminListRow(title: String, detail: String, onClick: (() -> Unit)?) {
    // The click modifier is added only when onClick is given, so read-only rows (the slodd list,
    // journal movements, named lists) neither ripple nor take taps. It comes before the padding,
    // so the padded area is part of the tap target.
    Column(
        Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(vertical = 10.dp),
    ) {
        Text(title, color = Spec.ink, fontSize = 16.sp)
        // An empty detail leaves out the second line altogether, which NamedListRow relies on by
        // passing an empty string.
        if (detail.isNotEmpty()) Text(detail, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.5.sp)
    }
}

/**
 * The demo stable's status button: switches to [status] unless a switch is already running
 * ([working] holds the tier being switched to; [error] gets the answer).
 */
fun demoSubCardContent(
    status: String,
    scope: kotlinx.coroutines.CoroutineScope,
    working: MutableState<PlanTier?>,
    error: MutableState<String?>,
    store: FarmStore,
): Any {
    // working doubles as the guard against repeated taps, so a new switch starts only while it is
    // null. It is set before the coroutine is launched, so a second tap in the same frame already
    // sees it; setDemoSubscription receives working and error.
    if (working.value == null) {
        // Picks the tier whose status equals the requested one; firstOrNull gives null when no
        // tier has that status.
        working.value = PlanTier.entries.firstOrNull { it.status == status }
        scope.launch { setDemoSubscription(store, status, error, working) }
    }
    // Unit is returned as Any, the same shape as the one-line state switches that follow.
    return Unit
}

/** Back to the admin menu. */
fun adminPageSwitch(state: MutableState<AdminPage>): Any { state.value = AdminPage.NONE; return Unit }

/** Opens the dragging plan's sheet. */
fun planSloddSheet(state: MutableState<Boolean>): Any { state.value = true; return Unit }

/** Opens the editor of an admin list's row (a new one when nothing is chosen). */
fun adminRowAction(state: MutableState<Boolean>): Any { state.value = true; return Unit }

/** Closes the confirmation of a module switch. */
fun onModulesAdminDismiss(state: MutableState<Boolean>): Any { state.value = false; return Unit }

// ── Gården: name, place, address, barn name, logo ─────────────────────────────

@Composable
internal fun FarmSettingsAdmin(store: FarmStore, onBack: () -> Unit) {
    // A missing state or farm gives empty fields and null coordinates.
    val farm = store.state?.farm
    // start holds the identity as last loaded or saved and is rebuilt only when the farm id
    // changes. It serves as the old values (s) in the save and is also a holder that
    // saveFarmSettings receives; lat and lon are copied from it because the form has no field for
    // them.
    val start = remember(farm?.id) {
        mutableStateOf(
            FarmIdentity(farm?.name ?: "", farm?.place ?: "", farm?.address ?: "", farm?.barn_name ?: "", farm?.lat, farm?.lon),
        )
    }
    // The edited fields take start's value once, with no key, so they keep what the admin typed
    // across recompositions and are not refilled when start changes.
    val name = remember { mutableStateOf(start.value.name) }
    val place = remember { mutableStateOf(start.value.place) }
    val address = remember { mutableStateOf(start.value.address) }
    val barn = remember { mutableStateOf(start.value.barnName) }
    val busy = remember { mutableStateOf(false) }
    val saved = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    AdminShell("Gården", onBack, store, subtitle = "Navnet, stedet og adressen folk ser i appen.") {
        PaperCard {
            // Every edit clears saved, so the "Lagret." line disappears as soon as the form
            // differs from what was stored.
            AdminField("Navn på stallen", name.value, { name.value = it; saved.value = false })
            AdminField("Sted", place.value, { place.value = it; saved.value = false })
            AdminField("Adresse", address.value, { address.value = it; saved.value = false })
            AdminField("Navn på låven", barn.value, { barn.value = it; saved.value = false })
            Spacer(Modifier.height(12.dp))
            error.value?.let { CalFailure(it); Spacer(Modifier.height(8.dp)) }
            if (saved.value) Text("Lagret.", color = Spec.forest, fontSize = 14.sp)
            // Saving needs a non-blank name and no save in flight; error is cleared before each
            // try so an old failure does not linger.
            StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
                busy.value = true
                error.value = null
                val s = start.value
                // All four texts are trimmed before saving, so "  Nordgården " goes out as
                // "Nordgården"; lat and lon come unchanged from start.
                val next = FarmIdentity(name.value.trim(), place.value.trim(), address.value.trim(), barn.value.trim(), s.lat, s.lon)
                scope.launch {
                    // The helper gets the new identity, its name, address and barn name, the old
                    // identity s, the literal false, and the page's busy, saved, start, failed and
                    // error holders.
                    saveFarmSettings(
                        store, next, next.name, s, next.address, false, next.barnName, busy, saved, start, failed, error,
                    )
                }
            }
        }
        // The same logo card that LogoAdmin shows on its own page.
        LogoCard(store)
        Eyebrow("Fôrlista")
        PaperCard {
            Text(
                "En utskrift av fôrplanene til hver hest, til oppslagstavla i stallen.",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 14.5.sp,
                style = balanced,
            )
            Spacer(Modifier.height(10.dp))
            StallenButton("Lag fôrliste (PDF)", color = Spec.navy) {
                // Without a loaded state the tap does nothing.
                val st = store.state ?: return@StallenButton
                // The PDF is made from the whole state with the farm name, or "Stallen" when the
                // farm has none; when makePdf gives null, nothing is shared.
                FeedPrinter.makePdf(ctx, st, st.farm?.name ?: "Stallen")?.let { FeedPrinter.share(ctx, it) }
            }
        }
    }
}

/**
 * Shows only LogoCard inside the shell, the same card that sits on the Gården page.
 */
@Composable
internal fun LogoAdmin(store: FarmStore, onBack: () -> Unit) {
    AdminShell("Logo", onBack, store) { LogoCard(store) }
}

/** The stable's logo: pick an image (shrunk and saved as base64) or take it away. */
@Composable
private fun LogoCard(store: FarmStore) {
    val ctx = LocalContext.current
    val busy = remember { mutableStateOf(false) }
    val feil = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // GetContent hands back null when the user leaves the picker without choosing, and then
    // nothing changes. A chosen uri marks busy and clears the old error before pickLogo runs, so
    // both buttons are disabled at once.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            busy.value = true
            feil.value = null
            scope.launch { pickLogo(store, ctx, uri, busy, feil) }
        }
    }
    // The == true comparison makes a missing state or farm count as having no logo.
    val hasLogo = store.state?.farm?.hasLogo == true
    Eyebrow("Logo")
    PaperCard {
        Text(
            if (hasLogo) "Stallen har en logo. Den vises øverst i appen." else "Ingen logo ennå. Velg et bilde, gjerne en PNG med gjennomsiktig bakgrunn.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 14.5.sp,
            style = balanced,
        )
        Spacer(Modifier.height(10.dp))
        feil.value?.let { CalFailure(it); Spacer(Modifier.height(8.dp)) }
        // The picker is limited to image MIME types; the button is disabled while a pick or a
        // removal is running.
        StallenButton(if (hasLogo) "Bytt logo" else "Velg logo", enabled = !busy.value) { picker.launch("image/*") }
        if (hasLogo) {
            Spacer(Modifier.height(8.dp))
            // Removal stores clearLogoSave's answer in feil (null clears the error) and clears
            // busy afterwards in both cases.
            StallenButton("Fjern logoen", color = Spec.leather, enabled = !busy.value) {
                busy.value = true
                scope.launch {
                    feil.value = clearLogoSave(store)
                    busy.value = false
                }
            }
        }
    }
}

/**
 * Reads the picked image and shrinks it to at most 512 px on its longest side. A logo with
 * transparency stays a PNG when that is small enough (under 300 kB); otherwise it becomes a JPEG,
 * and the Boolean tells that the transparency was lost. Null when the image can't be read.
 */
internal fun shrinkToBase64(ctx: Context, uri: Uri): Pair<String, Boolean>? {
    // Opening and decoding are wrapped in runCatching, so a missing stream, a thrown exception or
    // a bitmap that can't be decoded all end in null.
    val src = runCatching { ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return null
    // The scale shrinks the longest side to 512 px and never enlarges. 2048×1024 gives 0.25 and
    // becomes 512×256, while 400×300 gives 1 and stays as it is.
    val scale = minOf(1f, 512f / maxOf(src.width, src.height))
    // Each side is kept at least 1 px, so a 4000×3 strip becomes 512×1 instead of a zero height,
    // which createScaledBitmap rejects.
    val bmp = if (scale < 1f) Bitmap.createScaledBitmap(src, (src.width * scale).toInt().coerceAtLeast(1), (src.height * scale).toInt().coerceAtLeast(1), true) else src
    val out = ByteArrayOutputStream()
    var lostAlpha = false
    // Only a bitmap with an alpha channel tries PNG first, since JPEG has no transparency.
    if (bmp.hasAlpha()) {
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
        // A PNG over 300 000 bytes is thrown away by emptying the buffer, and lostAlpha tells the
        // caller that the JPEG below replaces it.
        if (out.size() > 300_000) {
            out.reset()
            lostAlpha = true
        }
    }
    // An empty buffer means either that there was no alpha or that the PNG was rejected; both
    // cases take JPEG at quality 85.
    if (out.size() == 0) bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
    // NO_WRAP keeps the base64 text on one line, without the line breaks that the default flags
    // insert.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) to lostAlpha
}

// ── Folk: people, with a join code for each new one ───────────────────────────

private val ROLES = listOf("oppstallor" to "Oppstallør", "admin" to "Administrator")

@Composable
internal fun PeopleAdmin(store: FarmStore, onBack: () -> Unit) {
    // editing holds the row being edited, creating a new person, and code the join code to show
    // once a person has been made. The editor and the code popup are drawn after AdminShell, so
    // they appear over the list.
    val editing = remember { mutableStateOf<FarmUser?>(null) }
    val creating = remember { mutableStateOf(false) }
    val code = remember { mutableStateOf<JoinCode?>(null) }
    // People with managed_by set are left out, and the rest are sorted by lowercased name, so
    // lowercase and capitalised names sort as one.
    val people = (store.state?.users ?: emptyList()).filter { it.managed_by == null }.sortedBy { it.name.lowercase() }
    AdminShell("Folk og hester", onBack, store, subtitle = "Legg til folk, så får de en kode de bruker når de laster ned appen.") {
        // adminRowAction sets creating to true, which opens an empty PersonEditor.
        StallenButton("Ny person") { adminRowAction(creating) }
        PaperCard {
            people.forEach { p ->
                val role = ROLES.firstOrNull { it.first == p.role }?.second ?: "Oppstallør"
                // The detail joins the horse name (left out when blank), the role label (an
                // unknown role reads "Oppstallør") and a not-logged-in note when joined is 0. For
                // example, horse "Bella", role "admin" and joined 0 give "Bella · Administrator ·
                // ikke logget inn ennå".
                val detail = listOfNotNull(p.horse_name.ifBlank { null }, role, if (p.joined == 0) "ikke logget inn ennå" else null)
                AdminListRow(p.name, detail.joinToString(" · ")) { editing.value = p }
            }
        }
    }
    if (creating.value || editing.value != null) {
        // Closing clears both holders so neither condition reopens the editor; onCode puts any
        // code it is given into code, which opens the popup below.
        PersonEditor(
            store,
            editing.value,
            onClose = { creating.value = false; editing.value = null },
            onCode = { code.value = it },
        )
    }
    // The popup stays until dismissed, even after the editor has closed, and dismissing clears the
    // code.
    code.value?.let { c ->
        StallPopup(onDismiss = { code.value = null }) {
            Text("Koden til ${c.name}", color = Spec.ink, fontSize = 21.sp, fontFamily = no.dranefen.stallen.display)
            Spacer(Modifier.height(8.dp))
            // A missing join code or invite text shows as empty.
            Text(c.invite.join_code ?: "", color = Spec.forest, fontSize = 30.sp, modifier = Modifier.testTag("joinCode"))
            Spacer(Modifier.height(8.dp))
            Text(c.invite.invite ?: "", color = Spec.ink.copy(alpha = 0.7f), fontSize = 14.sp, style = balanced)
            Spacer(Modifier.height(12.dp))
            val ctx = LocalContext.current
            StallenButton("Del invitasjonen") {
                // Shares the invite text as plain text through the system chooser.
                ctx.startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, c.invite.invite ?: ""), null),
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PersonEditor(store: FarmStore, person: FarmUser?, onClose: () -> Unit, onCode: (JoinCode) -> Unit) {
    // An external person gets only the name and contact fields; role, horse, section, box, rota
    // and paddock are hidden.
    val external = person?.external == 1
    // For a locked owner row the role chips ignore taps and the remove button is hidden.
    val ownerLocked = person != null && store.isOwnerRowLocked(person.id)
    // Fields are filled from person, or from defaults for a new one, only when the sheet first
    // composes.
    val name = remember { mutableStateOf(person?.name ?: "") }
    val role = remember { mutableStateOf(person?.role ?: "oppstallor") }
    val horse = remember { mutableStateOf(person?.horse_name ?: "") }
    val section = remember { mutableStateOf(person?.section ?: "") }
    val box = remember { mutableStateOf(person?.box ?: "") }
    // in_rota is mapped to the index of the rota chips below: null gives 0 (as the stable), 1
    // gives 1 (in the rota) and any other value gives 2 (not in it). A new person starts at 0.
    val rota = remember { mutableStateOf(when (person?.in_rota) { null -> 0; 1 -> 1; else -> 2 }) }
    val paddock = remember { mutableStateOf(person?.home_paddock ?: "") }
    val phone = remember { mutableStateOf(person?.phone ?: "") }
    val email = remember { mutableStateOf(person?.email ?: "") }
    val address = remember { mutableStateOf(person?.address ?: "") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val confirmDelete = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val sections = store.state?.sections ?: emptyList()
    StallenSheet(onClose = onClose, title = person?.name ?: "Ny person") {
        AdminField("Navn", name.value, { name.value = it })
        if (!external) {
            Spacer(Modifier.height(8.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The role chips stay visible when the row is locked, but a tap leaves role
                // unchanged.
                ROLES.forEach { (key, label) ->
                    CalChip(label, role.value == key) { if (!ownerLocked) role.value = key }
                }
            }
            AdminField("Hestens navn", horse.value, { horse.value = it })
            if (sections.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Tapping the chosen section again clears it to an empty string, so having no
                    // section is an allowed value.
                    sections.forEach { sct -> CalChip(sct.name, section.value == sct.name) { section.value = if (section.value == sct.name) "" else sct.name } }
                }
            }
            // Box, rota and home paddock are offered only for someone who already exists.
            if (person != null) {
                AdminField("Boks", box.value, { box.value = it })
                Spacer(Modifier.height(8.dp))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The index i is what rota stores, matching the mapping above.
                    listOf("Vaktliste: som stallen", "Med i vaktlista", "Ikke i vaktlista").forEachIndexed { i, l ->
                        CalChip(l, rota.value == i) { rota.value = i }
                    }
                }
                // The paddock chips depend on the stored horse name, not the edited one, so they
                // appear only after a horse has been saved; tapping the chosen paddock clears it.
                if (person.horse_name.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        (store.state?.paddockNames ?: emptyList()).forEach { pd ->
                            CalChip(pd, paddock.value == pd) { paddock.value = if (paddock.value == pd) "" else pd }
                        }
                    }
                }
            }
        }
        AdminField("Telefon", phone.value, { phone.value = it }, keyboard = KeyboardType.Phone)
        AdminField("E-post", email.value, { email.value = it }, keyboard = KeyboardType.Email)
        AdminField("Adresse", address.value, { address.value = it })
        Spacer(Modifier.height(12.dp))
        error.value?.let { CalFailure(it); Spacer(Modifier.height(8.dp)) }
        // The label tells whether saving creates a person with a join code or updates an existing
        // one.
        StallenButton(if (person == null) "Lag person og kode" else "Lagre", enabled = !busy.value && name.value.isNotBlank()) {
            busy.value = true
            error.value = null
            scope.launch {
                // personEditorSave gets every field holder together with external and ownerLocked,
                // and also onClose and onCode, so closing the sheet and showing a code are left to
                // it.
                personEditorSave(
                    person, store, onClose, onCode, external, ownerLocked,
                    name, role, horse, section, box, rota, paddock, phone, email, address, busy, error,
                )
            }
        }
        // Removal is not offered for a new person, a locked owner row, the signed-in user or the
        // farm's owner.
        if (person != null && !ownerLocked && person.id != store.me?.id && person.id != store.state?.farm?.owner_id) {
            Spacer(Modifier.height(8.dp))
            StallenButton("Fjern ${person.name}", color = Spec.alarm) { confirmDelete.value = true }
        }
    }
    // The confirmation is drawn next to the sheet, not inside it.
    if (confirmDelete.value && person != null) {
        // After the popup closes, the editor closes too only if the person is gone from
        // store.state.users. A cancelled or failed removal leaves it open, and so does a missing
        // state.
        ConfirmPopup(
            title = "Fjerne ${person.name}?",
            message = "Personen og hestene de har, forsvinner fra stallen.",
            action = { peopleAdminDelete(store, person) },
            onClose = {
                confirmDelete.value = false
                if (store.state?.users?.none { it.id == person.id } == true) onClose()
            },
        )
    }
}

// ── Fôringer, fôrslag, baner og rom, hager, avdelinger ────────────────────────

@Composable
internal fun MealsAdmin(store: FarmStore, onBack: () -> Unit) {
    val editing = remember { mutableStateOf<Meal?>(null) }
    // creating has three values: null means no new round, false a new feeding and true a new
    // mucking round. The editor shows for an edited row or for any non-null value.
    val creating = remember { mutableStateOf<Boolean?>(null) }
    // The hay round is kept out of this list, and the other rounds are sorted by sort.
    val meals = (store.state?.meals ?: emptyList()).filter { !it.isHay }.sortedBy { it.sort }
    // The stable has one hay round, edited on its own with the hay note and kilos per horse.
    val hay = store.state?.meals?.firstOrNull { it.isHay }
    val editingHay = remember { mutableStateOf(false) }
    AdminShell("Fôringer og runder", onBack, store, subtitle = "Rundene på tavla, med klokkeslett.") {
        PaperCard {
            // Each row shows the round's time hint as its detail.
            meals.forEach { m -> AdminListRow(m.name, m.timeHint) { editing.value = m } }
        }
        // Both buttons open MealEditor with no meal; only the value of creating tells it which
        // kind to make.
        StallenButton("Ny fôring") { creating.value = false }
        StallenButton("Ny møkkerunde", color = Spec.navy) { creating.value = true }
        Eyebrow("Høyrunde")
        PaperCard {
            if (hay != null) {
                val farm = store.state?.farm
                // Kilos print with a decimal comma and without a trailing .0. For example, 7.5
                // gives "7,5 kg per hest" and 8.0 gives "8 kg per hest"; with no hay_kg the part
                // is left out.
                val kg = farm?.hay_kg?.let { "%s kg per hest".format(it.toString().removeSuffix(".0").replace('.', ',')) }
                // Detail parts that are null or blank are dropped before joining with " · ".
                AdminListRow(hay.name, listOfNotNull(hay.timeHint, kg, farm?.hay_note?.ifBlank { null }).joinToString(" · ")) {
                    editingHay.value = true
                }
            } else {
                // Without a hay round, this row opens HayRoundEditor with a null meal.
                AdminListRow("Ny høyrunde", "Gi høy med egen runde på tavla") { editingHay.value = true }
            }
        }
    }
    if (editing.value != null || creating.value != null) {
        // The count passed is the number of non-hay rounds; creating.value == true turns the
        // nullable flag into newMuck.
        MealEditor(store, editing.value, creating.value == true, meals.size) { editing.value = null; creating.value = null }
    }
    if (editingHay.value) {
        HayRoundEditor(store, hay, meals.size) { editingHay.value = false }
    }
}

/** The hay round: its name and hour, what hay is given (the farm's hay note) and kilos per horse. */
@Composable
private fun HayRoundEditor(store: FarmStore, meal: Meal?, count: Int, onClose: () -> Unit) {
    val farm = store.state?.farm
    val name = remember { mutableStateOf(meal?.name ?: "Høy") }
    // The hour falls back from the round's own hour to the farm's hayFromHour, and then to 14.0.
    val hour = remember { mutableStateOf(meal?.at_hour ?: farm?.hayFromHour ?: 14.0) }
    // An empty icon counts as none and becomes "hay"; the form has no icon field, so this value
    // goes to the save as it is.
    val icon = remember { mutableStateOf(meal?.icon?.ifEmpty { null } ?: "hay") }
    val hayNote = remember { mutableStateOf(farm?.hay_note ?: "") }
    // Kilos are shown as in the list, with a comma (7.5 as "7,5"); the text is handed to
    // saveHayAndClose as typed.
    val hayKg = remember { mutableStateOf(farm?.hay_kg?.toString()?.removeSuffix(".0")?.replace('.', ',') ?: "") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = meal?.name ?: "Ny høyrunde") {
        AdminField("Navn", name.value, { name.value = it })
        Spacer(Modifier.height(10.dp))
        MealHourStep(hour)
        Spacer(Modifier.height(10.dp))
        AdminField("Hva slags høy", hayNote.value, { hayNote.value = it })
        Spacer(Modifier.height(10.dp))
        AdminField("Kilo per hest", hayKg.value, { hayKg.value = it }, keyboard = KeyboardType.Decimal)
        Spacer(Modifier.height(12.dp))
        error.value?.let { CalFailure(it); Spacer(Modifier.height(8.dp)) }
        StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
            busy.value = true
            // The helper gets onClose and all holders, including the hay note and kilo text, which
            // were filled from the farm's fields and not the round's.
            scope.launch { saveHayAndClose(store, meal, count, onClose, name, hour, icon, hayNote, hayKg, busy, error) }
        }
    }
}

/** The round's time of day, in half hours. */
@Composable
private fun MealHourStep(hour: MutableState<Double>) {
    // Hours are a Double with half hours as .5, so 7.5 shows as "07:30" and 14.0 as "14:00".
    val h = hour.value
    // Each step moves half an hour from the value read at composition and is held between 0.0
    // (00:00) and 23.5 (23:30).
    CalStep(
        "%02d:%02d".format((h).toInt(), ((h - h.toInt()) * 60).toInt()),
        "Klokkeslett",
        onDown = { hour.value = (h - 0.5).coerceAtLeast(0.0) },
        onUp = { hour.value = (h + 0.5).coerceAtMost(23.5) },
    )
}

@Composable
private fun MealEditor(store: FarmStore, meal: Meal?, newMuck: Boolean, count: Int, onClose: () -> Unit) {
    val name = remember { mutableStateOf(meal?.name ?: "") }
    // A new round starts at 8.0 (08:00) with the "sun" icon, and an empty icon on an existing
    // round also becomes "sun".
    val hour = remember { mutableStateOf(meal?.at_hour ?: 8.0) }
    val icon = remember { mutableStateOf(meal?.icon?.ifEmpty { null } ?: "sun") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = meal?.name ?: if (newMuck) "Ny møkkerunde" else "Ny fôring") {
        AdminField("Navn", name.value, { name.value = it })
        Spacer(Modifier.height(10.dp))
        MealHourStep(hour)
        Spacer(Modifier.height(12.dp))
        error.value?.let { CalFailure(it); Spacer(Modifier.height(8.dp)) }
        StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
            busy.value = true
            // An existing round keeps its own isMuck, and a new one takes newMuck. The fifth
            // argument is true only for a new mucking round.
            scope.launch { saveMealAndClose(store, meal, meal?.isMuck ?: newMuck, count, newMuck && meal == null, onClose, name, hour, icon, busy, error) }
        }
        if (meal != null) {
            Spacer(Modifier.height(8.dp))
            // Deleting marks busy, waits for deleteMealAction, then clears busy and closes the
            // sheet.
            StallenButton("Slett runden", color = Spec.alarm, enabled = !busy.value) {
                busy.value = true
                scope.launch {
                    deleteMealAction(store, meal)
                    busy.value = false
                    onClose()
                }
            }
        }
    }
}

@Composable
internal fun FeedItemsAdmin(store: FarmStore, onBack: () -> Unit) {
    val editing = remember { mutableStateOf<FeedItem?>(null) }
    val creating = remember { mutableStateOf(false) }
    // Feed items are sorted by sort, and their count is passed as the count for a new item.
    val items = (store.state?.feedItems ?: emptyList()).sortedBy { it.sort }
    AdminShell("Fôrslag", onBack, store, subtitle = "Det som står i fôrplanene: høy, kraftfôr, tilskudd.") {
        PaperCard {
            // A toggle item shows "av/på", and the others show their unit.
            items.forEach { f -> AdminListRow(f.name, if (f.isToggle) "av/på" else f.unit) { editing.value = f } }
        }
        StallenButton("Nytt fôrslag") { adminRowAction(creating) }
    }
    // The editor is built inline. Its holders are keyed on item, so choosing another item, or a
    // new one (null), starts the fields afresh.
    if (editing.value != null || creating.value) {
        val item = editing.value
        val name = remember(item) { mutableStateOf(item?.name ?: "") }
        val toggle = remember(item) { mutableStateOf(item?.isToggle ?: false) }
        val unit = remember(item) { mutableStateOf(item?.unit ?: "") }
        // decimals and step have no field here; they carry the item's values, or 0 and 1.0 for a
        // new one, into the save.
        val decimals = remember(item) { mutableStateOf(item?.decimals ?: 0) }
        val step = remember(item) { mutableStateOf(item?.step ?: 1.0) }
        // A new item is a bucket ingredient by default.
        val inBucket = remember(item) { mutableStateOf(item?.isBucketIngredient ?: true) }
        val busy = remember(item) { mutableStateOf(false) }
        val error = remember(item) { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        // close clears both holders, which removes the sheet.
        val close = { editing.value = null; creating.value = false }
        StallenSheet(onClose = close, title = item?.name ?: "Nytt fôrslag") {
            AdminField("Navn", name.value, { name.value = it })
            AdminSwitchRow("Av/på", "Bare et kryss i planen, uten mengde", toggle.value) { toggle.value = it }
            // Unit and bucket are hidden for toggles, but their values stay in state and still go
            // to the save.
            if (!toggle.value) {
                AdminField("Enhet", unit.value, { unit.value = it })
                AdminSwitchRow("I bøtta", "Blandes i bøtta til hesten", inBucket.value) { inBucket.value = it }
            }
            error.value?.let { CalFailure(it) }
            StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
                busy.value = true
                scope.launch { saveFeedItemEditor(store, item, items.size, close, name, toggle, unit, decimals, step, inBucket, busy, error) }
            }
            if (item != null) {
                StallenButton("Arkiver", color = Spec.leather, enabled = !busy.value) {
                    // Archiving puts archiveFeedItemNow's answer in error and closes only when
                    // that answer is null.
                    scope.launch { error.value = archiveFeedItemNow(store, item); if (error.value == null) close() }
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AreasAdmin(store: FarmStore, onBack: () -> Unit) {
    val editing = remember { mutableStateOf<AreaInfo?>(null) }
    val creating = remember { mutableStateOf(false) }
    // Areas are sorted by sort, and their count is the position given to a new area.
    val areas = (store.state?.areas ?: emptyList()).sortedBy { it.sort }
    AdminShell("Baner og rom", onBack, store, subtitle = "Ridebaner, haller og rom folk kan sjekke inn på.") {
        PaperCard {
            // noTracksCard shows only when there are no areas at all.
            if (areas.isEmpty()) noTracksCard()
            // An area with takes_prepping == 1 shows "sloddes", and the others have no detail
            // line.
            areas.forEach { a -> AdminListRow(a.name, if (a.takes_prepping == 1) "sloddes" else "") { editing.value = a } }
        }
        StallenButton("Ny bane eller rom") { adminRowAction(creating) }
    }
    if (editing.value != null || creating.value) {
        val area = editing.value
        val name = remember(area) { mutableStateOf(area?.name ?: "") }
        // kind is "arena" or "room" from the chips; an empty stored kind, or a new area, starts as
        // "arena".
        val kind = remember(area) { mutableStateOf(area?.kind?.ifEmpty { null } ?: "arena") }
        // The stored 0/1 flag becomes a Boolean for the switch.
        val prepping = remember(area) { mutableStateOf(area?.takes_prepping == 1) }
        val busy = remember(area) { mutableStateOf(false) }
        val error = remember(area) { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        val close = { editing.value = null; creating.value = false }
        StallenSheet(onClose = close, title = area?.name ?: "Ny bane eller rom") {
            AdminField("Navn", name.value, { name.value = it })
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("arena" to "Bane", "room" to "Rom").forEach { (k, l) -> CalChip(l, kind.value == k) { kind.value = k } }
            }
            AdminSwitchRow("Sloddes", "Står i sloddeplanen", prepping.value) { prepping.value = it }
            error.value?.let { CalFailure(it) }
            StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
                busy.value = true
                scope.launch { saveAreaAndClose(store, area, areas.size, close, name, kind, prepping, busy, error) }
            }
            if (area != null) {
                StallenButton("Slett", color = Spec.alarm, enabled = !busy.value) {
                    // Deleting shows deleteAreaItem's answer and closes only when that answer is
                    // null.
                    scope.launch { error.value = deleteAreaItem(store, area); if (error.value == null) close() }
                }
            }
        }
    }
}

@Composable
internal fun PaddocksAdmin(store: FarmStore, onBack: () -> Unit) {
    // Paddocks come from store.state.paddockNames, and the add lambda passes the trimmed name and
    // its position (the list's size) to addPaddockNow. No remove is given, so the rows have no
    // long press.
    NamedListAdmin(store, "Hager", "Hagene hestene går i.", store.state?.paddockNames ?: emptyList(), onBack) { name, sort ->
        addPaddockNow(store, name, sort)
    }
}

@Composable
internal fun SectionsAdmin(store: FarmStore, onBack: () -> Unit) {
    // Sections are shown by name and added with addSectionNow in the same way; this list has no
    // remove either.
    NamedListAdmin(store, "Avdelinger", "Delene av stallen, som Nord og Sør.", (store.state?.sections ?: emptyList()).map { it.name }, onBack) { name, sort ->
        addSectionNow(store, name, sort)
    }
}

/** The stable's care items (Stell): added at the end, removed with a long press. */
@Composable
internal fun CareItemsAdmin(store: FarmStore, onBack: () -> Unit) {
    // Personal care items are left out, and the rest sort by sort and then by id, so equal sorts
    // keep a fixed order.
    val items = (store.state?.careItems ?: emptyList()).filter { !it.isPersonal }.sortedWith(compareBy({ it.sort }, { it.id }))
    // Without a signed-in user the id is 0.
    val meId = store.me?.id ?: 0
    // ids are the items' ids as text, built from the same list as the names so that index i
    // matches; remove turns the text back into an Int for archiveHorseCareItemNow.
    NamedListAdmin(
        store, "Stell", "Det som kan krysses av i stellet til hver hest. Hold inne for å fjerne.", items.map { it.name }, onBack,
        ids = items.map { it.id.toString() },
        remove = { id -> archiveHorseCareItemNow(store, meId, id.toInt()) },
    ) { name, sort -> saveCareItemNow(store, name, sort) }
}

/**
 * A list of names with a field to add one at the end; with [remove], a long press on a row asks
 * before removing it (by its entry in [ids]).
 */
@Composable
private fun NamedListAdmin(
    store: FarmStore,
    title: String,
    subtitle: String,
    names: List<String>,
    onBack: () -> Unit,
    ids: List<String> = names,
    remove: (suspend (String) -> String?)? = null,
    add: suspend (String, Int) -> String?,
) {
    val new = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AdminShell(title, onBack, store, subtitle = subtitle) {
        PaperCard {
            // Each row gets a suspend wrapper bound to ids[i] only when remove is given. ids must
            // have an entry for every name, which the default (the names themselves) ensures.
            names.forEachIndexed { i, name -> NamedListRow(name, remove?.let { r -> suspend { namedListAdminRemove(r, ids[i]) } }) }
            AdminField("Ny", new.value, { new.value = it })
            Spacer(Modifier.height(8.dp))
            error.value?.let { CalFailure(it) }
            StallenButton("Legg til", enabled = !busy.value && new.value.isNotBlank()) {
                busy.value = true
                scope.launch {
                    // A new name goes to the end, so with three names its sort is 3. The name is
                    // trimmed, the field is emptied only when add returns null, and busy is
                    // cleared either way.
                    error.value = add(new.value.trim(), names.size)
                    if (error.value == null) new.value = ""
                    busy.value = false
                }
            }
        }
    }
}

/** One row of a named list; a long press asks to [remove] it when the list allows it. */
@Composable
private fun NamedListRow(name: String, remove: (suspend () -> String?)?) {
    // rememberUpdatedState lets the pointer handler, started once with key Unit, read whether
    // removing is allowed now without being restarted.
    val canRemove = rememberUpdatedState(remove != null)
    val confirming = remember { mutableStateOf(false) }
    val tap = remember { mutableStateOf<(() -> Unit)?>(null) }
    // listRowPointerHandler gets canRemove, confirming and tap, and setting confirming is what
    // brings up the popup below. AdminListRow gets no click of its own, so taps go only through
    // this handler.
    Column(Modifier.pointerInput(Unit, listRowPointerHandler(canRemove, confirming, tap))) { AdminListRow(name, "", null) }
    // The popup needs both the flag and a remove action, so a list without remove never shows it.
    if (confirming.value && remove != null) {
        // ConfirmPopup runs remove as its action, and the close lambda resets confirming.
        ConfirmPopup("Fjerne $name?", "Den forsvinner fra lista.", confirmLabel = null, buttonLabel = "Fjern", action = remove) {
            confirming.value = false
        }
    }
}

// ── Kanaler: the chat's channels ──────────────────────────────────────────────

@Composable
internal fun ChannelsAdmin(store: FarmStore, onBack: () -> Unit) {
    // Channels are sorted by sort, and their count is the position of a new one.
    val channels = (store.state?.channels ?: emptyList()).sortedBy { it.sort }
    val editing = remember { mutableStateOf<Channel?>(null) }
    val creating = remember { mutableStateOf(false) }
    AdminShell("Kanaler", onBack, store, subtitle = "Kanalene i praten. Trykk på en for å gi den nytt navn.") {
        PaperCard {
            // A locked channel says that only admins write in it.
            channels.forEach { ch -> AdminListRow(ch.name, if (ch.isLocked) "bare admin skriver" else "") { editing.value = ch } }
        }
        StallenButton("Ny kanal") { adminRowAction(creating) }
    }
    if (editing.value != null || creating.value) {
        val ch = editing.value
        // Holders are keyed on the channel, so switching rows or opening a new one resets the
        // name.
        val name = remember(ch) { mutableStateOf(ch?.name ?: "") }
        val busy = remember(ch) { mutableStateOf(false) }
        val error = remember(ch) { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        val close = { editing.value = null; creating.value = false }
        StallenSheet(onClose = close, title = ch?.name ?: "Ny kanal") {
            AdminField("Navn", name.value, { name.value = it })
            error.value?.let { CalFailure(it) }
            StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank()) {
                busy.value = true
                scope.launch {
                    // A new channel has a null id and the next position, while an existing one
                    // keeps its id and sort. busy is cleared first, and the sheet closes only on a
                    // null answer.
                    error.value = saveChannelNow(store, ch?.id, name.value.trim(), ch?.sort ?: channels.size)
                    busy.value = false
                    if (error.value == null) close()
                }
            }
        }
    }
}

// ── Slodd: the areas that are dragged ─────────────────────────────────────────

/** The dragging plan: the areas marked for dragging, and a sheet to choose them. */
@Composable
internal fun SloddAdmin(store: FarmStore, onBack: () -> Unit) {
    // All areas are read here: the card lists the dragged ones, and the sheet offers a switch for
    // every area.
    val areas = (store.state?.areas ?: emptyList()).sortedBy { it.sort }
    val planning = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AdminShell("Slodd", onBack, store, subtitle = "Banene som sloddes, og når de sist ble det.") {
        PaperCard {
            // takesPrepping() picks the areas in the dragging plan; when there are none,
            // noTracksCard says so.
            val dragged = areas.filter { it.takesPrepping() }
            if (dragged.isEmpty()) noTracksCard()
            // Each row reads "Sloddet" with the relative time and, when known, who did it, or else
            // "Ikke sloddet ennå". These rows take no taps.
            dragged.forEach { a ->
                AdminListRow(a.name, a.prepped_at?.let { "Sloddet ${relativeNorwegian(it)}" + (a.prepped_by?.let { by -> " av $by" } ?: "") } ?: "Ikke sloddet ennå", null)
            }
        }
        StallenButton("Velg baner", onClick = AdminScreenThunk(1, planning) as () -> Unit)
    }
    if (planning.value) {
        StallenSheet(onClose = { planning.value = false }, title = "Sloddeplan") {
            // Each switch shows the store's flag rather than a local copy, so it changes once the
            // store does. A toggle saves the area with its current name, kind (empty as "arena"),
            // sort and the new flag, and any error lands in problem.
            areas.forEach { a ->
                AdminSwitchRow(a.name, "Sloddes", a.takesPrepping()) { on ->
                    scope.launch { problem.value = saveAreaNow(store, a.id, a.name, a.kind.ifEmpty { "arena" }, a.sort, on) }
                }
            }
            problem.value?.let { CalFailure(it) }
        }
    }
}

// ── Booking: sign-ups waiting for an answer ───────────────────────────────────

@Composable
internal fun BookingAdmin(store: FarmStore, onBack: () -> Unit) {
    // pending holds the sign-ups, and deciding the one in the confirmation.
    val pending = remember { mutableStateOf<List<PendingEntry>>(emptyList()) }
    val deciding = remember { mutableStateOf<PendingEntry?>(null) }
    val pendingError = remember { mutableStateOf<String?>(null) }
    val loaded = remember { mutableStateOf(false) }
    // Loads once when the page opens. loaded turns true after the load, so an empty list reads as
    // "none waiting" and not as still loading.
    LaunchedEffect(Unit) { reloadPendingBookings(store, pending); loaded.value = true }
    AdminShell("Booking", onBack, store, subtitle = "Påmeldinger som venter på svar.") {
        PaperCard {
            when {
                // Order matters here: until loading ends the spinner shows, even though pending is
                // still empty.
                !loaded.value -> loadingCard()
                pending.value.isEmpty() -> Text("Ingen påmeldinger venter.", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.5.sp)
                else -> pending.value.forEach { e ->
                    AdminListRow(e.rider, "${e.title} · ${CalDate.full(e.day)} ${e.start}" + if (e.course) " · kurs" else "") { deciding.value = e }
                }
            }
            pendingError.value?.let { CalFailure(it) }
        }
        PaperCard { settingUpCard() }
    }
    // Confirming launches confirmBookingEntry with pendingError, pending and deciding, then gives
    // null as the popup's error answer; closing clears deciding.
    deciding.value?.let { e ->
        ConfirmPopup(
            "Ta inn ${e.rider}?", "${e.title} ${CalDate.full(e.day)} ${e.start}", confirmLabel = null, buttonLabel = "Bekreft",
            action = { confirmBookingEntry(store, e, pendingError, pending, deciding); null },
        ) { deciding.value = null }
    }
}

// ── Morgenslipp, vaktregnskap ─────────────────────────────────────────────────

@Composable
internal fun ReleaseAdmin(store: FarmStore, onBack: () -> Unit) {
    val farm = store.state?.farm
    // The stored 0/1 flag and time are read once, and "08:00" is used when no time is stored.
    val enabled = remember { mutableStateOf(farm?.release_enabled == 1) }
    val clock = remember { mutableStateOf(farm?.release_time ?: "08:00") }
    val busy = remember { mutableStateOf(false) }
    val saved = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AdminShell("Morgenslipp", onBack, store, subtitle = "Hestene slippes ut om morgenen, og folk får beskjed.") {
        PaperCard {
            // The switch changes local state at once and saves in the background; a failure shows
            // through error.
            AdminSwitchRow("Morgenslipp", "Slipp hestene ut til fast tid", enabled.value) { v ->
                enabled.value = v
                scope.launch { setReleaseEnabled(store, v, error) }
            }
            // Editing the time hides "Lagret.".
            AdminField("Klokkeslett (TT:MM)", clock.value, { clock.value = it; saved.value = false })
            Spacer(Modifier.height(8.dp))
            error.value?.let { CalFailure(it) }
            if (saved.value) Text("Lagret.", color = Spec.forest, fontSize = 14.sp)
            // Only the shape of the time is checked: "7:30" and "07:30" pass, while "730" and
            // "7:3" do not. Leading and trailing spaces are ignored.
            StallenButton("Lagre tiden", enabled = !busy.value && Regex("\\d{1,2}:\\d{2}").matches(clock.value.trim())) {
                busy.value = true
                // The trimmed time goes to releaseAdminSave with the enabled, busy, saved and
                // error holders.
                scope.launch { releaseAdminSave(store, clock.value.trim(), enabled, busy, saved, error) }
            }
        }
    }
}

@Composable
internal fun LedgerAdmin(store: FarmStore, onBack: () -> Unit) {
    val problem = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AdminShell("Vaktregnskap", onBack, store, subtitle = "Hvem som har tatt hvor mange runder.") {
        PaperCard {
            // The switch reads the store's ledger flag directly, so it shows the new position only
            // once the store has it; an error goes to problem.
            AdminSwitchRow("Vaktregnskap", "Tell rundene hver person tar", store.state?.farm?.ledger_enabled == 1) { v ->
                scope.launch { setLedgerEnabled(store, v, problem) }
            }
            problem.value?.let { CalFailure(it) }
        }
    }
}

// ── Abonnement ────────────────────────────────────────────────────────────────

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SubscriptionAdmin(store: FarmStore, onBack: () -> Unit) {
    val farm = store.state?.farm
    val error = remember { mutableStateOf<String?>(null) }
    val working = remember { mutableStateOf<PlanTier?>(null) }
    val scope = rememberCoroutineScope()
    // The subtitle reads the status: "active" and "lapsed" have their own text, and anything else
    // is the trial. For example, 5 days left gives "Prøveperiode, 5 dager igjen", and no day count
    // gives just "Prøveperiode".
    val status = when (farm?.sub_status) {
        "active" -> "Aktivt abonnement"
        "lapsed" -> "Prøveperioden er over"
        else -> "Prøveperiode" + (farm?.trial_days_left?.let { ", $it dager igjen" } ?: "")
    }
    AdminShell("Abonnement", onBack, store, subtitle = status) {
        PaperCard {
            Text(
                "Abonnementet kjøpes og styres på stallkontoret på nett.",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 14.5.sp,
                style = balanced,
            )
        }
        // Only a demo farm gets the status chips.
        if (farm?.is_demo == 1) {
            Eyebrow("Demostall")
            PaperCard {
                Text("Vis appen slik den ser ut med en annen status.", color = Spec.ink, fontSize = 15.sp)
                Spacer(Modifier.height(8.dp))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per PlanTier, selected when the farm's status equals the tier's.
                    PlanTier.entries.forEach { t ->
                        CalChip(t.label, farm.sub_status == t.status, onClick = LazyPageAction(t.status, scope, working, error, store) as () -> Unit)
                    }
                }
                error.value?.let { Spacer(Modifier.height(8.dp)); CalFailure(it) }
            }
        }
    }
}

// ── Smittevern ────────────────────────────────────────────────────────────────

@Composable
internal fun BiosecurityAdmin(store: FarmStore, onBack: () -> Unit) {
    val info = store.state?.farm
    // active is keyed on the store's flag, so it follows the store after turning on; turning off
    // sets it here as soon as clearing succeeds.
    val active = remember(info?.biosecurity) { mutableStateOf(info?.biosecurity == 1) }
    // The note is read once and not keyed, so what is typed survives recompositions.
    val note = remember { mutableStateOf(info?.biosecurity_note ?: "") }
    val toggleProblem = remember { mutableStateOf<String?>(null) }
    val log = remember { mutableStateOf("") }
    val loaded = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // The log loads each time active turns true. The effect restarts whenever active changes and
    // does nothing when it turns false.
    LaunchedEffect(active.value) { if (active.value) loadBiosecLog(store, info, log, loaded) }
    AdminShell("Smittevern", onBack, store, subtitle = "Ved smitte i stallen: en melding øverst for alle, og en logg over hvem som har vært aktive.") {
        PaperCard {
            AdminField("Melding til alle", note.value, { note.value = it })
            AdminSwitchRow("Smittevern er på", "Meldingen vises øverst i appen til det slås av", active.value) { on ->
                scope.launch {
                    if (on) {
                        // The note is patched first, trimmed, and only when it differs from the
                        // stored one, so the message is in place before the flag goes on.
                        if (note.value != (info?.biosecurity_note ?: "")) {
                            store.farmPatch(mapOf("biosecurity_note" to note.value.trim()))
                        }
                        saveBiosecurityOn(store, store.state?.farm, toggleProblem)
                    } else {
                        // Turning off resets the local flag and empties the note only when
                        // saveBiosecurityCleared returns null.
                        toggleProblem.value = saveBiosecurityCleared(store)
                        if (toggleProblem.value == null) {
                            active.value = false
                            note.value = ""
                        }
                    }
                }
            }
            toggleProblem.value?.let { CalFailure(it) }
        }
        // The contact log shows only while active.
        if (active.value) {
            Eyebrow("Kontaktlogg")
            PaperCard {
                when {
                    !loaded.value -> loadingCard()
                    log.value.isEmpty() -> Text("Ingen aktive ennå.", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.5.sp)
                    else -> {
                        Text(log.value, color = Spec.ink, fontSize = 13.5.sp, modifier = Modifier.testTag("biosecLog"))
                        Spacer(Modifier.height(10.dp))
                        StallenButton("Del loggen", color = Spec.navy) {
                            // Shares the log as plain text through the system chooser.
                            ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, log.value), null))
                        }
                    }
                }
            }
        }
    }
}
