package no.dranefen.stallen.ui

/** fetched for address-step search */
internal suspend fun addressStepSearchFound(q: String) = kartverketSearch(q)
