package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.JournalReport
import no.dranefen.stallen.OpenStay

/** Snur registreringsstatusen for oppholdet. Etter vellykket endring hentes
 * rapporten på nytt. */
suspend fun reportJournalStay(
    store: FarmStore,
    stay: OpenStay,
    reported: Boolean,
    data: MutableState<JournalReport?>,
) { if (store.setMovementRegistered(stay.id, !reported)) store.journalReport()?.let { j -> data.value = j } }
