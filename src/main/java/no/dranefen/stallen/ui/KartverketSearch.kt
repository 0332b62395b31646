/*
 * Asks the backend for address matches on the IO dispatcher and turns the JSON answer into KVMatch
 * values, leaving out any match without text or coordinates.
 */
package no.dranefen.stallen.ui

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.dranefen.stallen.Api

/**
 * Addresses in Kartverket's register that match what was typed, through the app's backend
 * (`GET /v1/address/search?q=`, answering `{"matches":[{text, poststed, lat, lon}]}`). The
 * poststed comes as the register writes it (upper case); [no.dranefen.stallen.kartverketPlace]
 * makes a place name of it. Throws when the search can't be had.
 */
suspend fun kartverketSearch(q: String): List<KVMatch> = withContext(Dispatchers.IO) {
    // URLEncoder encodes the query as form data in UTF-8, so a space becomes + and letters outside
    // ASCII become percent escapes.
    val body = Api.request("/v1/address/search?q=" + URLEncoder.encode(q, "UTF-8"))
    // An answer without a matches array gives an empty list, but a body that is not a JSON object
    // throws.
    val matches = Api.json.parseToJsonElement(body).jsonObject["matches"]?.jsonArray ?: return@withContext emptyList()
    matches.mapNotNull { e ->
        val o = e.jsonObject
        // A missing poststed becomes an empty string, while a missing text, lat or lon drops the
        // whole match.
        KVMatch(
            text = o["text"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null,
            poststed = o["poststed"]?.jsonPrimitive?.contentOrNull ?: "",
            lat = o["lat"]?.jsonPrimitive?.doubleOrNull ?: return@mapNotNull null,
            lon = o["lon"]?.jsonPrimitive?.doubleOrNull ?: return@mapNotNull null,
        )
    }
}
