/*
 * Repeats an address search by delegating to search with the same address, progress, failure and
 * match states.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState

private suspend fun runFarmSettingsSearchAgain(
    address: MutableState<String>,
    searching: MutableState<Boolean>,
    failed: MutableState<Boolean>,
    matches: MutableState<List<*>>,
) = search(address, searching, failed, matches)
