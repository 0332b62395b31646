/*
 * Draws the contacts page for one stable and the private thread with a single contact, with every
 * change going through FarmStore calls. ContactsScreen keeps the overview, the open contact and an
 * error message in remembered state. Tapping a contact puts its entry into the open state, which
 * makes the screen show ContactThreadView instead of the list until its back action clears it and
 * starts a refresh. The username, search, report and thread parts each keep their own local state
 * and call the store from coroutines on their own composition scope. reload and loadContactThread
 * copy fresh store results into shared states and leave those states untouched when the store
 * returns null.
 */
package no.dranefen.stallen.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.ContactCard
import no.dranefen.stallen.ContactEntry
import no.dranefen.stallen.ContactFind
import no.dranefen.stallen.ContactMessage
import no.dranefen.stallen.ContactThread
import no.dranefen.stallen.ContactsMe
import no.dranefen.stallen.ContactsOverview
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Contacts in other stables: my username, finding someone by theirs and asking to be contacts,
 * requests to answer, and the private threads. A demo stable has none of it.
 */
@Composable
fun ContactsScreen(store: FarmStore, onBack: () -> Unit) {
    // A missing state or farm makes the safe-call chain null, and null is not 1, so such a stable
    // is treated as not a demo.
    val isDemo = store.state?.farm?.is_demo == 1
    // Holds a ContactsOverview once loaded; it is typed loosely and read back with as?, so any
    // other value shows the loading text.
    val overview = remember { mutableStateOf<Any?>(null) }
    // Holds the ContactEntry whose thread is shown; null means the list is shown.
    val open = remember { mutableStateOf<Any?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // A Unit key runs this once, when the screen first enters composition, and not again on
    // recomposition.
    LaunchedEffect(Unit) { refreshContactsScreenOnOpen(isDemo, store, overview, open) }
    // Only a ContactEntry opens a thread; the list rows are the only shown code that set open to
    // one.
    val entry = open.value as? ContactEntry
    if (entry != null) {
        // The back callback clears open first, so the list comes back on the next composition and
        // then gets refreshed.
        ContactThreadView(store, entry) {
            open.value = null
            // Launched on this screen's scope, which stays composed after the thread view leaves
            // composition.
            scope.launch { refreshContactsScreen(isDemo, store, overview, open) }
        }
        // Returning here keeps the list from being drawn under the thread.
        return
    }
    Column(
        Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars).verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        BackTitle("Kontakter", onBack)
        val ov = overview.value as? ContactsOverview
        // The demo case is checked first, so a demo stable never shows the loading text even
        // though its overview stays null until loaded.
        when {
            isDemo -> Text("Kontakter i andre staller er ikke med i demoen.", color = Spec.ink.copy(alpha = 0.6f))
            ov == null -> Text("Henter kontakter …", color = Spec.ink.copy(alpha = 0.6f))
            else -> {
                // Saving a username calls back here to fetch the overview again.
                UsernameCard(store, ov.me) { scope.launch { refreshContactsScreen(isDemo, store, overview, open) } }
                Spacer(Modifier.height(12.dp))
                // A sent request calls back here so the new outgoing request appears.
                FindCard(store) { scope.launch { refreshContactsScreen(isDemo, store, overview, open) } }
                // problem is only handed to answerContactRequest in this screen, so this line
                // shows errors from answering requests.
                problem.value?.let { Text(it, color = Spec.alarm, modifier = Modifier.padding(vertical = 8.dp)) }
                // The incoming and outgoing request cards appear only when there is something to
                // show. The contacts card below always appears.
                if (ov.requests_in.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    PaperCard {
                        Eyebrow("Vil bli kontakt med deg")
                        ov.requests_in.forEach { req ->
                            Column(Modifier.padding(top = 10.dp)) {
                                // A missing farm name drops the " · " suffix, leaving only the
                                // name.
                                Text(req.name + (req.farm_name?.let { " · $it" } ?: ""), color = Spec.ink, fontWeight = FontWeight.SemiBold)
                                if (req.message.isNotBlank()) Text("«${req.message}»", color = Spec.ink.copy(alpha = 0.7f))
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 6.dp)) {
                                    // Each pair holds the answer and its label; true means accept
                                    // and is drawn in the forest colour.
                                    listOf(true to "Godta", false to "Avslå").forEach { (yes, label) ->
                                        SmallAction(label, if (yes) Spec.forest else Spec.ink.copy(alpha = 0.6f)) {
                                            // The request, the answer and every shared state go
                                            // along, so the answer can report into problem and
                                            // refresh the overview.
                                            scope.launch { answerContactRequest(store, req, yes, problem, isDemo, overview, open) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (ov.requests_out.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    PaperCard {
                        Eyebrow("Venter på svar")
                        // A request without a username shows only the name.
                        ov.requests_out.forEach { Text(it.name + (it.username?.let { u -> " · @$u" } ?: ""), color = Spec.ink, modifier = Modifier.padding(top = 8.dp)) }
                    }
                }
                Spacer(Modifier.height(12.dp))
                PaperCard {
                    Eyebrow("Kontakter")
                    if (ov.contacts.isEmpty()) Text("Ingen kontakter ennå.", color = Spec.ink.copy(alpha = 0.6f), modifier = Modifier.padding(top = 8.dp))
                    // A tap sets open to this entry, which swaps the whole screen for its thread
                    // on the next composition.
                    ov.contacts.forEach { c ->
                        Row(
                            Modifier.fillMaxWidth().clickable { Haptic.tick(); open.value = c }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(c.name + (c.farm_name?.let { " · $it" } ?: ""), color = Spec.ink, fontWeight = FontWeight.SemiBold, maxLines = 1)
                                // With no last message, the horse name (or nothing) is shown.
                                // Otherwise the text is used, with "Du: " in front when last_mine
                                // is 1 and "Bilde" when the text is empty. For example, last_mine
                                // 1 with an empty text gives "Du: Bilde".
                                val last = if (c.last_at == null) c.horse_name ?: "" else (if (c.last_mine == 1) "Du: " else "") + c.last_text.ifEmpty { "Bilde" }
                                Text(last, color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            @Suppress("UNCHECKED_CAST")
                            (ChatFlagForwarder(0, c.unread, 99, false) as @Composable () -> Unit)()
                        }
                    }
                }
                // Extra room at the foot, so the last rows can scroll clear of the tab bar that is
                // drawn over the page's foot.
                Spacer(Modifier.height(110.dp))
            }
        }
    }
}

/** My username in the directory, or choosing one (checked as it is typed). */
@Composable
private fun UsernameCard(store: FarmStore, me: ContactsMe, onSaved: () -> Unit) {
    val scope = rememberCoroutineScope()
    // What is typed so far, after filtering. It stays empty while a username already exists.
    var name by remember { mutableStateOf("") }
    var note by remember { mutableStateOf<String?>(null) }
    // True only after the store has confirmed the current name as valid and available; it enables
    // the save button.
    var ok by remember { mutableStateOf(false) }
    PaperCard {
        Eyebrow("Ditt brukernavn")
        val mine = me.username
        // A saved username ends the card early, so the choosing field and its checks are never
        // composed.
        if (mine != null) {
            Text("@$mine", color = Spec.ink, fontSize = 18.sp, modifier = Modifier.padding(top = 6.dp))
            Text("Andre finner deg med dette navnet.", color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.sp)
            return@PaperCard
        }
        Text("Velg et brukernavn, så kan folk i andre staller finne deg.", color = Spec.ink.copy(alpha = 0.7f), fontSize = 14.sp)
        Spacer(Modifier.height(8.dp))
        LineField(name, "brukernavn") { typed ->
            name = typed.lowercase(NB).filter { it.isLetterOrDigit() || it == '_' || it == '.' }.take(24)
            // Every edit disables saving and clears the note until the check for the new text
            // comes back.
            ok = false
            note = null
        }
        // Keying on name restarts the effect on each change and cancels the running check, so an
        // answer for an older name cannot overwrite the current one.
        LaunchedEffect(name) {
            // Names under 3 characters are never sent to the store, so ok stays false and no note
            // is shown.
            if (name.length < 3) return@LaunchedEffect
            // A null answer leaves ok false and the note empty.
            val check = store.checkUsername(name) ?: return@LaunchedEffect
            // Both flags must be 1; any other value counts as a no.
            ok = check.valid == 1 && check.available == 1
            note = when {
                check.valid != 1 -> "3–24 tegn: bokstaver, tall, punktum og understrek."
                check.available != 1 -> "Opptatt."
                else -> "Ledig."
            }
        }
        note?.let { Text(it, color = if (ok) Spec.forest else Spec.alarm, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Lagre brukernavn", enabled = ok) {
            scope.launch {
                val err = store.setUsername(name)
                // On failure, the name stays and the error replaces the note. ok keeps its last
                // value, so the button stays enabled for another try.
                if (err != null) note = "Fikk ikke lagret: $err" else onSaved()
            }
        }
    }
}

/** Looking someone up by username, and sending them a request with a few words. */
@Composable
private fun FindCard(store: FarmStore, onSent: () -> Unit) {
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // Null until a search has returned; it is cleared again on every edit of the query.
    var found by remember { mutableStateOf<ContactFind?>(null) }
    // The greeting is not cleared when the query changes, so text typed for one person carries
    // over to the next search.
    val message = remember { mutableStateOf("") }
    val working = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val sent = remember { mutableStateOf(false) }
    PaperCard {
        Eyebrow("Finn en kontakt")
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Editing the query drops the old result and the sent flag, so a new person starts
            // fresh.
            Box(Modifier.weight(1f)) { LineField(query, "@brukernavn") { query = it; found = null; sent.value = false } }
            // The whole query, including any typed @, goes to the store as it is. A null answer
            // leaves found null, as if no search had run.
            SmallAction("Søk", Spec.forest) { scope.launch { found = store.findContact(query) } }
        }
        val result = found
        // A null result means no search has answered yet; a result without found means nobody
        // matched.
        val card = result?.found
        when {
            result == null -> Unit
            card == null -> Text("Fant ingen med det navnet.", color = Spec.ink.copy(alpha = 0.6f), modifier = Modifier.padding(top = 8.dp))
            else -> Column(Modifier.padding(top = 10.dp)) {
                Text(card.name + (card.horse_name?.let { " · $it" } ?: ""), color = Spec.ink, fontWeight = FontWeight.SemiBold)
                when {
                    // sent covers a request made in this card before the store reports it, and
                    // "pending" covers one sent earlier.
                    sent.value || result.status == "pending" -> Text("Forespørselen er sendt.", color = Spec.forest)
                    result.status == "contact" -> Text("Dere er allerede kontakter.", color = Spec.ink.copy(alpha = 0.6f))
                    result.status == "self" -> Text("Det er deg.", color = Spec.ink.copy(alpha = 0.6f))
                    else -> {
                        // The greeting is capped at 200 characters as it is typed.
                        LineField(message.value, "Hils gjerne (valgfritt)") { message.value = it.take(200) }
                        error.value?.let { Text(it, color = Spec.alarm) }
                        Spacer(Modifier.height(8.dp))
                        StallenButton("Send forespørsel", enabled = !working.value) {
                            // Set before launching, so the disabled button stops a second tap
                            // while the request is in flight.
                            working.value = true
                            error.value = null
                            // The card, the greeting and the working, error and sent states are
                            // all handed to submitContactRequest together with onSent.
                            scope.launch { submitContactRequest(store, card, message, working, error, sent, onSent) }
                        }
                    }
                }
            }
        }
    }
}

/** The private thread with one contact: messages, a picture, and reporting the person. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ContactThreadView(store: FarmStore, entry: ContactEntry, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val thread = remember { mutableStateOf<ContactThread?>(null) }
    // The picture opened full screen; null means no viewer is shown.
    val viewing = remember { mutableStateOf<Bitmap?>(null) }
    val problem = remember { mutableStateOf<String?>(null) }
    val sending = remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }
    var reporting by remember { mutableStateOf(false) }
    // Keyed on the account, so the thread loads again if this view is reused for another contact.
    LaunchedEffect(entry.account_id) { loadContactThread(store, entry, thread) }
    // The picker hands back a null uri when nothing is chosen, and then nothing is sent.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { sendContactPicture(store, entry, ctx, uri, problem, sending, thread) }
    }
    // Sorted newest first to match the reversed list below, where index 0 sits at the bottom.
    // Times 100, 300 and 200 give 300, 200, 100, with 300 drawn lowest.
    val newestFirst = thread.value?.messages.orEmpty().sortedByDescending { it.at }
    Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars).imePadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { BackTitle(entry.name, onBack) }
            Icon(
                Icons.Rounded.Flag,
                "Rapporter",
                Modifier.size(44.dp).clip(CircleShape).clickable { reporting = true }.padding(10.dp),
                tint = Spec.ink.copy(alpha = 0.7f),
            )
        }
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            reverseLayout = true,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // Item keys come from each ContactMessage id. The item content gets my own messages
            // filtered out separately, together with the thread and viewer states.
            items(
                newestFirst.size,
                key = ContactThreadKeyFunction({ (it as ContactMessage).id }, newestFirst),
                contentType = ContactThreadContentTypeFunction(ContactThreadNoKey, newestFirst),
                itemContent = ContactThreadMessageItem(newestFirst, store, newestFirst.filter { it.mine == 1 }, thread, viewing)
                    as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        // Shows the error from the last send. A successful text send sets it back to null.
        problem.value?.let { Text(it, color = Spec.alarm, modifier = Modifier.padding(horizontal = 16.dp)) }
        // Writing needs both the loaded thread and the entry to allow it. While the thread is
        // still null, neither the input row nor the notice is shown.
        if (thread.value?.canWrite == true && entry.canWrite) {
            Row(
                Modifier.fillMaxWidth().background(Spec.card).padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(
                    Icons.Rounded.Image,
                    "Send bilde",
                    Modifier.size(40.dp).clip(CircleShape).clickable(enabled = !sending.value) { pick.launch("image/*") }.padding(8.dp),
                    tint = Spec.ink,
                )
                Box(Modifier.weight(1f)) { LineField(text, "Skriv en melding") { text = it } }
                Icon(
                    Icons.AutoMirrored.Rounded.Send,
                    "Send",
                    Modifier.size(40.dp).clip(CircleShape).clickable(enabled = text.isNotBlank() && !sending.value) {
                        // The text is copied at tap time, so the message sent is the one that was
                        // shown when tapped.
                        val body = text
                        sending.value = true
                        scope.launch {
                            // Text only, no image, with a new UUID string made for each tap.
                            val err = store.sendContactMessage(entry.account_id, body, null, UUID.randomUUID().toString())
                            sending.value = false
                            problem.value = err
                            if (err == null) {
                                text = ""
                                // On success the field is cleared and the thread is fetched again,
                                // so the new message appears.
                                loadContactThread(store, entry, thread)
                            }
                        }
                    }.padding(8.dp),
                    tint = if (text.isNotBlank()) Spec.forest else Spec.ink.copy(alpha = 0.3f),
                )
            }
        } else if (thread.value != null) {
            // Shown only once the thread has loaded, when either side does not allow writing.
            Text("Du kan ikke skrive til ${entry.name} her.", color = Spec.ink.copy(alpha = 0.6f), modifier = Modifier.padding(16.dp))
        }
        // The tab bar is drawn over the page's foot; the input row stays above it.
        TabBarClearance()
    }
    // Drawn after the column, so the viewer lies over the thread. Closing it clears the bitmap.
    viewing.value?.let { ImageViewer(it) { viewing.value = null } }
    if (reporting) ReportSheet(store, entry) { reporting = false }
}

/**
 * Sheet for reporting a contact with a short reason. After a successful report it shows only a
 * thank-you.
 */
@Composable
private fun ReportSheet(store: FarmStore, entry: ContactEntry, onClose: () -> Unit) {
    val scope = rememberCoroutineScope()
    val reason = remember { mutableStateOf("") }
    val working = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    StallenSheet(onClose, "Rapporter ${entry.name}") {
        // Once done is set, the form is replaced by the thank-you for as long as the sheet stays
        // open.
        if (done.value) {
            Text("Takk. Vi ser på det.", color = Spec.ink)
            return@StallenSheet
        }
        Text("Fortell kort hva som har skjedd.", color = Spec.ink.copy(alpha = 0.7f))
        Spacer(Modifier.height(8.dp))
        // The reason is capped at 500 characters as it is typed.
        LineField(reason.value, "Hva har skjedd?") { reason.value = it.take(500) }
        error.value?.let { Text(it, color = Spec.alarm) }
        Spacer(Modifier.height(10.dp))
        // Sending needs a non-blank reason and no report in flight.
        StallenButton("Send rapport", color = Spec.alarm, enabled = reason.value.isNotBlank() && !working.value) {
            // Set before launching, so a second tap cannot start a second report.
            working.value = true
            error.value = null
            scope.launch { submitReport(store, entry, reason, working, error, done) }
        }
    }
}

/** One message in a contact thread; under my newest one, whether the other has read it. */
@Composable
internal fun Bubble(store: FarmStore, message: ContactMessage, lastMine: Boolean, readOther: Double, onView: (Bitmap) -> Unit) {
    val mine = message.mine == 1
    // Keyed on the message id, so a reused item does not keep another message's picture.
    var bitmap by remember(message.id) { mutableStateOf<Bitmap?>(null) }
    // Only image messages fetch a picture, asked for as "k" followed by the id. Until it arrives,
    // the bubble shows only text and time.
    if (message.has_image == 1) LaunchedEffect(message.id) { bitmap = store.chatImage("k${message.id}") }
    Column(
        Modifier.fillMaxWidth().padding(vertical = 3.dp),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
    ) {
        // Bubbles are at most 300 dp wide and sit on the right for my messages and on the left for
        // the other side's.
        Column(
            Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(16.dp))
                .background(if (mine) Spec.forest.copy(alpha = 0.14f) else Spec.bubble).padding(10.dp),
        ) {
            bitmap?.let { b ->
                Image(
                    b.asImageBitmap(),
                    "Bilde",
                    Modifier.size(200.dp).clip(RoundedCornerShape(10.dp)).clickable { onView(b) },
                    contentScale = ContentScale.Crop,
                )
            }
            if (message.text.isNotEmpty()) Text(message.text, color = Spec.ink, fontSize = 16.sp)
            // at is treated as epoch milliseconds and cut to a whole number, then shown with NB in
            // the OSLO time zone, in the form "d. MMM HH:mm".
            Text(
                SimpleDateFormat("d. MMM HH:mm", NB).apply { timeZone = OSLO }.format(Date(message.at.toLong())),
                color = Spec.ink.copy(alpha = 0.45f),
                fontSize = 11.sp,
            )
        }
        // The read status appears only under my message that the caller marks as the last of mine.
        if (mine && lastMine) {
            // It compares the other side's read time with this message's time. With at 1000 and
            // readOther 1200 it shows "Lest"; with readOther 900 it shows "Sendt".
            Text(if (readOther >= message.at) "Lest" else "Sendt", color = Spec.ink.copy(alpha = 0.55f), fontSize = 11.5.sp)
        }
    }
}

/**
 * Header row with a back arrow and a one-line title, cut with an ellipsis when too long.
 */
@Composable
private fun BackTitle(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            Icons.AutoMirrored.Rounded.ArrowBack,
            "Tilbake",
            Modifier.size(44.dp).clip(CircleShape).clickable { onBack() }.padding(10.dp),
            tint = Spec.ink,
        )
        Text(title, fontFamily = Display, fontSize = 24.sp, color = Spec.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Single styled text field. The placeholder is drawn in the same box, behind the input, only while
 * the value is empty.
 */
@Composable
private fun LineField(value: String, placeholder: String, onChange: (String) -> Unit) {
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Spec.field).padding(12.dp)) {
        if (value.isEmpty()) Text(placeholder, color = Spec.ink.copy(alpha = 0.4f), fontSize = 16.sp)
        BasicTextField(value, onChange, Modifier.fillMaxWidth(), textStyle = TextStyle(color = Spec.ink, fontSize = 16.sp))
    }
}

/**
 * Compact tappable label tinted with its own colour. Every tap gives a haptic tick before onClick
 * runs.
 */
@Composable
private fun SmallAction(label: String, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Text(
        label,
        color = color,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.1f)).clickable { Haptic.tick(); onClick() }
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

/**
 * Loads the contact overview into [overview]; an open contact is swapped for its fresh row, or
 * closed when it is gone. A demo stable gets an empty overview without asking the server.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun reload(isDemo: Boolean, store: FarmStore, overview: MutableState<*>, open: MutableState<*>) {
    // The states arrive untyped, so they are cast in order to store an overview and a contact
    // entry.
    val ov = overview as MutableState<Any?>
    val op = open as MutableState<Any?>
    if (isDemo) {
        // A demo stable never asks the server. It gets an overview built from ContactsMe(0), and
        // any open thread is closed.
        ov.value = ContactsOverview(ContactsMe(0))
        op.value = null
        return
    }
    // A null answer returns at once, so the old overview and the open contact stay as they were.
    val fresh = store.contactsOverview() ?: return
    // An open entry is then replaced by the row with the same account_id, or set to null when no
    // such row is left, which closes its thread.
    ov.value = fresh
    (op.value as? ContactEntry)?.let { e -> op.value = fresh.contacts.find { it.account_id == e.account_id } }
}

/**
 * Fetches one contact's thread into the given state. A null answer keeps the thread already shown.
 */
internal suspend fun loadContactThread(store: FarmStore, entry: ContactEntry, thread: MutableState<ContactThread?>) {
    store.contactThread(entry.account_id)?.let { thread.value = it }
}

/** A picked picture for a contact: at most 1280 px on the long side, JPEG; null if unreadable. */
internal fun encodeForContact(ctx: Context, uri: Uri): String? = encodePicture(ctx, uri, 1280)
