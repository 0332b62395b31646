/*
 * Archives a feed item by passing only its id to the store.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FeedItem

internal suspend fun archiveFeedItemNow(
    store: FarmStore,
    item: FeedItem,
) = store.archiveFeedItem(item.id)
