/*
 * Delegates to search, passing the address, progress, failure and match states through unchanged
 * and in order.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState

private suspend fun runFarmSettingsSearch(
    address: MutableState<String>,
    searching: MutableState<Boolean>,
    failed: MutableState<Boolean>,
    matches: MutableState<List<*>>,
) = search(address, searching, failed, matches)
