package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Counters summarising the contacts state. */
@Serializable data class ContactsSummary(
    val username: String? = null,
    val ok: Int = 0,
    val requests: Int = 0,
    val unread: Int = 0,
    val threads: Int = 0,
) {
    /** Pending requests + unread messages. */
    val badge: Int get() = requests + unread
    /** True when there is a username, a non-zero badge or any threads. */
    val hasSomething: Boolean get() = username != null || badge > 0 || threads > 0
}
