/*
 * Saves a new or existing feed item from editor states, clears busy afterwards, and closes on
 * success or shows the error.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FeedItem
import no.dranefen.stallen.saveFeedItemNow

internal suspend fun saveFeedItemEditor(
    store: FarmStore,
    item: FeedItem?,
    count: Int,
    onClose: () -> Unit,
    nameState: MutableState<String>,
    toggleState: MutableState<Boolean>,
    unitState: MutableState<String>,
    decimalsState: MutableState<Int>,
    stepState: MutableState<Double>,
    inBucketState: MutableState<Boolean>,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    // With no item, the id is null and sort falls back to count, so count 3 gives sort 3. A toggle
    // sends an empty unit, kind "toggle" and in-bucket true, whatever those fields hold.
    val saveError = saveFeedItemNow(
        store,
        item?.id,
        nameState.value.trim(),
            if (toggleState.value) "" else unitState.value.trim(),
            if (toggleState.value) "toggle" else "qty",
        decimalsState.value,
        stepState.value,
        item?.sort ?: count,
            if (toggleState.value) true else inBucketState.value,
    )
    busyState.value = false
    if (saveError == null) {
        onClose()
    } else {
        errorState.value = saveError
    }
}
