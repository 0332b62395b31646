package no.dranefen.stallen

/**
 * The "c" and "d" prefixes keep channel and user keys with equal ids distinct.
 */
sealed class ChatScope {
    data class Channel(val id: Int) : ChatScope()
    data class Direct(val userId: Int) : ChatScope()

    /** "c" + channel id, or "d" + user id. */
    val key: String get() = when (this) {
        is Channel -> "c$id"
        is Direct -> "d$userId"
    }
}
