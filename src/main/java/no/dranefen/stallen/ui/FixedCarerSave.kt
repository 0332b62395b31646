package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/** Saves the standing fixed-carer entry; days are sent as a string of "1"/"0" flags. */
internal suspend fun saveFixedCarer(
    store: FarmStore,
    h: Int,
    u: Int,
    onClose: () -> Unit,
    edit: MutableState<FixedCarerForm>,
    busy: MutableState<Boolean>,
    failure: MutableState<String?>
) {
    val e = edit.value
    // Days join with no separator, so three days true, false, true become "101", one flag per
    // position.
    val dagerCsv = e.days.joinToString("") { it.bool() }
    val feil = store.carerSaveStanding(e.standingId, h, u, dagerCsv)
    // Busy is cleared on both outcomes; onClose runs only when no failure text comes back.
    busy.value = false
    if (feil != null) failure.value = feil else onClose()
}

private fun Boolean.bool() = if (this) "1" else "0"
