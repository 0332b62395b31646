package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import no.dranefen.stallen.CarerDay
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec

/** Hestepasser-tavla for i dag eller i morgen, vist som en helskjermdialog. */
@Composable
fun CarerBoardScreen(store: FarmStore, mine: Boolean, tomorrow: Boolean = false,
    onClose: () -> Unit) {
    var mineFilter by remember { mutableStateOf(mine) }
    var tomorrowOn by remember { mutableStateOf(tomorrow) }
    // This local shadows the tomorrow parameter, which only seeds tomorrowOn; below, tomorrow
    // means the fetched day, and null means still loading.
    var tomorrow by remember { mutableStateOf<CarerDay?>(null) }
    var problem by remember { mutableStateOf<String?>(null) }
    var pick by remember { mutableStateOf<CarerPick?>(null) }
    var horse by remember { mutableStateOf<CarerHorse?>(null) }
    val scope = rememberCoroutineScope()
    // Managers are found by matching the signed-in user in the state's user list; with no state or
    // no user signed in this is false.
    val canManage = store.state?.users?.firstOrNull { it.id == store.me?.id }?.canManageAll == true

    val today = store.state?.day ?: store.today
    val shownDay = if (tomorrowOn) CalDate.add(today, 1) else today

    // henter morgendagens plan inn i tavla
    suspend fun loadTomorrow() {
        val target = CalDate.add(today, 1)
        // Clearing the plan first makes the board show the spinner while the fetch runs, and again
        // after a saved change is reloaded.
        tomorrow = null
        store.getCarer(target).fold(
            onSuccess = {
                problem = null
                tomorrow = it
            },
            onFailure = { err ->
                problem = "Kunne ikke hente i morgen (${err.message})."
                tomorrow = CarerDay(target, false, emptyList(), emptyList())
            }
        )
    }

    // ledere kan planlegge alle hester, andre bare sine egne
    fun mayPlan(carerHorse: CarerHorse): Boolean =
        canManage || store.me?.id == carerHorse.owner_id

    LaunchedEffect(tomorrowOn) {
        if (tomorrowOn) loadTomorrow()
    }
    val horses = if (tomorrowOn) tomorrow?.horses ?: emptyList()
        else store.state?.carers?.horses ?: emptyList()
    val mineIds = if (tomorrowOn) tomorrow?.mine ?: emptyList()
        else store.state?.carers?.mine ?: emptyList()
    // With "Mine" on, only horses whose horse_id is in the day's mine list show; an empty mine
    // list gives the empty-state card.
    val visible = if (mineFilter) horses.filter { h -> mineIds.contains(h.horse_id) } else horses

    // Påsett / «Meld fra»
    pick?.let { p ->
        CarerPersonPopup(store, p) { saved ->
            pick = null
            // Only tomorrow's plan is reloaded here; today's list comes from store.state and is
            // not refetched by this screen.
            if (saved && tomorrowOn) scope.launch { loadTomorrow() }
        }
    }
    // melding til medhesteiere
    horse?.let { h -> CarerMessagePopup(store, h) { horse = null } }

    // Platform width is turned off and system bars are handled with insets padding, so the dialog
    // fills the whole screen.
    Dialog(onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Column(Modifier.fillMaxSize().background(Spec.paper)
            .windowInsetsPadding(WindowInsets.systemBars).padding(horizontal = 16.dp)) {
            Spacer(Modifier.height(14.dp))
            CalHeader("Hestepassere",
                "${if (tomorrowOn) "I morgen, " else "I dag, "}${CalDate.long(shownDay).substringAfter(" ")}", onClose)
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                BoardPill("Mine", mineFilter, { mineFilter = true; problem = null })
                BoardPill("Alle", !mineFilter, { mineFilter = false; problem = null })
                Spacer(Modifier.weight(1f))
                BoardPill("I dag", !tomorrowOn,
                    { tomorrowOn = false; problem = null })
                BoardPill("I morgen", tomorrowOn,
                    { tomorrowOn = true; problem = null })
            }
            Spacer(Modifier.height(12.dp))
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp)) {
                problem?.let { CalFailure(it) }
                if (tomorrowOn && tomorrow == null) {
                    // det stille øyeblikket — ingen raster av blanke prikker
                    Box(Modifier.fillMaxWidth().padding(top = 30.dp),
                        Alignment.Center) {
                        CircularProgressIndicator(Modifier.size(26.dp), color = Spec.navy,
                            strokeWidth = 2.5.dp)
                    }
                } else if (visible.isEmpty()) {
                    PaperCard {
                        val dayWord = if (tomorrowOn) "i morgen" else "i dag"
                        Text(if (mineFilter) "Ingen har merket noen hester inn $dayWord — eller du har ikke fått noen. Trykk «Alle»."
                            else "Ingen har stallplikt $dayWord.", fontSize = 13.sp,
                            lineHeight = 19.sp)
                    }
                } else for (h in visible) {
                    // Today's card is marked editable with the fourth argument only when tomorrow
                    // is off; slot picks carry shownDay so the popup acts on the day on screen.
                    CarerHorseCard(store, h, shownDay, !tomorrowOn,
                        mayPlan(h),
                        { slot -> pick = CarerPick(h, shownDay, slot) }, { horse = h }) { problem = it }
                }
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}
