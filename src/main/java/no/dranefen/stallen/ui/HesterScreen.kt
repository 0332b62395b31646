package no.dranefen.stallen.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Undo
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.PanTool
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material.icons.rounded.VolunteerActivism
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Dialog
import icons.AwayIcon
import icons.InOutIcon
import icons.releaseAllIcon
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.dranefen.stallen.CareItem
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.InnClaim
import no.dranefen.stallen.LoginUser
import no.dranefen.stallen.Meal
import no.dranefen.stallen.MinuteClock
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.R
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.Type
import no.dranefen.stallen.archiveHorseCareItemNow
import no.dranefen.stallen.careChips
import no.dranefen.stallen.careMask
import no.dranefen.stallen.careMaskLabel
import no.dranefen.stallen.careWeekdayLetters
import no.dranefen.stallen.display
import no.dranefen.stallen.paperGrain
import no.dranefen.stallen.planLines
import no.dranefen.stallen.relativeNorwegian
import no.dranefen.stallen.releaseAllNow
import no.dranefen.stallen.undoMarkAllAfter

/** Kompakt pille med [label] på éi linje. */
@Composable
private fun CarePill(label: String, active: Boolean) {
    // An Int here is a corner percentage, not dp.
    val shape = RoundedCornerShape(7)
    val colors = Spec
    Box(
        modifier = Modifier
            .clip(shape)
            .background(
                color = if (active) colors.burgundy else colors.tan.copy(alpha = 0.26f),
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // One line only, so a long label is cut off instead of making the pill taller.
        Text(
            text = label,
            color = if (active) colors.paper else colors.leather,
            fontSize = 13.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

/** Popup for stell og merknad for ein hest. */
@Composable
fun CarePopup(store: FarmStore, h: FarmUser, onClose: () -> Unit) {
    // Dagens stell (true) eller det faste oppsettet (false).
    val modeState = remember { mutableStateOf(true) }
    var userMode by modeState
    // Used as a remember key below; when this list changes, chips and masks are rebuilt from
    // stored data.
    val reachable = store.careItemsFor(h.id)
    // Det faste oppsettet for hesten.
    val standing = remember(h.care_chips, reachable) { careChips(h.care_chips, reachable).toSet() }
    // Dagens stellrad for hesten, om det finst ei.
    val row = store.state?.care?.find { it.user_id == h.id }
    // Valde stellpostar: dagens, eller den faste lista.
    val chipsState = remember(h.id, userMode, reachable) {
        // Keyed on userMode, so switching between today's care and the standing setup reseeds the
        // selection and discards unsaved chip edits.
        val start = if (userMode) careChips(row?.chips, reachable).toSet() else standing
        mutableStateOf(start)
    }
    var chips by chipsState
    // Maska for kvar post i det faste oppsettet.
    val masksState = remember(h.id, reachable) {
        val base = standing
        // Masks come only from the standing set and are not keyed on userMode, so they survive a
        // mode switch.
        mutableStateOf(base.associate { it.id to careMask(h.care_chips, it.id) })
    }
    var masks by masksState
    val draftState = remember(h.id) { mutableStateOf("") }
    // Dagsmerknaden, eller den faste merknaden.
    val noteState = remember(h.id, userMode) {
        // A missing row or note gives an empty string, so the editor never holds null.
        val start = if (userMode) row?.note ?: "" else h.care_note ?: ""
        mutableStateOf(start)
    }
    var editing by remember { mutableStateOf(false) }
    var chosen by remember { mutableStateOf<String?>(null) }
    val pickedState = remember { mutableStateOf<CareItem?>(null) }
    var picked by pickedState
    val saving = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Bekreft før stellposten vert teken ut av bruk.
    picked?.let { item ->
        ConfirmPopup(
            title = "Ta ut av bruk?",
            message = "«${item.name}» tas ut av bruk. Det som alt er registrert med den, står.",
            onClose = { picked = null },
            action = {
                val error = archiveHorseCareItemNow(store, h.id, item.id)
                if (error == null) {
                    // Only on success are the archived item's chip and mask dropped, so the popup
                    // stops showing it; on failure the error goes back to ConfirmPopup and local
                    // state is left as is.
                    chips = chips.filter { it.id != item.id }.toSet()
                    masks = masks - item.id
                }
                error
            },
        )
    }

    StallenSheet(
        onClose = onClose,
        title = h.horse_name,
        content = {
            carePopupContent(
                reachable, noteState, chipsState, masksState, store, h,
                { saveCare(store, scope, saving, error, chipsState, noteState, masksState, modeState, h, onClose) },
                row != null, modeState, error, saving.value, pickedState, draftState,
            ) {
                saving.value = true
                scope.launch { clearCareAndClose(store, h, store.today, onClose, saving, error) }
            }
        },
    )
}

private fun selectCareMode(mode: Boolean, modeState: MutableState<Boolean>, errorState: MutableState<String?>) {
    Haptic.tick()
    modeState.value = mode
    // Switching mode clears any shown error.
    errorState.value = null
}

private fun toggleCareItem(
    selected: Boolean, item: CareItem, selectedState: MutableState<Set<CareItem>>,
    dosesState: MutableState<Map<Int, String>>
) {
    Haptic.tick()
    selectedState.value = if (selected) {
        // Removal matches on id rather than on object equality, so a copy of the item with changed
        // fields is still removed.
        selectedState.value.filter { it.id != item.id }.toSet()
    } else {
        selectedState.value + item
    }
    // A newly picked item starts with all seven flags set
    if (dosesState.value[item.id] == null) {
        dosesState.value = dosesState.value + (item.id to "1111111")
    }
}

private fun editCareItem(item: CareItem, editingState: MutableState<CareItem?>) {
    Haptic.tick()
    editingState.value = item
}

private fun setNewItemText(newItemState: MutableState<String>, text: String) {
    newItemState.value = text
}

private fun addCareItem(store: FarmStore, user: FarmUser, newItemState: MutableState<String>) {
    val name = newItemState.value.trim()
    // Blank or whitespace-only names are ignored and the field keeps its text.
    if (name.length > 0) {
        Haptic.tick()
        store.saveHorseCareItem(user.id, null, name)
        // Cleared only after an item was saved.
        newItemState.value = ""
    }
}

/**
 * Orders by sort first and breaks ties by id, so items with equal sort keep a fixed order.
 */
private val careItemOrder: Comparator<CareItem> = compareBy({ it.sort }, { it.id })

private fun toggleDoseDay(
    item: CareItem, dose: String, dosesState: MutableState<Map<Int, String>>, index: Int, isOn: Boolean
) {
    Haptic.tick()
    val chars = dose.toCharArray()
    // Flips one flag: a day shown as on is written as '0' and an off day as '1'. The index must
    // lie inside the dose string, or the array write throws.
    chars[index] = if (isOn) '0' else '1'
    // A new map is assigned rather than edited in place, so Compose sees a changed state value and
    // recomposes.
    dosesState.value = dosesState.value + (item.id to String(chars))
}

private fun setNote(noteState: MutableState<String>, text: String) {
    noteState.value = text
}

private fun saveCare(
    store: FarmStore, scope: CoroutineScope, savingState: MutableState<Boolean>,
    errorState: MutableState<String?>, selectedState: MutableState<Set<CareItem>>,
    noteState: MutableState<String>, dosesState: MutableState<Map<Int, String>>,
    modeState: MutableState<Boolean>, user: FarmUser, onClose: () -> Unit
) {
    // Ignore repeated taps while a save is running
    if (savingState.value) {
        return
    }
    // Set before the coroutine starts, so a second tap in the same frame already sees the busy
    // flag.
    savingState.value = true
    errorState.value = null
    // Selection, note, doses and mode are read now, so edits made while the save runs do not
    // change what gets saved.
    val items = selectedState.value.toList()
    val note = selectedNote(noteState)
    val doses = dosesState.value
    val mode = modeState.value
    val today = store.today
    scope.launch {
        store.saveHorseCare(mode, user.id, null, items, note, today, doses)
        // These lines run only after saveHorseCare returns normally; if it throws, the busy flag
        // stays set and the sheet stays open.
        savingState.value = false
        errorState.value = null
        onClose()
    }
}

private fun selectedNote(noteState: MutableState<String>): String = noteState.value.trim()

private fun saveNoCare(
    store: FarmStore, scope: CoroutineScope, savingState: MutableState<Boolean>,
    errorState: MutableState<String?>, user: FarmUser, onClose: () -> Unit
) {
    savingState.value = true
    errorState.value = null
    val today = store.today
    scope.launch {
        // Saves with mode false, no items, an empty note and no doses.
        store.saveHorseCare(false, user.id, null, emptyList(), "", today, emptyMap())
        savingState.value = false
        errorState.value = null
        onClose()
    }
}

@Composable
private fun ClaimCard(store: FarmStore) {
    var showDays by remember {
        mutableStateOf(false)
    }
    val today: String = store.today
    val me: LoginUser? = store.me
    val myId: Int? = me?.id
    val state: FarmState? = store.state
    val claims: List<InnClaim> = state?.claims ?: emptyList()
    // Claims for tonight
    val tonight = ArrayList<InnClaim>()
    for (claim in claims) {
        if (claim.day == today) {
            tonight.add(claim)
        }
    }
    var iAmIn = false
    if (!tonight.isEmpty()) {
        // Stops at the first claim that belongs to the logged-in user; with no login, myId is null
        // and iAmIn stays false.
        val iterator = tonight.iterator() as Iterator<*>
        while (true) {
            if (iterator.hasNext()) {
                val claim = iterator.next() as InnClaim
                val id = myId
                if (id != null && claim.user_id == id) {
                    iAmIn = true
                    break
                }
            } else {
                break
            }
        }
    }
    // My own claims after today
    val myLaterClaims = ArrayList<InnClaim>()
    for (claim in claims) {
        if (myId != null && claim.user_id == myId) {
            // Days are compared as plain strings, so this counts as "later" only if the day text
            // sorts in the same order as the dates it names, as a zero-padded year-month-day form
            // would.
            if (claim.day.compareTo(today) > 0) {
                myLaterClaims.add(claim)
            }
        }
    }
    val myLaterDays = ArrayList<String>(myLaterClaims.size)
    for (claim in myLaterClaims) {
        myLaterDays.add(claim.day)
    }
    // Sorted so the count and any later listing follow day order, not the order claims arrive in.
    val myDays = myLaterDays.sorted()
    PaperCard(padding = 13.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val color: Color = if (tonight.isEmpty()) Spec.ink.copy(alpha = 0.3f) else Spec.forest
            Icon(
                imageVector = if (tonight.isEmpty()) Icons.Outlined.PanTool else Icons.Rounded.VolunteerActivism,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = color
            )
            Spacer(
                modifier = Modifier.width(11.dp)
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (tonight.isEmpty()) "Ingen har sagt de kan i kveld" else {
                        namesOf(tonight) + " henter inn i kveld"
                    },
                    color = Spec.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = display,
                    lineHeight = 21.sp,
                    style = balanced
                )
                Text(
                    text = if (tonight.isEmpty()) "Si fra, så slipper de andre å lure." else "Da slipper de andre å lure.",
                    color = Spec.ink.copy(alpha = 0.5f),
                    fontSize = 13.5.sp,
                    lineHeight = 19.sp
                )
            }
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .clickable { showDays = true },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.CalendarMonth,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Spec.navy
                )
                Spacer(
                    modifier = Modifier.width(6.dp)
                )
                Text(
                    text = when (myDays.size) {
                        0 -> "Flere dager"
                        1 -> "1 dag meldt"
                        else -> "${myDays.size} dager meldt"
                    },
                    color = Spec.navy,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
        }
        Spacer(
            modifier = Modifier.height(10.dp)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Spec.ink.copy(alpha = 0.12f))
        )
        Spacer(
            modifier = Modifier.height(10.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(if (iAmIn) Color.White else Spec.forest)
                .border(
                    if (iAmIn) 1.dp else 0.dp,
                    Spec.leather.copy(alpha = 0.45f),
                    RoundedCornerShape(9.dp)
                )
                .clickable { store.toggleInnClaim(iAmIn) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (iAmIn) Icons.AutoMirrored.Rounded.Undo else Icons.Rounded.VolunteerActivism,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (iAmIn) Spec.leather else Spec.cream
            )
            Spacer(
                modifier = Modifier.width(7.dp)
            )
            Text(
                text = (if (iAmIn) "Jeg kan likevel ikke" else if (tonight.isEmpty()) "Jeg henter inn i kveld" else "Jeg blir med").uppercase(),
                color = if (iAmIn) Spec.leather else Spec.cream,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp
            )
        }
    }
    // Shown after the card, and closing it only resets the local flag.
    if (showDays) {
        ClaimDaysSheet(store) { showDays = false }
    }
}

@Composable
private fun FeedBoard(
    store: FarmStore,
    meal: Meal,
    day: String,
    allowCancel: Boolean = true,
    allowFollowUp: Boolean = false,
    onReload: (Meal) -> Unit,
) {
    var peekId by remember { mutableStateOf<Int?>(null) }
    // Opened by a tap or long press in the boxes or away row and closed by the card's own dismiss
    // callback, which resets peekId to null.
    peekId?.let { h -> HorsePeekCard(store, h, meal.key) { peekId = null } }

    val ctx = LocalContext.current
    // Horses flagged skipsHay are left off entirely for hay meals, so they appear neither in the
    // count nor in the away row.
    val feeders = store.horses.filterNot { meal.isHay && it.skipsHay }
    val supping = feeders.filterNot { it.isAway }
    val onStreet = feeders.filter { it.isAway }
    // Away horses are excluded from both sides of the tally, so the counter reads doneCount/now
    // over horses at home only.
    val doneCount = supping.count { store.isFed(it.id, meal, day) }
    val now = supping.size
    val duty = store.dutyFor(day, meal)

    // The undo state lives here, not in the card content, so it survives recomposition of the card
    // and is shared with the timer above.
    val selectedIds = remember { mutableStateOf(emptyList<Int>()) }
    val undoMeal = remember { mutableStateOf<Meal?>(null) }
    val undoSnapshot = remember { mutableStateOf<FarmState?>(null) }
    val undoLabel = remember { mutableStateOf("") }
    val undoToken = remember { mutableIntStateOf(0) }

    // The undo offer disappears four seconds after the latest feeding.
    LaunchedEffect(undoToken.intValue) {
        // The token starts at 0, so the first composition schedules nothing and only an actual
        // feeding (a changed token) starts the timer.
        if (undoToken.intValue == 0) return@LaunchedEffect
        delay(4000L)
        undoMeal.value = null
    }

    PaperCard {
        FeedCardContent(
            store, now, doneCount, meal, day, ctx, allowCancel, allowFollowUp, duty, onReload,
            selectedIds, undoSnapshot, undoMeal, undoLabel, undoToken,
        )
    }

    Spacer(Modifier.height(14.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Spec.leather.copy(alpha = 0.06f))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Eyebrow("${if (meal.isHay) "Gi høy" else "Fôr hestene"} · ${meal.name}")
                Spacer(Modifier.height(3.dp))
                // Fixed height so the card does not jump when the hint text changes.
                Column(Modifier.height(with(LocalDensity.current) { 48.sp.toDp() })) {
                    if (meal.isHay) {
                        // A missing farm, missing note or blank note all become empty, and the
                        // hint line is then omitted rather than drawn blank.
                        val hayHint = store.state?.farm?.hay_note?.trim() ?: ""
                        if (hayHint.isNotEmpty()) {
                            OneLine(
                                hayHint, 13.5f, FontWeight.Medium, Spec.ink.copy(alpha = 0.75f),
                                Modifier.height(with(LocalDensity.current) { 24.sp.toDp() }).wrapContentHeight(),
                            )
                        }
                        OneLine(
                            "Trykk på hesten når den har fått høy.", 13.5f, FontWeight.Normal,
                            Spec.ink.copy(alpha = 0.55f),
                            Modifier.height(with(LocalDensity.current) { 24.sp.toDp() }).wrapContentHeight(),
                        )
                    } else {
                        Text(
                            "Trykk på hesten når den er fôret. Hold for å se hva den skal ha.",
                            color = Spec.ink.copy(alpha = 0.55f),
                            fontSize = 13.5.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = Balanced,
                        )
                    }
                }
            }
            Spacer(Modifier.width(8.dp))
            Text(
                "$doneCount/$now",
                color = if (doneCount == now && now > 0) Spec.forest else Spec.ink.copy(alpha = 0.5f),
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
            )
        }
        // The empty-stable prompt checks every horse, not the filtered list, so it shows only when
        // none are registered at all, not when all are away or skip hay.
        if (store.horses.isEmpty()) {
            Text(
                "Ingen hester ennå. Registrer din egen under Min hest — de du inviterer, legger inn sine selv.",
                color = Spec.ink.copy(alpha = 0.7f),
                fontSize = 15.sp,
                lineHeight = 21.sp,
                style = Balanced,
            )
            StallenButton("Registrer hesten", color = Spec.forest) {
                store.openMyHorse()
            }
        } else {
            FeedBoxes(store, meal, day, supping) { peekId = it }
            if (onStreet.isNotEmpty()) AwayRow(onStreet) { peekId = it }
        }
    }
    Spacer(Modifier.height(14.dp))
    if (meal.isHay) {
        HayCard(store, meal, day)
        Spacer(Modifier.height(14.dp))
    }

    WeekStrip(store)
}

