/*
 * Value holder pairing a week's start date with its minutes and km.
 */
package no.dranefen.stallen.ui

import java.util.Date

data class ChartWeek(
    val start: Date,
    val minutes: Int,
    val km: Double
)
