/*
 * Reads the yearly choice, requests an owner checkout from the store with it, then passes that
 * result and the screen states to go.
 */
package no.dranefen.stallen.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

// Starts the owner checkout and hands the result on.
internal suspend fun ownerCheckoutAction(
    store: FarmStore,
    yearly: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    context: Context,
    problem: MutableState<String?>,
) {
    val isYearly = yearly.value
    val result = store.ownerCheckout(isYearly)
    go(busy, context, problem, result)
}
