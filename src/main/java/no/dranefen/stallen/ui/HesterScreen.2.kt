package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PanTool
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.CareItem
import no.dranefen.stallen.FarmState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.InnClaim
import no.dranefen.stallen.LoginUser
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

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
                imageVector = if (tonight.isEmpty()) Icons.Outlined.PanTool else p9.wd.a(),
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
                    imageVector = p9.e2_2.b(),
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
                imageVector = if (iAmIn) p9.wf.a() else p9.wd.a(),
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
