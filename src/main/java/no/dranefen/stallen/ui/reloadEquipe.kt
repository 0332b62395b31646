/*
 * Forces an equipe reload by passing true to loadEquipe.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore

internal suspend fun reloadEquipe(store: FarmStore) {
    store.loadEquipe(true)
}