@Composable
fun HesterScreen(store: FarmStore) {
    // Ny stall: start på fôring uten valgt måltid.
    store.state?.farm?.id?.let { id -> if (BoardMemory.INSTANCE.farm != id) { BoardMemory.INSTANCE.farm = id; BoardMemory.INSTANCE.board.value = Board.FORING; BoardMemory.INSTANCE.picked.value = null } }
    // Board and pick live in BoardMemory, so they survive leaving and returning to this screen.
    var board by remember { BoardMemory.INSTANCE.board }
    var picked by remember { BoardMemory.INSTANCE.picked }
    // Leses slik at skjermen tegnes på nytt hvert minutt.
    MinuteClock.minute
    val Dew = store.nextFeeding()
    val Mea = picked?.let { store.meal(it) } ?: Dew?.meal
    // Only when nothing is picked and the next feeding falls tomorrow does the board show
    // tomorrow's day instead of today.
    val Tom = picked == null && Dew?.tomorrow == true
    val dinDag = if (Tom && Dew != null) Dew.day else store.today
    val tabLabel = when (board) { Board.FORING -> "Fôring"; Board.INNUT -> "Inn & ut"; Board.MOKK -> "Møkking" }
    val tabDesc = when (board) { Board.FORING -> "Trykk når hesten er fôret"; Board.INNUT -> "Trykk når hesten er tatt inn"; Board.MOKK -> "Trykk når det er møkket" }

    val uiBoard = store.uiBoard
    // A pending board request is applied once and then cleared, so it does not override later
    // manual switches.
    LaunchedEffect(uiBoard) { val pending = store.uiBoard; if (pending != null) { board = pending; store.uiBoard = null } }
    val uiMeal = store.uiMeal
    // A meal request from elsewhere is consumed once and cleared; muck meals are ignored here, so
    // only feeding meals become the picked meal and switch to the feeding board.
    LaunchedEffect(uiMeal) { val id = store.uiMeal; if (id != null) { val m = store.meal(id); if (m != null && !m.isMuck) { picked = id; board = Board.FORING }; store.uiMeal = null } }
    val hasMuck = store.hasMuck
    // When the farm no longer has muck, a muck board would show nothing, so it falls back to
    // feeding.
    LaunchedEffect(hasMuck) { if (!store.hasMuck && board == Board.MOKK) { board = Board.FORING } }

    FarmPage(store, tabLabel, tabDesc) {
        StatusStrip(store, Mea, dinDag) { board = it }
        Spacer(Modifier.height(12.dp))
        BoardSwitch(board, store) { board = it }
        Spacer(Modifier.height(16.dp))
        when (board) {
            Board.FORING -> {
                when {
                    Mea == null -> Text("Stallen har ingen måltider ennå — legg dem inn under Administrasjon.", color = Spec.ink.copy(alpha = .6f), fontSize = Type.body)
                    else -> {
                        val pick = picked == null
                        // Picking the meal that is already next clears the pick, so the board
                        // keeps following the next feeding as time passes.
                        FeedBoard(store, Mea, dinDag, pick, Tom, { picked = if (it.key != Dew?.meal?.key) it.key else null })
                    }
                }
            }
            Board.INNUT -> InnUtBoard(store)
            Board.MOKK -> MuckBoard(store)
        }
        Spacer(Modifier.height(12.dp))
        HorseLocationsSection(store)
        FlisCard(store)
        StallRulesCard(store)
    }
}

