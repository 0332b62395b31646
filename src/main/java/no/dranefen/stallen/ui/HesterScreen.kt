package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.CareItem
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Spec
import no.dranefen.stallen.archiveHorseCareItemNow
import no.dranefen.stallen.careChips
import no.dranefen.stallen.careMask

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
    var userMode by remember { mutableStateOf(true) }
    // Used as a remember key below; when this list changes, chips and masks are rebuilt from
    // stored data.
    val reachable = store.careItemsFor(h.id)
    // Det faste oppsettet for hesten.
    val standing = remember(h.care_chips, reachable) { careChips(h.care_chips, reachable).toSet() }
    // Dagens stellrad for hesten, om det finst ei.
    val row = store.state?.care?.find { it.user_id == h.id }
    // Valde stellpostar: dagens, eller den faste lista.
    var chips by remember(h.id, userMode, reachable) {
        // Keyed on userMode, so switching between today's care and the standing setup reseeds the
        // selection and discards unsaved chip edits.
        val start = if (userMode) careChips(row?.chips, reachable).toSet() else standing
        mutableStateOf(start)
    }
    // Maska for kvar post i det faste oppsettet.
    var masks by remember(h.id, reachable) {
        val base = standing
        // Masks come only from the standing set and are not keyed on userMode, so they survive a
        // mode switch.
        mutableStateOf(base.associate { it.id to careMask(h.care_chips, it.id) })
    }
    var draft by remember(h.id) { mutableStateOf("") }
    // Dagsmerknaden, eller den faste merknaden.
    var note by remember(h.id, userMode) {
        // A missing row or note gives an empty string, so the editor never holds null.
        val start = if (userMode) row?.note ?: "" else h.care_note ?: ""
        mutableStateOf(start)
    }
    var editing by remember { mutableStateOf(false) }
    var chosen by remember { mutableStateOf<String?>(null) }
    var picked by remember { mutableStateOf<CareItem?>(null) }
    val scope = rememberCoroutineScope()

    // Bekreft før stellposten vert teken ut av bruk.
    picked?.let { item ->
        ConfirmPopup(
            title = "Ta ut av bruk?",
            message = "«${item.name}» tas ut av bruk. Det som alt er registrert med den, står.",
            onCancel = { picked = null },
            onConfirm = {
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
        content = PageContentAdapter(reachable = reachable, note = note, chips = chips, masks = masks, store = store, scope = scope, user = h, onClose = onClose, registrert = row != null, userMode = userMode, chosen = chosen, editing = editing, picked = picked, draft = draft),
    )
}
