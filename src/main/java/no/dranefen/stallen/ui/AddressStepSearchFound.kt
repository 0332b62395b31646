package no.dranefen.stallen.ui

/** fetched for address-step search */
private suspend fun addressStepSearchFound(q: String) = kartverketSearch(q)
