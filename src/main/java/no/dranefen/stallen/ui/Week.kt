/*
 * Holds one week's start date with running totals of minutes, kilometres and count.
 */
package no.dranefen.stallen.ui

import java.util.Date

private data class Week(val start: Date, var minutes: Int = 0, var km: Double = 0.0, var count: Int = 0)
