/*
 * Immutable value pairing nullable defId and horseId with three string fields.
 */
package no.dranefen.stallen.ui

data class TaskEdit(val defId: Int?, val name: String, val icon: String, val mealKey: String, val horseId: Int?)
