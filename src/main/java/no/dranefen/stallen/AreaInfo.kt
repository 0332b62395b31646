package no.dranefen.stallen

import kotlinx.serialization.Serializable

/** An area of the stable (arena, hall, …) that people check in to; some are dragged ("sloddet"). */
@Serializable
data class AreaInfo(
    val id: String,
    val name: String = "",
    val kind: String = "",
    val sort: Int = 0,
    val takes_prepping: Int = 0,
    val prepped_at: Double? = null,
    val prepped_by: String? = null,
) {
    fun takesPrepping(): Boolean = takes_prepping == 1
}
