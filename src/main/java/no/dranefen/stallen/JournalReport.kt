/*
 * Serializable report of movement rows, open stays, a horse count, a farm-registration flag and
 * anleggsnr, each defaulting when absent from input.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class JournalReport(
    val rows: List<MovementRow> = emptyList(),
    val open: List<OpenStay> = emptyList(),
    val horseCount: Int = 0,
    val mustRegisterFarm: Boolean = false,
    val anleggsnr: String = ""
)
