package no.dranefen.stallen.ui

/** Edit state for a fixed standing; [days] holds one flag per day. */
private data class FixedEdit(
    val standingId: Int?,
    val horseId: Int?,
    val userId: Int?,
    val days: List<Boolean>,
)
