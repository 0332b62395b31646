package no.dranefen.stallen.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import no.dranefen.stallen.Api

/**
 * The carer board's direct calls to the server (CarerMessagePopup), outside the store's
 * error-code form: a failure throws (ApiError, IOException) and the caller maps it with
 * mapApiError. [token] gives the signed-in session's token; the store sets [instance].
 */
class FarmApi(private val token: () -> String?) {
    /** Leaves a message on a horse for whoever has it (POST /v1/carer/message); gives how many were told. */
    suspend fun messageTaken(horseId: Int, body: Map<String, String>): Int {
        val json = buildJsonObject {
            put("horse_id", horseId)
            body.forEach { (k, v) -> put(k, v) }
        }.toString()
        val answer = withContext(Dispatchers.IO) { Api.request("/v1/carer/message", "POST", json, token()) }
        return Api.json.parseToJsonElement(answer).jsonObject["notified"]?.jsonPrimitive?.intOrNull ?: 0
    }

    companion object {
        @Volatile
        var instance: FarmApi = FarmApi { null }
    }
}
