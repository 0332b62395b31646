/*
 * Serializable contact thread; every field has a default, so sparse JSON still decodes.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class ContactThread(
    val thread_id: Int? = null,
    val with: ContactCard? = null,
    val can_write: Int = 0,
    val read_other: Double = 0.0,
    val messages: List<ContactMessage> = emptyList()
) {
    /**
     * True only when can_write is exactly 1.
     */
    val canWrite: Boolean get() = can_write == 1
}
