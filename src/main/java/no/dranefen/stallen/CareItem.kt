package no.dranefen.stallen

import kotlinx.serialization.Serializable

// ── Omsorg-entiteter ──────────────────────────────────────────────────────────

@Serializable
data class CareItem(
    val id: Int = 0,
    val name: String = "",
    val sort: Int = 0,
    val user_id: Int? = null,
) { val isPersonal: Boolean get() = user_id != null }
