/*
 * Records a removed logo by writing logo_b64 through saveFarmNow and returns that call's result
 * unchanged to the caller.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** Lagrer at logoen er fjernet. */
internal suspend fun clearLogoSave(store: FarmStore) =
    saveFarmNow(store) { clearLogo(this) }

private fun clearLogo(t: JsonObjectBuilder) = t.put("logo_b64", "")
