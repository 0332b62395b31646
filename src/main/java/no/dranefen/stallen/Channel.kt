package no.dranefen.stallen

import kotlinx.serialization.Serializable

// A chat channel. A locked channel never counts as muted.
@Serializable
data class Channel(
    val id: Int,
    val name: String,
    val sort: Int = 0,
    val locked: Int = 0,   // 1 = locked
    val muted: Int? = null // 1 = muted
) {
    /**
     * Only exactly 1 counts; 0, 2 or any other value means unlocked.
     */
    val isLocked: Boolean get() = locked == 1
    /**
     * Locked wins over muted: a channel with locked == 1 and muted == 1 reports not muted.
     */
    val isMuted: Boolean get() = !isLocked && muted == 1
}
