/*
 * Sends the sheet's bucket recipe for the user through one of two save calls, then clears busy and
 * either closes the sheet or shows the returned error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.saveBucketRecipeByMealNow
import no.dranefen.stallen.saveBucketRecipeNow

internal suspend fun saveBucketSheet(
    pm: Boolean,
    store: FarmStore,
    user: FarmUser,
    byMealPayload: Map<String, Pair<List<Pair<Int, Double>>, List<Triple<String, String, Double>>>>,
    n: String,
    items: List<Pair<Int, Double>>,
    custom: List<Triple<String, String, Double>>,
    onClose: () -> Unit,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val u = user.id
    // When pm is true only byMealPayload is saved; otherwise items and custom are saved and
    // byMealPayload is ignored.
    val err = if (pm) {
        saveBucketRecipeByMealNow(store, u, byMealPayload, n)
    } else {
        saveBucketRecipeNow(store, u, items, n, custom)
    }
    busy.value = false
    if (err == null) {
        onClose()
    } else {
        error.value = err
    }
}