@Composable
private fun InnUtStatusContent(release: Boolean, card: List<FarmUser>, retired: Boolean, showDone: Boolean, out: List<FarmUser>, inn: List<FarmUser>, vm: FarmStore) {
    Eyebrow(text = if (release) "Kveldsrunden" else "Inn & ut")
    Spacer(Modifier.height(10.dp))
    Text(
        text = when {
            // The order of these branches matters: an empty list wins over every other state, so
            // "release" or "showDone" never describe a farm with no horses.
            card.isEmpty() -> if (retired) "Alle hestene er borte i dag" else "Ingen hester registrert ennå"
            release -> "Alle hester er inne 🌙"
            showDone -> "Alle hester står inne"
            out.isEmpty() -> "Alle hester er ute"
            else -> "${inn.size} ${if (inn.size == 1) "hest" else "hester"} er fortsatt ute"
        },
        fontFamily = display, fontWeight = FontWeight.SemiBold, fontSize = 27.sp,
        lineHeight = 32.sp,
        color = when {
            showDone -> Spec.forest
            else -> Spec.ink
        },
        style = balanced,
    )
    // Siste stempel vises bare når det finnes.
    lastStampLine(vm)?.let { line ->
        Spacer(Modifier.height(4.dp))
        Text(line, fontSize = 14.sp, lineHeight = 19.sp, color = Spec.ink.copy(alpha = 0.55f), style = balanced)
    }
}

@Composable
private fun MorningReleaseContent(vm: FarmStore, bulkRelease: MutableState<Boolean>) {
    Eyebrow(text = "Morgen")
    // The automatic time shows only when release_enabled is exactly 1; a null state or farm hides
    // it without error.
    vm.state?.farm?.takeIf { it.release_enabled == 1 }?.let { farm ->
        Spacer(Modifier.height(10.dp))
        Text(
            "Slippes ut automatisk kl. ${farm.release_time.replace(':', '.')}",
            fontSize = 13.5.sp, color = Spec.ink.copy(alpha = 0.55f),
        )
    }
    Spacer(Modifier.height(10.dp))
    // The button only sets the flag; whatever acts on bulkRelease does the actual release.
    StallenButton(text = "Slipp alle ut nå", onClick = { bulkRelease.value = true })
}

private fun pickInn(horse: FarmUser, selection: MutableState<Pair<Int?, FarmUser?>?>, picked: FarmUser) {
    // A non-null second value records a pick for this horse.
    selection.value = Pair(horse.id, picked)
}

private fun askRemoveInn(horse: FarmUser, selection: MutableState<Pair<Int?, FarmUser?>?>) {
    // A null second value, keyed by horse id, stands for a removal request, as distinct from a
    // pick.
    selection.value = Pair(horse.id, null)
}

/** En trykkbar etikett-pille; valgt tilstand får fylt bakgrunn. */
@Composable
fun MealChip(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    dense: Boolean = false,
    emphasized: Boolean = false,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .heightIn(min = 44.dp)
            .clickable {
            // The haptic tick fires before onClick, so feedback comes even if the handler is slow
            // or throws.
            Haptic.tick()
            onClick()
        },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = (if (emphasized) Modifier.fillMaxWidth() else Modifier)
                .height(if (emphasized) 38.dp else 36.dp)
                .clip(RoundedCornerShape(if (emphasized) 7.dp else 6.dp))
                .background(if (selected) Spec.leatherFill else Color.Transparent)
                .padding(horizontal = when { emphasized -> 3.dp; dense -> 8.dp; else -> 12.dp }),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label.uppercase(NB),
                fontSize = 13.sp, softWrap = false, maxLines = 1,
                fontWeight = FontWeight.SemiBold,
                // Valgt: Spec.cream på fylt flate; ikke-valgt: Spec.leatherInk.
                color = if (selected) Spec.cream else Spec.leatherInk,
                letterSpacing = when {
                    emphasized -> if (dense) 0.8.sp else 1.4.sp
                    else -> if (dense) 0.9.sp else 1.4.sp
                },
            )
        }
    }
}

/** Liten seksjonsdeler: linje, etikett, linje. */
@Composable
fun SectionRule(label: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(space = 10.dp),
    ) {
        // Both rules have weight 1f, so they split the leftover width equally and keep the label
        // centred.
        Box(Modifier.weight(1f).height(1.dp).background(Spec.ink.copy(alpha = 0.14f)))
        Text(label, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, color = Spec.tan, letterSpacing = 1.8.sp)
        Box(Modifier.weight(1f).height(1.dp).background(Spec.ink.copy(alpha = 0.14f)))
    }
}

@Composable
private fun AwayInOutBox(user: FarmUser, modifier: Modifier, onTap: () -> Unit) {
    // The tap handler below is keyed on user.id only, so without this a recomposition with a new
    // onTap would keep calling the stale lambda captured when the gesture detector started.
    val currentOnTap by rememberUpdatedState(onTap)
    // The whole card is dimmed to 62% and its background halved in alpha so away horses read as
    // inactive next to home ones.
    Column(
        modifier
            .heightIn(min = 78.dp)
            .alpha(0.62f)
            .clip(RoundedCornerShape(11.dp))
            .background(Spec.card.copy(alpha = 0.5f))
            // Dashed outline marks the horse as away
            .drawBehind {
                // The stroke is drawn with the same 11.dp corner radius as the clip, so the dashes
                // follow the rounded card edge; dashes are 4.dp on and 3.dp off.
                drawRoundRect(
                    color = Spec.tan.copy(alpha = 0.4f),
                    cornerRadius = CornerRadius(11.dp.toPx(), 11.dp.toPx()),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()))
                    )
                )
            }
            .pointerInput(user.id) {
                // pointerInput restarts only when user.id changes; a different horse in the same
                // slot gets a fresh detector, while a new onTap for the same horse is picked up
                // through currentOnTap.
                detectTapGestures(onTap = { currentOnTap() })
            }
            .padding(11.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                user.horse_name,
                Modifier.weight(1f),
                color = Spec.ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Keeps a small gap when a long name is ellipsized right up to the BORTE tag.
            Spacer(Modifier.width(2.dp))
            Text(
                "BORTE",
                color = Spec.tan,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        }
        // Text is the same for every away horse; only the name above differs.
        Text(
            "P\u00e5 stevne / borte",
            color = Spec.ink.copy(alpha = 0.5f),
            fontSize = 13.5.sp
        )
    }
}

