package no.dranefen.stallen.ui

/** Edit state for a fixed standing; [days] holds one flag per day. */
internal data class FixedEdit(
    val standingId: Int?,
    val horseId: Int?,
    val userId: Int?,
    val days: List<Boolean>,
)
