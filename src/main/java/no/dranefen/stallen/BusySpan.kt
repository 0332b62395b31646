/*
 * Serializable record of one busy time span in an area on a day, with a display label.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class BusySpan(
    val area: String,
    val day: String,
    val from: String,
    val to:   String,
) {
    /**
     * Every colon becomes a dot, so from "08:00" to "09:30" gives "08.00–09.30".
     */
    val label: String get() = "${from.replace(":", ".")}–${to.replace(":", ".")}"
}
