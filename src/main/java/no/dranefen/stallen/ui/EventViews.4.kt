package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.dranefen.stallen.BookingEntry
import no.dranefen.stallen.BookingEvent
import no.dranefen.stallen.FarmStore

// ═════════════════════════════════════════════════════════════════════
// Arrangementer — detaljark og redaktør
// ═════════════════════════════════════════════════════════════════════

/**
 * Detaljarket for eit arrangement: overskrift, tilmelding eller
 * avmelding, pameldingslista og redigering/avlysing for admin.
 */
@Composable
fun EventSheet(store: FarmStore, event: BookingEvent, onClose: () -> Unit) {
    // When the event has left the state, this falls back to the event passed in, so the sheet
    // keeps showing its last known data.
    val state = store.state
    // Den ferske raden frå staten; elles den innsende eventen
    val live = state?.bookingEvents?.firstOrNull { it.session_id == event.session_id } ?: event
    // Eventen er ikkje lenger i lista — då er han avlyst
    val gone = state?.bookingEvents?.none { it.session_id == event.session_id } ?: false
    val manage = canManageBooking(store)
    val over = eventIsOver(live, store.today)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var bookingBusy by remember { mutableStateOf(false) }
    var bookingError by remember { mutableStateOf<String?>(null) }
    var editOpen by remember { mutableStateOf(false) }
    var cancelOpen by remember { mutableStateOf(false) }
    var cancelledOk by remember { mutableStateOf(false) }
    var copied by remember { mutableStateOf(false) }
    // Pameldingslista — berre lasta for admin
    var names by remember { mutableStateOf<List<BookingEntry>?>(null) }

    // For non-admins the list is never fetched and stays null.
    suspend fun loadNames() {
        names = if (manage) store.eventEntries(live) else null
    }

    // Keyed on the user's own attendance count as well as the session, so the list reloads after
    // this user signs on or off.
    LaunchedEffect(live.session_id, live.going) {
        loadNames()
    }
    // Tapping copy again while the note shows leaves the key at true, so the timer is not
    // restarted; the note clears 2000 ms after the first tap.
    LaunchedEffect(copied) {
        if (copied) {
            delay(2000)
            copied = false
        }
    }

    when {
        // The editor is checked before the cancel popup, and either one replaces the sheet while
        // it is open.
        editOpen -> EventEditor(store, live, onClose = { editOpen = false })
        cancelOpen -> ConfirmPopup(
            title = "Avlyse arrangementet?",
            text = "${live.title}, ${eventWhenInSentence(live)}. De påmeldte får beskjed " +
                "— SMS til dem som meldte seg på via lenka, varsel til dem i appen.",
            cta = "Skyv for å avlyse",
            icon = p9.ha_2.a(),
            onConfirm = {
                store.cancelEvent(live.id).also { if (it == null) cancelledOk = true }
            },
            onDismiss = {
                cancelOpen = false
                // Lukk arket når arrangementet vart avlyst
                if (cancelledOk) onClose()
            },
        )
        else -> StallPopup(onDismiss = onClose) {
            // When the event is gone, "Avlyst" takes the place of the time.
            CalHeader(live.title, if (gone) "Avlyst" else eventWhen(live), onClose)
            Spacer(Modifier.height(12.dp))
            StallPopupScroll {
                // Opning og beskriving
                if (live.opening.isNotBlank()) Text(live.opening, fontSize = 16.sp,
                    lineHeight = 23.sp, color = Inoe)
                if (live.description.isNotBlank()) {
                    Spacer(Modifier.height(14.dp))
                    FugSectionCard(title = TEXT_DESCRIPTION, modifier = Modifier, content = {
                        Column {
                            Text(live.description, fontSize = 15.sp, lineHeight = 23.sp, color = Inoe)
                        }
                    })
                }

                if (gone) {
                    // Avlyst: ikon, overskrift og brødtekst
                    FugPopupHeroRemove(
                        icon = FugIcons.Lucide.Slash,
                        iconColorFamily = FugIcons.DestructiveColor,
                        title = TEXT_EVENT_CANCELLED_TITLE,
                        primary = live.title,
                    )
                    Spacer(Modifier.height(10.dp))
                    // Eigen tekst for den som ikkje er pålogga
                    FugMarkdownText(
                        text = if (store.myPlayer == null) TEXT_EVENT_CANCELLED_TEXT_NOT_LOGGED_IN
                        else TEXT_EVENT_CANCELLED_TEXT,
                    )
                    Spacer(Modifier.height(4.dp))
                }

                val isLoggedIn = store.idToken != null
                // A null count is treated as not signed up.
                val isGoing = (live.going ?: 0) > 0
                // Påmeld og ikkje over: avmelding
                if (isGoing && !over) {
                    Spacer(Modifier.height(8.dp))
                    // The busy flag disables both booking buttons until the call returns; a null
                    // result clears any earlier error.
                    ActionButton(
                        "Meld meg av",
                        onClick = {
                            bookingBusy = true
                            bookingError = null
                            scope.launch {
                                val error = store.cancelAttendance(live)
                                bookingBusy = false
                                bookingError = error
                            }
                        },
                        enabled = !bookingBusy,
                    )
                }
                // Statuslappar utan knapp når arrangementet er over eller fulltegna
                if (over) {
                    Spacer(Modifier.height(8.dp))
                    // Over is checked before full, so a finished, full event shows only this note;
                    // full blocks only those who are not already signed up.
                    NoteRow("Arrangementet er over")
                } else if (live.full && !isGoing) {
                    Spacer(Modifier.height(8.dp))
                    NoteRow("Fulltegna")
                } else if (isLoggedIn && !isGoing) {
                    Spacer(Modifier.height(8.dp))
                    // Only offered to users with an ID token.
                    ActionButton(
                        "Meld meg på",
                        onClick = {
                            bookingBusy = true
                            bookingError = null
                            scope.launch {
                                val error = store.attend(live)
                                bookingBusy = false
                                bookingError = error
                            }
                        },
                        enabled = !bookingBusy,
                    )
                }
                bookingError?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(it, fontSize = 12.sp, color = Ink2)
                }

                // Pameldingslista, berre for admin
                if (manage && (live.tickets > 0 || live.bookings > 0)) {
                    // The section is shown only when the event has tickets or link bookings.
                    Spacer(Modifier.height(14.dp))
                    FugNotEditableFilledCard {
                        Text(TEXT_BOOKING_LIST, fontSize = 11.5.sp, fontWeight = FontWeight.Bold,
                            color = Inksoft, letterSpacing = 0.5.sp)
                        // Copied to a local so it can be smart-cast; null (not yet loaded) and
                        // empty both show skeleton rows.
                        val rows = names
                        if (rows.isNullOrEmpty()) {
                            Spacer(Modifier.height(6.dp))
                            FugSkeletonRows(2)
                            // Link bookings are counted apart from the named entries, so they are
                            // shown as a total.
                            if (live.bookings > 0) {
                                Spacer(Modifier.height(6.dp))
                                Text("(+${live.bookings} frå lenker)", fontSize = 12.5.sp, color = Ink2)
                            }
                        } else {
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                for (entry in rows) {
                                    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp),
                                        verticalAlignment = Alignment.CenterVertically) {
                                        PlayerAvatar(AvatarSubject.forPlayer(
                                            uid = entry.playerId, name = entry.name), size = 26.dp)
                                        Text(bookingEntryLabel(entry), fontSize = 13.sp,
                                            color = Ink, modifier = Modifier.padding(start = 10.dp),
                                            maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    }
                                }
                            }
                            if (live.bookings > 0 && !eventHasLink(live)) {
                                Text("(+${live.bookings} frå lenker utan reglar)",
                                    fontSize = 12.sp, color = Ink2)
                            }
                        }
                    }
                }

                if (manage) {
                    Spacer(Modifier.height(16.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(TEXT_ADMIN_ONLY, fontSize = 11.5.sp, fontWeight = FontWeight.Bold,
                            color = Inksoft, letterSpacing = 0.5.sp)
                        Spacer(Modifier.weight(1f))
                        PillButton(TEXT_COPY_SIGNUP_GRID, filled = false, enabled = true) {
                            // If the list has not loaded yet, the grid is built with no names.
                            copyToClipboard(context,
                                signupGridText(live, names ?: emptyList(),
                                    estimateLine = signupGridEstimateLine(store, live)))
                            copied = true
                        }
                    }
                    if (copied) Text(TEXT_COPIED, fontSize = 12.sp, color = Inksoft)
                    // Only public links get an open button.
                    if (!live.link.isNullOrBlank() && live.linkKind == LinkKinds.PUBLIC) {
                        // When no Google Groups address comes back, the public link itself is
                        // opened.
                        val googleGroups = googleGroupsFromLink(live.link)
                        Spacer(Modifier.height(8.dp))
                        if (googleGroups != null) {
                            PillButton(TEXT_OPEN_GOOGLE_GROUPS, filled = true, enabled = true,
                                onClick = { openUrl(context, googleGroups) })
                        } else {
                            PillButton(TEXT_OPEN_PUBLIC_LINK, filled = true, enabled = true,
                                onClick = { openUrl(context, live.link) })
                        }
                    }

                    Spacer(Modifier.height(12.dp))
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // An event already marked cancelled loses its cancel button, and the edit
                        // button then fills the row.
                        if (!live.cancelled) {
                            ActionButton(TEXT_CANCEL_EVENT, onClick = { cancelOpen = true },
                                modifier = Modifier.weight(1f).padding(end = 8.dp), ghost = true)
                        }
                        ActionButton("Rediger",
                            onClick = { editOpen = true }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
