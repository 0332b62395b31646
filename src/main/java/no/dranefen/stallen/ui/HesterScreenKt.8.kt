package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.releaseAllIcon
import java.text.SimpleDateFormat
import java.util.Date
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.releaseAllNow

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
    var sluppetUtOpen by remember { mutableStateOf(false) }
    var omsorgFor by remember { mutableStateOf<FarmUser?>(null) }

    // The care popup shows while omsorgFor is set, and dismissing it clears the value.
    omsorgFor?.let { hVal ->
        CarePopup(store, hVal) { omsorgFor = null }
    }

    // Holds the tapped horse's id and the horse itself. Null means no peek card is open.
    var preview by remember { mutableStateOf<kotlin.Pair<Int, FarmUser?>?>(null) }

    // Trykk på en brikke åpner et raskt innblikk i hesten.
    preview?.let { (hid, hest) ->
        HorsePeekCard(store, hid, onEdit = null, onCare = hest?.let { h -> { omsorgFor = h } }) { preview = null }
    }

    if (sluppetUtOpen) {
        // onConfirm yields an error message when releaseAllNow returns a non-null result. It
        // yields null on success.
        ConfirmPopup(
            title = "Slippe alle hestene ut?",
            message = "Hver hest går til sin faste paddock. Hester som er borte hoppes over.",
            null,
            confirmLabel = "Slipp alle ut",
            releaseAllIcon,
            color = Spec.forest,
            onConfirm = {
                store.releaseAllNow()?.let { e -> "Fikk ikke sluppet hestene ut. Sjekk nettet og prøv igjen." }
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
    val erInne = store.state?.inoutStamps?.any { x -> x.isInne() && x.at != null && dagFormat.format(Date(x.at!!.toLong())) == store.today } == true

    // Both must hold: every present horse is inside, and an in-stamp was recorded today.
    val sluppetUtHer = alleInne && erInne
    PaperCard {
        paperCardContent(sluppetUtHer, inginst, harHoder, alleInne, inne, ute, store)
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
            releaseAllButton(store) { sluppetUtOpen = true }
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
                        InOutBox(store, flyttes, isOut = true, modifier = Modifier.weight(1f).fillMaxHeight()) { preview = flyttes.id to flyttes }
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
                        InOutBox(store, flyttes, isOut = false, modifier = Modifier.weight(1f).fillMaxHeight()) { preview = flyttes.id to flyttes }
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
