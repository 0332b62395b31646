package no.dranefen.stallen.ui

/** A change to a fixed carer (CarerStanding): the new carer and weekdays, Monday first. */
data class FixedPatch(val userId: Int?, val days: List<Boolean>)
