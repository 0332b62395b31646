/*
 * Archives the given channel in the store by its id.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.Channel
import no.dranefen.stallen.FarmStore

internal  suspend fun archiveChannelItem(store: FarmStore, channel: Channel) = store.archiveChannel(channel.id)
