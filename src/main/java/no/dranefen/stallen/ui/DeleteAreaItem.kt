/*
 * Deletes the given area from the store by its id.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.AreaInfo
import no.dranefen.stallen.FarmStore

internal  suspend fun deleteAreaItem(store: FarmStore, area: AreaInfo) = store.deleteArea(area.id)
