package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** Oppsummering av én kontakt. */
@Serializable
data class ContactEntry(
    val account_id: Int,
    val name: String,
    val username: String? = null,
    val horse_name: String? = null,
    val avatar: String? = null,
    val source: String = "contact",
    val farm_name: String? = null,
    val thread_id: Int? = null,
    val unread: Int = 0,
    val last_at: Double? = null,
    val last_text: String = "",
    val last_mine: Int = 0,
    val read_other: Double = 0.0,
) {
    // Kontakter med kilde «former» kan ikke skrives til
    val canWrite: Boolean get() = source != "former"
}
