package health.convert

import app.action.Action
import app.action.ActionDispatcher
import app.action.ActionHost
import app.action.ContextAwareHost
import app.action.ListState

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/** Dispatches [action] as long as any current item is [ListState.enabled]. */
suspend fun ActionDispatcher.dispatchActions(action: Action) {
    var actions = store.actions
    // The loop ends only when no item is enabled, so an action that never disables items loops
    // forever.
    while (actions.items.any { it.enabled }) {
        // An item is still enabled: dispatch again and check the returned actions.
        actions = dispatch(action)
    }
}

/** Runs [block] on [scope] repeatedly while the calling coroutine's context is active. */
suspend fun executeWithContext(
    scope: ActionHost,
    block: suspend ActionDispatcher.() -> Unit
) {
    val context = coroutineContext
    (scope as ContextAwareHost).runWith {
        // The loop checks the caller's context, not the host's, so cancelling the caller stops it
        // after the current block returns.
        while (context.isActive) {
            block()
        }
    }
}
