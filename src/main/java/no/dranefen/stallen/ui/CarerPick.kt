/*
 * Bundles a horse, an optional task and a day string into one value with data-class equality and
 * copy.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.CarerTask

internal data class CarerPick(
    val horse: CarerHorse,
    val task: CarerTask?,
    val day: String,
)
