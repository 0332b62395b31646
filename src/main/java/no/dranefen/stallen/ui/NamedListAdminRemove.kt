/*
 * Passes the id to the given remove action and returns its result.
 */
package no.dranefen.stallen.ui

internal suspend fun namedListAdminRemove(
    remove: suspend (String) -> String?,
    id: String,
): String? = remove(id)
