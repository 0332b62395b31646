package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import dd.t_2
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.saveFarmNow

/**
 * The result of saveFarmNow replaces any earlier problem, so a successful save clears the stored
 * message.
 */
internal suspend fun saveChatMode(store: FarmStore, mode: String, problem: MutableState<String?>) {
    problem.value = saveFarmNow(store) { it.putChatMode(mode) }
}

private fun t_2.putChatMode(mode: String) = q9.z5_2.c(this, "chat_mode", mode)
