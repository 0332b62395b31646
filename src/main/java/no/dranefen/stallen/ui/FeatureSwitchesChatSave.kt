/*
 * Saves the chat mode by passing saveFarmNow a builder step that writes the mode string under the
 * chat_mode key.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

internal suspend fun saveChatMode(store: FarmStore, mode: String, problem: MutableState<String?>) {
    // Whatever the save returns overwrites any earlier problem value.
    problem.value = saveFarmNow(store) { putChatMode(mode) }
}

private fun JsonObjectBuilder.putChatMode(mode: String) = put("chat_mode", mode)
