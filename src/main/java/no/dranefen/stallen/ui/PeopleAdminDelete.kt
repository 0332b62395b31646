/*
 * Deletes a person by the user's id and returns the store's result.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser

internal suspend fun peopleAdminDelete(store: FarmStore, user: FarmUser): String? = store.deletePerson(user.id)
