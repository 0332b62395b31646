package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.MinuteClock
import no.dranefen.stallen.Spec
import no.dranefen.stallen.Type

@Composable
fun HesterScreen(store: FarmStore) {
    // Ny stall: start på fôring uten valgt måltid.
    store.state?.farm?.id?.let { id -> if (BoardMemory.farm != id) { BoardMemory.farm = id; BoardMemory.board.value = Board.FORING; BoardMemory.picked.value = null } }
    // Board and pick live in BoardMemory, so they survive leaving and returning to this screen.
    var board by remember { BoardMemory.board }
    var picked by remember { BoardMemory.picked }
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
    LaunchedEffect(uiMeal) { val id = store.uiMeal; if (id != null) { val m = store.meal(id); if (m != null && !m.isMuck()) { picked = id; board = Board.FORING }; store.uiMeal = null } }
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