@Composable
fun AwayRow(away: List<FarmUser>, onPeek: (Int) -> Unit) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "BORTE",
            color = Spec.tan,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp
        )
        // An empty list leaves only the BORTE label in the row.
        for (user in away) {
            // Taller touch target around the smaller chip
            Box(
                Modifier
                    .heightIn(min = 44.dp)
                    .clickable {
                        // Haptic feedback fires before onPeek so it is felt even if the peek
                        // action is slow.
                        Haptic.press()
                        onPeek(user.id)
                    },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .border(1.dp, Spec.tan.copy(alpha = 0.55f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(AwayIcon, null, Modifier.size(13.dp), tint = Spec.ink.copy(alpha = 0.7f))
                    Text(
                        user.horse_name,
                        color = Spec.ink.copy(alpha = 0.7f),
                        fontSize = 14.5.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

@Composable
private fun BoardSwitch(board: Board, store: FarmStore, onSelect: (Board) -> Unit) {
    // Horses that are home and currently out
    val outCount = store.horses.count { !it.isAway && store.isOut(it.id) }
    val hasMuck = store.hasMuck
    // Built once as a lambda so both row variants render the same chips; the weight modifiers only
    // apply inside a RowScope, which both rows provide.
    val chips: @Composable RowScope.() -> Unit = {
        SwitchChip(
            "F\u00f4ring",
            painterResource(R.drawable.ic_hay),
            board == Board.FORING,
            if (hasMuck) Modifier else Modifier.weight(1f),
            null,
            !hasMuck,
            { onSelect(Board.FORING) }
        )
        SwitchChip(
            "Inn & ut",
            rememberVectorPainter(InOutIcon),
            board == Board.INNUT,
            if (hasMuck) Modifier else Modifier.weight(1f),
            outCount,
            !hasMuck,
            { onSelect(Board.INNUT) }
        )
        if (hasMuck) {
            // The third chip keeps its natural width and passes false where the other two pass
            // !hasMuck, since it exists only when hasMuck is true.
            SwitchChip(
                "M\u00f8kking",
                painterResource(R.drawable.ic_broom),
                board == Board.MOKK,
                Modifier,
                null,
                false,
                { onSelect(Board.MOKK) }
            )
        }
    }
    // With the muck board the switch has three chips that keep their natural width, so the row
    // bleeds 16.dp past the parent and pads back by the same amount, letting chips scroll to the
    // screen edge while still lining up with the content at rest.
    if (hasMuck) {
        // Three chips may not fit, so the row scrolls edge to edge
        Row(
            Modifier
                .bleed(16.dp)
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            chips()
        }
    } else {
        // With two chips each takes weight 1f, so they split the width evenly and no scrolling is
        // needed.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            chips()
        }
    }
}

@Composable
private fun carePopupContent(
    list: List<CareItem>,
    note: MutableState<String>,
    selected: MutableState<Set<CareItem>>,
    mask: MutableState<Map<Int, String>>,
    store: FarmStore,
    user: FarmUser,
    onSave: () -> Unit,
    enabled: Boolean,
    checked: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: Boolean,
    deleteTarget: MutableState<CareItem?>,
    newName: MutableState<String>,
    onRemove: () -> Unit,
) {
        // Dagsvalg: I dag / Til vanlig.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(true to "I dag", false to "Til vanlig").forEach { (isToday, label) ->
                val sel = isToday == checked.value
                Box(
                    Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(10.dp))
                        .background(if (sel) Spec.navy else Spec.field)
                        .clickable { checked.value = isToday; error.value = null },
                    contentAlignment = Alignment.Center,
                ) { Text(label, color = if (sel) Spec.paper else Spec.ink, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold) }
            }
        }
        val hint = when {
            checked.value -> "Gjelder kun i dag, og vises på boksen til den som henter inn."
            else -> "Hestens faste rutine. Brukes når ingenting er satt for dagen."
        }
        Spacer(Modifier.height(10.dp))
        Text(hint, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, style = Balanced)
        Spacer(Modifier.height(12.dp))

        // Hurtigvalg i to kolonner.
        list.chunked(2).forEach { pair ->
            Row(Modifier.padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                pair.forEach { c ->
                    val on = selected.value.any { it.id == c.id }
                    Box(
                        Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(10.dp))
                            .background(if (on) Spec.leather else Spec.field)
                            .border(if (on) 0.dp else 1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(10.dp))
                            .clickable {
                                // Items are matched by id, not by equality, so deselecting removes
                                // every entry with that id even if the stored copy differs from c.
                                // Deselecting also drops the item's day mask, so reselecting
                                // starts again at every day.
                                selected.value = if (on) selected.value.filterNot { it.id == c.id }.toSet() else selected.value + c
                                if (on) mask.value = mask.value - c.id
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text(c.name, color = if (on) Spec.paper else Spec.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1) }
                }
                // With an odd number of items the last row has one box; the spacer takes the
                // second half so that box keeps the same width as the others.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }

        // Rutine-maske: bare for fast rutine. Standard "1111111" (hver dag)
        // for alle valgte.
        if (!checked.value) {
            // Rows are sorted by kind and then by name so their order stays fixed no matter what
            // order items were selected in.
            selected.value.sortedWith(compareBy<CareItem>({ it.kind }, { it.name })).forEach { item ->
                val maskStr = mask.value[item.id] ?: "1111111"
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(item.name, Modifier.weight(1f), color = Spec.ink.copy(alpha = 0.8f), fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
                    Text(careMaskLabel(maskStr), color = if (maskStr == "1111111") Spec.ink.copy(alpha = 0.45f) else Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
                }
                Spacer(Modifier.height(5.dp))
                Row(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (day in 0..6) {
                        // Indexes 0..6 assume every mask string has at least seven characters; a
                        // shorter stored string would throw here.
                        val on = maskStr[day] == '1'
                        Box(
                            Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(7.dp))
                                .background(if (on) Spec.leather else Spec.card)
                                .border(if (on) 0.dp else 1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(7.dp))
                                .clickable {
                                    // The new mask is built from maskStr as read in this
                                    // composition, so a missing entry is stored as "1111111" with
                                    // one day flipped, e.g. tapping day 2 gives "1101111".
                                    val bits = maskStr.toCharArray()
                                    bits[day] = if (on) '0' else '1'
                                    // Only this item's entry is replaced; masks of the other items
                                    // are kept, and a mask is written only after a day is tapped.
                                    mask.value = mask.value + (item.id to bits.joinToString(""))
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(careWeekdayLetters[day], color = if (on) Spec.paper else Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }

        CalField(if (checked.value) "F.eks. «dekken av – varmt i kveld»" else "Fast beskjed (valgfritt)", note.value) { note.value = it }
        Spacer(Modifier.height(14.dp))
        error.value?.let { Text(it, color = Spec.alarm, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 19.sp, style = Balanced); Spacer(Modifier.height(10.dp)) }
        // The save button only shows busy as its label and disabled state; what gets saved is left
        // to onSave.
        StallenButton(if (busy) "Lagrer …" else if (checked.value) "LAGRE FOR I DAG" else "LAGRE FAST RUTINE", color = if (checked.value) Spec.navy else Spec.leather, enabled = !busy, onClick = onSave)
        // The remove action is shown only in today mode and only when enabled is true; while busy
        // it stays visible but cannot be tapped.
        if (checked.value && enabled) {
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable(enabled = !busy) { onRemove() }, contentAlignment = Alignment.Center) {
                Text("Fjern beskjeden for i dag", color = Spec.navy, fontSize = 14.sp)
            }
        }

        // Hestens egne dekken, nederst i arket.
        Spacer(Modifier.height(18.dp)); RowLine(); Spacer(Modifier.height(14.dp))
        Eyebrow("Dekkenskapet")
        Spacer(Modifier.height(6.dp))
        Text("Hestens egne dekken og utstyr. Bare denne hesten får dem i lista over.", color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, style = Balanced)
        Spacer(Modifier.height(10.dp))
        // The list is read from store on each composition, so a newly saved item shows only once
        // this content recomposes.
        store.personalCareItems(user.id).forEach { item ->
            Row(
                Modifier.fillMaxWidth().heightIn(min = 44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(item.name, color = Spec.ink, fontSize = 15.5.sp, modifier = Modifier.weight(1f))
                // Sletting bekreftes utenfor denne visningen.
                Box(Modifier.size(44.dp).clickable { deleteTarget.value = item }, contentAlignment = Alignment.Center) {
                    Icon(Icons.Outlined.Delete, null, Modifier.size(20.dp), tint = Spec.alarm.copy(alpha = 0.8f))
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { CalField("F.eks. «Regndekken 100 g»", newName.value) { newName.value = it } }
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier.size(44.dp).clip(CircleShape)
                    .background(Spec.leather)
                    .clickable {
                        val name = newName.value.trim()
                        // The name is trimmed before it is checked and saved. A blank name or one
                        // with a name error is ignored without a message, and the field keeps its
                        // text.
                        if (name.isNotBlank() && store.personalCareNameError(user.id, name, CareItem.KIND_RUG) == null) {
                            // New personal items are always saved as rugs, for this user, with the
                            // user's default horse kind.
                            store.savePersonalCareItem(user.id, CareItem.KIND_RUG, user.defaultHorseKind(), name)
                            // The field is cleared only after a successful save path, so a
                            // rejected name can be edited.
                            newName.value = ""
                        }
                    },
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.Filled.Add, null, Modifier.size(20.dp), tint = Spec.cream) }
        }
        Spacer(Modifier.height(10.dp))
}

/** Bottom sheet listing the next 14 days; tapping a day toggles the user's claim for that evening. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClaimDaysSheet(store: FarmStore, onDismiss: () -> Unit) {
    val today = store.today
    val me = store.me
    val myId = me?.id
    val state = store.state
    val claims = state?.claims ?: emptyList()
    // Day whose claim is currently being sent; blocks further taps until done.
    var picked by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The 14 "yyyy-MM-dd" keys are rebuilt only when today changes, so they match the claim day
    // strings; if today fails to parse, the list starts from the current instant in Oslo instead.
    val dates = remember(today) {
        val df = SimpleDateFormat("yyyy-MM-dd", NB).apply {
            timeZone = TimeZone.getTimeZone("Europe/Oslo")
        }
        val c = Calendar.getInstance(df.timeZone)
        val date = df.parse(today)
        if (date != null) c.time = date
        (0 until 14).map {
            val s = df.format(c.time)
            // Stepping by DAY_OF_YEAR on an Oslo calendar keeps daylight-saving days at one
            // calendar day each and rolls over year ends, so 2024-12-31 is followed by 2025-01-01.
            c.add(Calendar.DAY_OF_YEAR, 1)
            s
        }
    }

    fun label(day: String): String {
        val df = SimpleDateFormat("yyyy-MM-dd", NB).apply {
            timeZone = TimeZone.getTimeZone("Europe/Oslo")
        }
        // A day that does not parse is shown as its raw key rather than failing the row.
        val d = df.parse(day) ?: return day
        val out = SimpleDateFormat(
            if (day == today) "'I dag' d. MMM" else "EEEE d. MMM", NB
        ).apply { timeZone = df.timeZone }
        // Capitalises just the first character, since weekday names in this locale start lower
        // case.
        return out.format(d).replaceFirstChar { it.uppercase() }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Spec.paper
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 28.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Dager jeg kan",
                    modifier = Modifier.weight(1f),
                    color = Spec.ink,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = display
                )
                // The 44 dp minimum keeps the short "Ferdig" label a comfortable tap target.
                Box(
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .widthIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            onDismiss()
                        },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        "Ferdig",
                        color = Spec.navy,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "Huk av dagene du kan hente inn. De andre ser det med en gang.",
                color = Spec.ink.copy(alpha = 0.65f),
                fontSize = 15.sp,
                style = balanced
            )
            Spacer(Modifier.height(12.dp))
            PaperCard {
                dates.forEachIndexed { i, day ->
                    val mineEvening = claims.any { it.day == day && it.user_id == myId }
                    // When myId is null no claim is treated as the user's own, so every name for
                    // that day is listed as another person.
                    val others = claims.filter { it.day == day && (myId == null || it.user_id != myId) }
                        .map { it.name }
                    Row(
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp).clickable {
                            // Only one claim request is in flight at a time; taps on any row are
                            // ignored until the running one clears picked.
                            if (picked != null) return@clickable
                            Haptic.tick()
                            picked = day
                            scope.launch {
                                // The toggle uses mineEvening as captured at this recomposition,
                                // so a claimed day sends false and an unclaimed day sends true.
                                store.claimEvening(!mineEvening, day)
                                // Cleared after claimEvening returns so the spinner stops and rows
                                // accept taps again; if claimEvening throws, this line is skipped
                                // and picked stays set.
                                picked = null
                            }
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            if (mineEvening) Icons.Filled.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = if (mineEvening) Spec.forest else Spec.ink.copy(alpha = 0.22f)
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                text = label(day),
                                color = Spec.ink,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            if (others.isNotEmpty()) {
                                // Names are joined on one line and cut with an ellipsis so a busy
                                // day keeps the row height.
                                Text(
                                    "${others.joinToString(", ")} kan også",
                                    color = Spec.ink.copy(alpha = 0.5f),
                                    fontSize = 13.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                        Spacer(Modifier.weight(1f))
                        // The spinner marks only the row whose request is running.
                        if (picked == day) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                color = Spec.navy,
                                strokeWidth = 2.dp
                            )
                        }
                    }
                    // Dividers go between rows only, so none follows the last day.
                    if (i < dates.lastIndex) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Spec.ink.copy(alpha = 0.12f), RectangleShape)
                        )
                    }
                }
            }
        }
    }
}

// MARK: - Feed boxes (sectioned grid)

@Composable
private fun FeedBoxes(
    store: FarmStore, meal: Meal, label: String,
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

@Composable
private fun FeedHistorySheet(
    store: FarmStore,
    content: () -> Unit
) {
    val meals = (store.state?.meals) ?: emptyList()
    // Keyed on Unit, so the history load starts once when the sheet enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        store.loadFeedHistory()
    }
    val merged = (store.feedHistoryMerged())
    // Shows only hour and minute in Oslo time, with a dot as separator, so "14.05" for five past
    // two in the afternoon.
    val dateFmt = SimpleDateFormat("HH.mm", NB).apply { timeZone = OSLO }
    // Grupper etter dag, nyeste dag først.
    val byDay = (merged.groupBy { it.day })
    // Days with logs but no row for any configured meal are dropped, so a day whose entries all
    // name unknown meal keys never gets a card.
    val days = byDay.keys.sortedDescending().mapNotNull { day ->
        val dayLogs = (merged.filter { it.day == day })
        // Rows follow the order of the configured meal list, not the order the entries were
        // logged.
        val rows = meals.mapNotNull mapNotNull@{ meal ->
            val ml = (dayLogs.filter { it.meal == meal.key })
            if (ml.isEmpty()) return@mapNotNull null
            val names = ml.map { it.fed_by }.distinct()
            // Past two feeders only the first name and a count of the others appear: with names A,
            // B, C it reads "A +2"; with two it reads "A, B".
            val who = if (names.size > 2) "${names[0]} +${names.size - 1}" else names.joinToString(", ")
            // The count is the number of log entries for the meal, and each entry counts as one
            // horse, so it can be larger than the number of names.
            val pair = Pair(ml.size, who)
            // Tidligste føring for måltidet denne dagen.
            val at = ml.minOf { it.at }
            Triple(meal, pair, at)
        }
        if (rows.isEmpty()) null else day to rows
    }
    StallenSheet(content, "F\u00F4ringshistorikk") {
        feedHistorySheetBody(days, store, dateFmt)
    }
}

@Composable
private fun ColumnScope.feedHistorySheetBody(
    days: List<Pair<String, List<Triple<Meal, Pair<Int, String>, Double>>>>,
    store: FarmStore,
    dateFmt: SimpleDateFormat
) {
    // The spinner shows only while nothing has been merged and the load has not finished; once
    // loaded with no days, the empty message takes its place.
    if (days.isEmpty() && !store.feedHistoryLoaded) {
        Box(
            Modifier.fillMaxWidth().padding(top = 30.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(26.dp),
                color = Spec.navy,
                strokeWidth = 2.5.dp
            )
        }
    } else if (days.isEmpty()) {
        Text(
            "Ingen f\u00F4ringer registrert enn\u00E5.",
            modifier = Modifier.padding(top = 30.dp),
            color = Spec.tan,
            fontSize = 15.sp
        )
    }
    for (dayCard in days) {
        val day = dayCard.first
        val meals = (dayCard.second)
        PaperCard(padding = 14.dp) {
            historyDayContent(day, meals, dateFmt)
        }
        Spacer(Modifier.height(10.dp))
    }
}

@Composable
private fun ColumnScope.historyDayContent(
    day: String,
    meals: List<Triple<Meal, Pair<Int, String>, Double>>,
    dateFmt: SimpleDateFormat
) {
    Text(
        text = historyDayLabel(day),
        color = Spec.ink,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = Display
    )
    Spacer(Modifier.height(8.dp))
    for (tri in meals) {
        val meal = (tri.first)
        val cells = (tri.second)
        val at = (tri.third)
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                mealIcon(meal.icon),
                null,
                Modifier.size(16.dp),
                tint = Spec.tan
            )
            Text(
                text = meal.name,
                color = Spec.ink,
                fontSize = 15.sp
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = "${cells.first} ${if (cells.first == 1) "hest" else "hester"} \u00B7 ${cells.second}",
                color = Spec.ink.copy(alpha = 0.55f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = dateFmt.format(Date(at.toLong())),
                color = Spec.forest,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
fun HorseFeedBox(
    store: FarmStore,
    h: FarmUser,
    meal: Meal,
    day: String,
    modifier: Modifier,
    height: Dp = 150.dp,
    compact: Boolean = false,
    onTap: () -> Unit = {},
) {
    val fed = store.isFed(h.id, meal, day)
    val fedBy = store.fedBy(h.id, meal, day)
    val plan = store.plan(h.id, meal)

    // An away horse loses its shadow and gets faded colours, so it reads as inactive beside the
    // others.
    Column(modifier.heightIn(min = height)
        .shadow(
            if (h.isAway) 0.dp else 3.dp,
            RoundedCornerShape(11.dp),
            ambientColor = Spec.ink.copy(alpha = 0.1f),
            spotColor = Spec.ink.copy(alpha = 0.14f),
        )
        .clip(RoundedCornerShape(11.dp))
        .background(
            when {
                // Away wins over fed, so a horse marked away never shows the fed tint even if a
                // feeding was recorded for this meal.
                h.isAway -> Spec.card.copy(alpha = 0.5f)
                fed -> Spec.forest.copy(alpha = 0.13f)
                else -> Spec.card
            }
        )
        .paperGrain(11.dp)
        .border(
            1.dp,
            when {
                h.isAway -> Spec.tan.copy(alpha = 0.4f)
                fed -> Spec.forest.copy(alpha = 0.5f)
                else -> Spec.ink.copy(alpha = 0.12f)
            },
            RoundedCornerShape(11.dp)
        )
        .pointerInput(h.id, meal.key, fed, h.isAway, day, block = HorseFeedBoxHandler(onTap, h, store, meal, fed, day))
        .padding(14.dp)
    ) {
        // Title + status icon
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(h.horse_name, fontFamily = Display, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
                color = if (h.isAway) Spec.ink.copy(alpha = 0.45f) else Spec.ink,
                modifier = Modifier.weight(1f))
            // Away horses show a text badge in place of the fed icon, so the fed state is not
            // shown in the header while away.
            if (h.isAway) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .border(1.dp, Spec.ink.copy(alpha = 0.25f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                ) {
                    Text(
                        "Borte".uppercase(NB),
                        fontSize = 12.sp,
                        color = Spec.ink.copy(alpha = 0.5f),
                    )
                }
            } else {
                Icon(
                    if (fed) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (fed) Spec.forest else Spec.ink.copy(alpha = 0.22f),
                )
            }
        }

        if (h.isAway) {
            Spacer(Modifier.height(8.dp))
            Text("På stevne / borte", fontSize = Type.body, color = Spec.ink.copy(alpha = 0.45f))
        } else {
            // Compact cards skip the plan lines and the note, keeping only the title, the status
            // and the fed-by line.
            if (!compact) {
                Spacer(Modifier.height(8.dp))
                // No loaded state yields an empty list, so the "ingenting registrert" text appears
                // rather than a crash.
                val lines = store.state?.let { it.planLines(h.id, meal.key) } ?: emptyList()
                if (lines.isEmpty()) {
                    Text("ingenting registrert", fontSize = 14.sp,
                        color = Spec.ink.copy(alpha = 0.4f))
                } else {
                    lines.forEach { line ->
                        Text(line, fontSize = 14.5.sp,
                            color = Spec.ink.copy(alpha = 0.75f),
                            maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }

            // Takes the leftover height that heightIn(min = height) leaves, pushing the note and
            // the fed-by line to the bottom of the card.
            Spacer(Modifier.weight(1f))

            // The extra null check lets the compiler treat plan.note as non-null for the trim
            // below; isNullOrBlank alone would not smart-cast it.
            if (!compact && plan?.note != null && !plan.note.isNullOrBlank()) {
                Text(
                    plan.note.trim(),
                    fontSize = 13.5.sp, fontWeight = FontWeight.Medium,
                    color = Spec.navy,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                    style = LocalTextStyle.current.merge(Balanced),
                )
            }

            // Shows who fed only when both the fed flag and a name exist. With a time the line
            // reads "name · time"; without one it falls back to "✓ name" and offers no shorter
            // fallback.
            if (fed && fedBy != null) {
                val t = store.fedAt(h.id, meal, day)?.let { relativeNorwegian(it) }
                val line = if (t != null) "$fedBy · $t" else "✓ $fedBy"
                OneLine(
                    line,
                    13.5f,
                    FontWeight.Medium,
                    Spec.forest,
                    Modifier.padding(top = 3.dp),
                    0.85f,
                    fallback = if (t != null) "${fedBy.substringBefore(' ')} · $t" else null,
                )
            }
        }
    }
}

/**
 * Card for one horse in the in or out column. The inn flag picks the colours, the location text
 * and the care heading.
 */
@Composable
private fun InOutBox(
    store: FarmStore,
    user: FarmUser,
    inn: Boolean,
    modifier: Modifier,
    onTap: (FarmUser) -> Unit = {},
) {
    val (planned, note, dueToday) = store.effectiveCare(user.id)
    val myId = store.me?.id
    // Own horse, managed horse, manage-all rights or helper on this horse
    val canAct = user.id == myId || user.managed_by == myId ||
        store.state?.users?.firstOrNull { it.id == myId }?.canManageAll == true ||
        store.helpersOn(user.id).any { it.user_id == myId }
    // Without these holders the long-lived pointerInput coroutine would keep the first onTap and
    // canAct it captured.
    val currentOnTap by rememberUpdatedState(onTap)
    val currentCanAct by rememberUpdatedState(canAct)
    val currentUser by rememberUpdatedState(user)
    Column(
        modifier
            .heightIn(min = 108.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (inn) Spec.signal.copy(alpha = 0.1f) else Spec.card)
            .border(
                1.dp,
                if (inn) Spec.signal.copy(alpha = 0.45f) else Spec.ink.copy(alpha = 0.14f),
                RoundedCornerShape(12.dp),
            )
            .pointerInput(user.id, inn) {
                // Reads the rememberUpdatedState holders so the gesture block, restarted only when
                // user.id or inn changes, still sees the latest permission, callback and user.
                // Taps do nothing when the viewer may not act on this horse.
                detectTapGestures(onTap = { if (currentCanAct) currentOnTap(currentUser) })
            }
            .padding(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
            Text(user.horse_name, fontFamily = display, fontWeight = FontWeight.SemiBold, fontSize = 20.sp, color = Spec.ink)
            Spacer(Modifier.height(4.dp))
            val where = if (inn) store.paddockOf(user.id)?.let { paddockLabel(it) } ?: "Ute" else user.box?.takeIf { it.isNotBlank() } ?: "I stallen"
            Text(
                where,
                fontSize = Type.body,
                color = Spec.ink.copy(alpha = 0.55f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // While in the barn, show when (and by whom) the horse was taken in.
            if (!inn) {
                // Shows the line only when the stamp says the horse is in and has a time, so the
                // st.at ?: 0.0 fallback below is never used.
                store.stamp(user.id)?.takeIf { it.isInne && it.at != null }?.let { st ->
                    val who = st.by_name?.takeIf { it.isNotBlank() && it != "automatisk" }
                        ?.trim()?.substringAfter(" ")?.let { " · $it" }.orEmpty()
                    OneLine("Inn ${relativeNorwegian(st.at ?: 0.0)}$who", 13f, FontWeight.Medium, Spec.forest)
                }
            }
            // Adds the gap only when a care list or a note follows, so a card with neither has no
            // trailing space.
            if (planned.isNotEmpty() || note.isNotBlank()) Spacer(Modifier.height(6.dp))
            if (planned.isNotEmpty()) {
                val verb = (if (inn) "Når den tas inn" else "Når den slippes ut").uppercase(NB)
                if (dueToday) Text("I dag".uppercase(NB), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Spec.burgundy, letterSpacing = 1.sp)
                OneLine(verb, 12f, FontWeight.Bold, if (dueToday) Spec.burgundy else Spec.tan, letterSpacing = 0.95f)
                Spacer(Modifier.height(3.dp))
            }
            planned.forEach { c -> Box(Modifier.padding(bottom = 3.dp)) { CarePill(c.name, dueToday) } }
            if (note.isNotBlank()) {
                Text(
                    ((if (dueToday && planned.isEmpty()) "I dag: " else "")) + note,
                    fontSize = 13.sp,
                    color = Spec.ink.copy(alpha = 0.7f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (planned.isEmpty()) 3 else 2,
                    lineHeight = 18.sp,
                )
            }
        }
}

@Composable
private fun InnUtBoard(store: FarmStore) {
    val horses = store.horses
    val s = store.state

    // Bare hester som ikke er borte kan slippes inn eller ut.
    val inginst = horses.filter { !it.isAway }
    // Each present horse lands in exactly one of ute or inne, since the two filters are
    // complements.
    val ute = inginst.filter { store.isOut(it.id) }
    val inne = inginst.filter { !store.isOut(it.id) }
    // Away horses are kept apart and are only shown, never moved.
    val borte = horses.filter { it.isAway }

    // Slipp-alle-ut krever bekreftelse, siden valget rammer alle hestene.
    val releaseAsk = remember { mutableStateOf(false) }
    var sluppetUtOpen by releaseAsk
    var omsorgFor by remember { mutableStateOf<FarmUser?>(null) }

    // The care popup shows while omsorgFor is set, and dismissing it clears the value.
    omsorgFor?.let { hVal ->
        CarePopup(store, hVal) { omsorgFor = null }
    }

    // Holds the tapped horse's id and the horse itself. Null means no peek card is open.
    var preview by remember { mutableStateOf<kotlin.Pair<Int, FarmUser?>?>(null) }

    // Trykk på en brikke åpner et raskt innblikk i hesten.
    preview?.let { (hid, hest) ->
        HorsePeekCard(store, hid, null, onTap = hest?.let { h -> { omsorgFor = h } }) { preview = null }
    }

    if (sluppetUtOpen) {
        // onConfirm yields an error message when releaseAllNow returns a non-null result. It
        // yields null on success.
        ConfirmPopup(
            title = "Slippe alle hestene ut?",
            message = "Hver hest går til sin faste paddock. Hester som er borte hoppes over.",
            null,
            buttonLabel = "Slipp alle ut",
            releaseAllIcon,
            color = Spec.forest,
            action = {
                releaseAllNow(store)?.let { e -> "Fikk ikke sluppet hestene ut. Sjekk nettet og prøv igjen." }
            },
        ) { sluppetUtOpen = false }
    }

    // Om minst én bruker har en hest med navn.
    val harHoder = s?.users?.any { u -> u.horse_name.isNotEmpty() } == true
    // This is false when no horse is present, so an empty stable never counts as all inside.
    val alleInne = ute.isEmpty() && inginst.isNotEmpty()
    // The formatter is remembered so it is not rebuilt on every recomposition.
    val dagFormat = remember { SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO } }
    // True only if some in-stamp has a time whose date, as yyyy-MM-dd in Oslo time, equals
    // store.today. The time is read as epoch milliseconds. Stamps without a time never count.
    val erInne = store.state?.inoutStamps?.any { x -> x.isInne && x.at != null && dagFormat.format(Date(x.at!!.toLong())) == store.today } == true

    // Both must hold: every present horse is inside, and an in-stamp was recorded today.
    val sluppetUtHer = alleInne && erInne
    PaperCard {
        InnUtStatusContent(sluppetUtHer, inginst, harHoder, alleInne, inne, ute, store)
    }

    // Slipp-alle-ut vises bare når alle er inne, og bare for den som kan styre alle hestene.
    val erJeg = store.state?.users?.firstOrNull { u ->
        val me = store.me
        // With no signed-in user nothing matches, so erJeg stays false.
        me != null && u.id == me.id
    }?.canManageAll == true
    // This is the same test as alleInne, plus the user must be allowed to manage all horses.
    if (ute.isEmpty() && inginst.isNotEmpty() && erJeg) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        PaperCard(padding = 14.dp) {
            MorningReleaseContent(store, releaseAsk)
        }
    }

    // The claim card appears only while at least one horse is out.
    if (ute.isNotEmpty()) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        ClaimCard(store)
    }

    androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))

    if (ute.isNotEmpty()) {
        SectionRule("${"Ute".uppercase(NB)} · ${ute.size}")
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        // Horses are laid out two per row, so 5 horses give rows of 2, 2 and 1.
        ute.chunked(2).forEach { row ->
                Row(Modifier.height(IntrinsicSize.Max), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEach { flyttes ->
                        InOutBox(store, flyttes, inn = true, modifier = Modifier.weight(1f).fillMaxHeight()) { preview = flyttes.id to flyttes }
                    }
                    // Fyller ut raden når den bare har én hest.
                    if (row.size == 1) Spacer(Modifier.weight(1f))
                }
                Spacer(Modifier.height(12.dp))
            }
        // Hintet vises bare for den som eier eller passer en av hestene.
        val meId = store.me?.id
        if (store.horses.any { h -> h.id == meId || h.managed_by == meId }) {
            Text(
                "Trykk for å ta inn. Hold på din egen hest for å endre dekken eller beskjed.",
                Modifier.padding(horizontal = 2.dp),
                color = Spec.ink.copy(alpha = 0.45f),
                fontSize = 13.sp,
                style = balanced,
            )
            Spacer(Modifier.height(12.dp))
        }
    }
    if (inne.isNotEmpty()) {
        SectionRule("${"Inne".uppercase(NB)} · ${inne.size}")
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        inne.chunked(2).forEach { rad ->
                Row(Modifier.height(IntrinsicSize.Max), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    rad.forEach { flyttes ->
                        InOutBox(store, flyttes, inn = false, modifier = Modifier.weight(1f).fillMaxHeight()) { preview = flyttes.id to flyttes }
                    }
                    if (rad.size == 1) Spacer(Modifier.weight(1f))
                }
                Spacer(Modifier.height(12.dp))
            }
    }
    if (borte.isNotEmpty()) {
        SectionRule("BORTE · ${borte.size}")
        androidx.compose.foundation.layout.Spacer(Modifier.height(12.dp))
        borte.chunked(2).forEach { radBorte ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    radBorte.forEach { flyttes ->
                        AwayInOutBox(flyttes, Modifier.weight(1f)) { preview = flyttes.id to flyttes }
                    }
                    if (radBorte.size == 1) Spacer(Modifier.weight(1f))
                }
                Spacer(Modifier.height(12.dp))
            }
    }
}

@Composable
private fun StatusStrip(store: FarmStore, meal: Meal?, day: String, onSelect: (Board) -> Unit) {
    if (store.state == null) return
    // With no meal selected, the count falls back to every horse that is not away, and the fed
    // count stays 0.
    val hestar = if (meal != null) store.horsesFor(meal) else store.horses.filter { !it.isAway }
    val matta = if (meal == null || hestar.isEmpty()) 0 else hestar.count { store.isFed(it.id, meal, day) }
    // Away horses are left out even if the store still marks them as out.
    val ute = if (store.horses.isEmpty()) 0 else store.horses.count { !it.isAway && store.isOut(it.id) }
    store.today
    val mokk = store.nextMuck()
    val mokkHestar = if (mokk == null) emptyList() else store.horsesFor(mokk.meal)
    // Muck progress is counted against the next muck's own meal and day, which need not be the
    // current meal or day.
    val mokkMatta = if (mokk == null || mokkHestar.isEmpty()) 0
        else mokkHestar.count { store.isFed(it.id, mokk.meal, mokk.day) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Spec.card, RectangleShape)
            .border(1.dp, Spec.line, RoundedCornerShape(12.dp))
            .padding(vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            StripCell(
                label = "$matta/${hestar.size}",
                sub = (meal?.label?.lowercase() ?: "") + " " + if (meal?.isHay == true) "gitt" else "fôret",
                farge = if (matta == hestar.size && hestar.isNotEmpty()) Spec.forest else Spec.ink,
                modifier = Modifier.weight(1f, fill = true),
            ) { onSelect(Board.FORING) }

            // vertical divider between cells
            Box(Modifier.width(1.dp).height(28.dp).background(Spec.line, RectangleShape))

            StripCell("$ute", "ute", Spec.ink, Modifier.weight(1f, fill = true)) { onSelect(Board.INNUT) }

            // The third cell and its divider appear only on farms with mucking; the equal weights
            // then split the width three ways instead of two.
            if (store.hasMuck) {
                Box(Modifier.width(1.dp).height(28.dp).background(Spec.line, RectangleShape))
                StripCell(
                    label = "$mokkMatta/${mokkHestar.size}",
                    sub = "møkket",
                    farge = if (mokkMatta == mokkHestar.size && mokkHestar.isNotEmpty()) Spec.forest else Spec.ink,
                    modifier = Modifier.weight(1f, fill = true),
                ) { onSelect(Board.MOKK) }
            }
        }
    }
}

@Composable
private fun StripCell(label: String, sub: String, farge: Color, modifier: Modifier, fn: () -> Unit) {
    Row(
        modifier
            .heightIn(min = 44.dp)
            .clickable { Haptic.tick(); fn() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = farge, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
        Spacer(Modifier.width(6.dp))
        // A single line keeps long labels from pushing the strip taller than its neighbours.
        Text(sub, color = Spec.ink.copy(alpha = 0.7f), fontSize = 13.5.sp, maxLines = 1)
    }
}

/** Ukevisning: én rute per dag og fôringstid, fylt etter hvor mange hester som er ferdige. */
@Composable
internal fun WeekStrip(
    store: FarmStore,
    open: Boolean = false,
) {
    val today = Calendar.getInstance(OSLO).apply { firstDayOfWeek = Calendar.MONDAY }
    // Setting the weekday with Monday as the first day moves the calendar back to this week's
    // Monday. The time of day stays as it is.
    today[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
    val monday = today.clone() as Calendar
    val format = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
    val todayStr = format.format(Date())
    val feedMeals = store.feedMeals
    val names = listOf("Ma", "Ti", "On", "To", "Fr", "Lø", "Sø")
    var showHistory by remember { mutableStateOf(false) }
    PaperCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Eyebrow("Uka", modifier = Modifier.weight(1f))
            if (!open) {
                Text(
                    "HISTORIKK",
                    modifier = Modifier
                        .heightIn(min = 44.dp)
                        .widthIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            showHistory = true
                        }
                        .wrapContentSize(),
                    color = Spec.navy,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.1.sp,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row {
            // Ikonkolonnen: én rad per fôringstid, på linje med dagenes ruter.
            Column(
                modifier = Modifier.width(20.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A blank label fills the day-name row, so the icons line up with the cells.
                Text(" ", fontSize = 13.sp)
                feedMeals.forEach { meal ->
                    Icon(mealIcon(meal.icon), meal.name, modifier = Modifier.size(13.dp), tint = Spec.tan)
                }
            }
            (0 until 7).forEach { i ->
                val date = monday.clone() as Calendar
                // Each day is a fresh copy of Monday, so adding days never builds up on a shared
                // calendar.
                date.add(Calendar.DAY_OF_MONTH, i)
                val dateStr = format.format(date.time)
                // Days are compared as formatted Oslo dates, so the current day is marked whatever
                // the time of day.
                val isSel = dateStr == todayStr
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 2.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        names[i],
                        color = if (isSel) Spec.navy else Spec.ink.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal,
                    )
                    feedMeals.forEach { meal ->
                        val horses = store.horsesFor(meal)
                        val done = horses.count { store.isFed(it.id, meal, dateStr) }
                        // A meal with no horses counts as zero and shows as an empty cell, which
                        // also avoids dividing by zero.
                        val ratio = if (horses.isEmpty()) 0.0 else done.toDouble() / horses.size
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(13.dp)
                                .clip(RoundedCornerShape(2.5.dp))
                                .background(
                                    when {
                                        // A full cell needs every horse done; any partial progress
                                        // gets the faded colour.
                                        ratio >= 1.0 -> Spec.forest
                                        ratio > 0.0 -> Spec.forest.copy(alpha = 0.35f)
                                        else -> Spec.ink.copy(alpha = 0.07f)
                                    },
                                )
                                .border(
                                    if (isSel) 1.dp else 0.dp,
                                    Spec.navy.copy(alpha = 0.4f),
                                    RoundedCornerShape(2.5.dp),
                                ),
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The same strip serves the open mode, where the top label reads as cleaned instead of
            // fed.
            WeekLegend(Spec.forest, if (open) "alle møkket" else "alle fôret")
            WeekLegend(Spec.forest.copy(alpha = 0.35f), "noen")
            WeekLegend(Spec.ink.copy(alpha = 0.07f), "ingen")
        }
    }
    if (showHistory) {
        FeedHistorySheet(store, { showHistory = false })
    }
}

/** Lar innholdet gå [amount] ut over foreldrenes vannrette padding på hver side. */
private fun Modifier.bleed(amount: Dp): Modifier = layout { measurable, constraints ->
    val px = amount.roundToPx()
    val maxWidth = constraints.maxWidth
    // The child is widened by amount on both sides, so the extra space is twice the pixel value.
    val extra = px * 2
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = min(constraints.minWidth, constraints.maxWidth + extra),
            maxWidth = maxWidth + extra,
        ),
    )
    // Reported width is the child's width minus both bleeds, so the parent still lays out the
    // original width. Placing at -px shifts the wider child left by one bleed, so it overhangs by
    // amount on each side. Example: 300px max and 16px bleed give a 332px child reported as 300px.
    layout(placeable.width - extra, placeable.height) {
        placeable.place(-px, 0)
    }
}

/** Høyden fôrboksene trenger: flest planlinjer pluss merknadslinjer blant hestene som er hjemme. */
@Composable
private fun feedBoxHeight(
    store: FarmStore,
    width: Dp,
): Dp {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    val style = LocalTextStyle.current.merge(Balanced).copy(fontSize = 13.5.sp, fontWeight = FontWeight.Medium)
    // Width is clamped to at least one pixel so text measurement always gets a usable positive
    // constraint.
    val widthPx = with(density) { width.roundToPx() }.coerceAtLeast(1)
    val state = store.state
    val horses = store.horses.filter { !it.isAway }
    // The row count is cached per state, width and density. It is recomputed only when one of
    // these changes, not when the horse list changes alone.
    val rows = remember(state, widthPx, density.density) {
        var max = 1
        // Hay meals are left out, so only the other meals decide the box height.
        store.feedMeals.filter { !it.isHay }.forEach { meal ->
            horses.forEach { h ->
                val note = state?.let { it.planLines(h.id, meal.key) }?.size ?: 1
                val noteLines = store.plan(h.id, meal)?.note?.trim() ?: ""
                val measured = if (noteLines.isEmpty()) {
                    0
                } else {
                    // The note is measured at the real box width with at most two lines, so a long
                    // note adds no more than two rows.
                    measurer.measure(noteLines, style, maxLines = 2, constraints = Constraints(maxWidth = widthPx)).lineCount
                }
                // Each horse counts at least one plan line, plus up to two wrapped note lines.
                // Example: three plan lines and a note that wraps to two lines give five rows.
                max = Math.max(max, Math.max(1, note) + measured)
            }
        }
        max
    }
    val lineHeight = with(density) { 24.sp.toDp() }
    // Rows of text, plus a fixed header block and one spare line. Example: four rows at 24dp give
    // 96 + 28 + 24 + 8 + 24 = 180dp.
    val content = rows * lineHeight + (28.dp + maxOf(24.dp, lineHeight) + 8.dp) + lineHeight
    // Boxes never shrink below 150dp, even when every horse has one short line.
    return maxOf(150.dp, content)
}

/** «I dag», «I går» eller ukedag og dato for en dag på formen yyyy-MM-dd; ugyldig tekst gis tilbake uendret. */
private fun historyDayLabel(day: String): String {
    val format = SimpleDateFormat("yyyy-MM-dd", NB).apply { timeZone = OSLO }
    // Text that does not parse is returned unchanged instead of throwing.
    val date = runCatching { format.parse(day) }.getOrNull() ?: return day
    val todayStr = format.format(Date())
    // Yesterday is today minus one calendar day in Oslo time, formatted the same way for a string
    // comparison.
    val yesterday = Calendar.getInstance(OSLO).apply { add(Calendar.DAY_OF_MONTH, -1) }
    val yesterdayStr = format.format(yesterday.time)
    if (day == todayStr) return "I dag"
    if (day == yesterdayStr) return "I går"
    val longFormat = SimpleDateFormat("EEEE d. MMMM", NB).apply { timeZone = OSLO }
    // The Norwegian weekday name comes in lower case, so the first letter is made upper case.
    return longFormat.format(date).replaceFirstChar { it.uppercase() }
}

/** «Kari», «Kari og Ola» eller «Kari, Ola og Per» for kveldens innhentere. */
private fun namesOf(claims: List<InnClaim>): String = HayText.and(claims.map { it.firstName })

/** Siste inn/ut-stempel i stallen: hvem, hva og når; null uten stempler. */
private fun lastStampLine(store: FarmStore): String? {
    val stamp = store.state?.inoutStamps?.filter { it.at != null }?.maxByOrNull { it.at!! } ?: return null
    val horse = store.horses.firstOrNull { it.id == stamp.user_id }?.horse_name ?: return null
    val what = if (stamp.isInne) "tatt inn" else "sluppet ut"
    val who = stamp.by_name?.takeIf { it.isNotBlank() }?.let { " av $it" }.orEmpty()
    return "Sist: $horse $what ${relativeNorwegian(stamp.at!!)}$who"
}

/** The kind of horse a personal item is made for; FarmUser carries none, so every horse is a horse. */
private fun FarmUser.defaultHorseKind(): String = "hest"

/** One board in the switch: icon and label, filled when [selected], with an optional count badge. */
@Composable
private fun SwitchChip(
    label: String,
    icon: androidx.compose.ui.graphics.painter.Painter,
    selected: Boolean,
    modifier: Modifier,
    badge: Int?,
    fill: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(if (selected) Spec.navy else Spec.field)
            .border(if (selected) 0.dp else 1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(22.dp))
            .clickable { Haptic.tick(); onClick() }
            .padding(horizontal = 14.dp),
        horizontalArrangement = if (fill) Arrangement.Center else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = if (selected) Spec.paper else Spec.ink.copy(alpha = 0.7f))
        Spacer(Modifier.width(7.dp))
        Text(label, color = if (selected) Spec.paper else Spec.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
        if (badge != null && badge > 0) {
            Spacer(Modifier.width(6.dp))
            Text(
                "$badge ute",
                color = if (selected) Spec.paper.copy(alpha = 0.8f) else Spec.ink.copy(alpha = 0.5f),
                fontSize = 13.sp,
                maxLines = 1,
            )
        }
    }
}

/** A colour swatch and what it means, under the week strip. */
@Composable
private fun WeekLegend(color: Color, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(RoundedCornerShape(2.5.dp)).background(color))
        Spacer(Modifier.width(5.dp))
        Text(label, color = Spec.ink.copy(alpha = 0.55f), fontSize = 12.5.sp)
    }
}

/**
 * The feeding card: which round, who is on duty, the round picker, "alle er fôret" with a short
 * undo, and the feed list to print.
 */
@Composable
private fun FeedCardContent(
    store: FarmStore,
    now: Int,
    doneCount: Int,
    meal: Meal,
    day: String,
    ctx: android.content.Context,
    allowCancel: Boolean,
    allowFollowUp: Boolean,
    duty: String?,
    onReload: (Meal) -> Unit,
    selectedIds: MutableState<List<Int>>,
    undoSnapshot: MutableState<FarmState?>,
    undoMeal: MutableState<Meal?>,
    undoLabel: MutableState<String>,
    undoToken: androidx.compose.runtime.MutableIntState,
) {
    val scope = rememberCoroutineScope()
    Row(verticalAlignment = Alignment.Top) {
        Column(Modifier.weight(1f)) {
            val clock = Calendar.getInstance(OSLO)
            val hour = clock.get(Calendar.HOUR_OF_DAY) + clock.get(Calendar.MINUTE) / 60.0
            Eyebrow(
                when {
                    // A round picked by hand is named as it is; the next one says when it falls.
                    !allowCancel -> if (meal.isHay) "Høyrunde" else "Fôring"
                    allowFollowUp -> "Neste fôring · i morgen"
                    hour >= meal.at_hour -> "Fôring nå"
                    else -> "Neste fôring"
                },
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                Icon(mealIcon(meal.icon), null, Modifier.size(20.dp), tint = Spec.tan)
                Spacer(Modifier.width(8.dp))
                Text(meal.label, color = Spec.ink, fontSize = 30.sp, fontWeight = FontWeight.Bold, fontFamily = display, maxLines = 1)
                Spacer(Modifier.width(8.dp))
                Text(meal.timeHint, Modifier.padding(bottom = 5.dp), color = Spec.ink.copy(alpha = 0.45f), fontSize = 15.sp)
            }
        }
        Text(
            "$doneCount/$now",
            color = if (doneCount == now && now > 0) Spec.forest else Spec.ink.copy(alpha = 0.5f),
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = display,
        )
    }
    Spacer(Modifier.height(10.dp))
    if (duty != null) {
        OneLine("${Spec.S.feedDutyPrefix} $duty", 16f, FontWeight.Bold, Spec.navy, minScale = 0.85f)
    } else {
        Text(Spec.S.noDutySet, color = Spec.ink.copy(alpha = 0.45f), fontSize = 15.sp)
    }
    val meals = store.feedMeals
    if (meals.size > 1) {
        Spacer(Modifier.height(12.dp))
        val fits = meals.size <= 4
        Row(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(9.dp))
                .background(Spec.leatherInk.copy(alpha = 0.07f))
                .padding(3.dp)
                .then(if (fits) Modifier else Modifier.horizontalScroll(rememberScrollState())),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            for (m in meals) {
                MealChip(m.label, m.key == meal.key, if (fits) Modifier.weight(1f) else Modifier, meals.size >= 4, fits) { onReload(m) }
            }
        }
    }
    if (now > 0) {
        Spacer(Modifier.height(12.dp))
        val allDone = doneCount == now
        var confirmUndo by remember { mutableStateOf(false) }
        if (confirmUndo) {
            ConfirmPopup(
                "Angre hele runden?",
                (if (doneCount == 1) "Haken" else "Alle $doneCount hakene") + " for " + meal.name.lowercase() +
                    " fjernes — også hvem som fôret og når. Det kan ikke hentes tilbake.",
                "Skyv for å angre",
                icon = Icons.AutoMirrored.Rounded.Undo,
                color = Spec.leather,
                action = { store.undoRound(meal, day) },
                onClose = { confirmUndo = false },
            )
        }
        Row(
            Modifier.fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(if (allDone) Color.Transparent else Spec.forest)
                .border((if (allDone) 1 else 0).dp, Spec.leather.copy(alpha = 0.45f), RoundedCornerShape(9.dp))
                .clickable {
                    Haptic.press()
                    if (allDone) {
                        confirmUndo = true
                    } else {
                        // Taken together from one tap, so ANGRE takes back this round and day only.
                        undoSnapshot.value = store.state
                        selectedIds.value = store.markAllFed(meal, true, day)
                        undoMeal.value = meal
                        undoLabel.value = meal.label
                        undoToken.intValue++
                    }
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                if (allDone) Icons.AutoMirrored.Rounded.Undo else Icons.Rounded.CheckCircle,
                null,
                Modifier.size(16.dp),
                tint = if (allDone) Spec.leather else Spec.cream,
            )
            Spacer(Modifier.width(7.dp))
            Text(
                if (allDone) "ANGRE HELE RUNDEN" else if (meal.isHay) "ALLE HAR FÅTT HØY" else "ALLE ER FÔRET",
                color = if (allDone) Spec.leather else Spec.cream,
                fontSize = 13.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 1.2.sp,
            )
        }
        val undone = undoMeal.value
        AnimatedVisibility(undone != null && selectedIds.value.isNotEmpty()) {
            Row(
                Modifier.fillMaxWidth()
                    .padding(top = 10.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(Spec.card)
                    .border(1.dp, Spec.line, RoundedCornerShape(23.dp))
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.CheckCircle, null, Modifier.size(18.dp), tint = Spec.forest)
                Spacer(Modifier.width(10.dp))
                Text(
                    "Alle fôret · " + undoLabel.value.lowercase(),
                    Modifier.weight(1f),
                    color = Spec.ink,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                Box(
                    Modifier.heightIn(min = 44.dp).widthIn(min = 64.dp).clickable {
                        Haptic.tick()
                        if (undone != null) store.undoMarkAllAfter(undoSnapshot.value, selectedIds.value, undone, day)
                        undoMeal.value = null
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("ANGRE", color = Spec.navy, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp)
                }
            }
        }
    }
    // Fôrlista for hele stallen, som PDF til utskrift eller deling.
    val state = store.state
    if (state != null && store.horses.isNotEmpty()) {
        Box(
            Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable {
                Haptic.tick()
                scope.launch {
                    val file = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        FeedPrinter.makePdf(ctx, state, state.farm?.name.orEmpty())
                    }
                    if (file != null) FeedPrinter.share(ctx, file)
                }
            },
            contentAlignment = Alignment.Center,
        ) {
            Text("SKRIV UT FÔRLISTA", color = Spec.navy, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.1.sp)
        }
    }
}
