/*
 * Turns the composer's fields into one savePostNow call and reports the outcome through busy and
 * failed. Each path that returns a result sets busy to false.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Post
import java.time.LocalDate
import java.time.ZoneId

// Purpose: Computes the until-ms from date+time picker, then calls store.savePostNow()
internal suspend fun savePostFromComposer(
    oslo: ZoneId,
    store: FarmStore,
    editing: Post?,
    onDone: () -> Unit,
    hasUntil: MutableState<Boolean>,
    untilDay: MutableState<String>,
    untilMinutes: MutableIntState,
    busy: MutableState<Boolean>,
    failed: MutableState<String?>,
    title: MutableState<String>,
    body: MutableState<String>,
    icon: MutableState<String>,
    color: MutableState<String>,
    pinned: MutableState<Boolean>,
    notify: MutableState<Boolean>,
) {
    val untilMillis = if (hasUntil.value) {
        // untilMinutes counts minutes since midnight, so 870 gives 14:30 on untilDay in the oslo
        // zone. LocalDate.parse throws on text that is not an ISO date, and it does so before busy
        // is cleared.
        LocalDate.parse(untilDay.value).atTime(untilMinutes.intValue / 60, untilMinutes.intValue % 60)
            .atZone(oslo).toInstant().toEpochMilli().toDouble()
    } else 0.0
    // An expiry at or before the current time is rejected here, and the store is never called.
    if (hasUntil.value && untilMillis <= System.currentTimeMillis()) {
        busy.value = false
        failed.value = "Utløpet må være fram i tid."
        return
    }
    val id = editing?.id ?: 0
    val ok = store.savePostNow(
        id,
        title.value.trim(),
        body.value,
        icon.value,
        color.value,
        pinned.value,
        untilMillis,
        notify.value,
    )
    busy.value = false
    if (ok) onDone()
    else failed.value = store.lastError ?: "Sjekk nettet og prøv igjen."
}
