package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import no.dranefen.stallen.FarmStore

// Marks every loaded post as read when the inbox leaves the composition.
class InboxListDisposable(private val store: FarmStore) : DisposableEffectResult {
    /**
     * An empty list is passed when no state or posts are loaded, so the store always gets a call.
     */
    override fun dispose() {
        store.markPostsRead(store.state?.posts?.map { it.id } ?: emptyList())
    }
}
