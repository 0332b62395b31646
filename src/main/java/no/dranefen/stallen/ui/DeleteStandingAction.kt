package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StandingDuty

/** Sletter en fast jobb. */
suspend fun deleteStandingAction(store: FarmStore, duty: StandingDuty) = store.deleteStanding(duty.id)
