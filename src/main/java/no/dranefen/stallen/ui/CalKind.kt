/*
 * Defines the event kinds on the calendar page, each with a stored raw string, a display label, an
 * icon and a title for an event done today. The of function maps stored strings back to kinds, and
 * tracked lists every kind except ANNET.
 */
package no.dranefen.stallen.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.ui.graphics.vector.ImageVector
import app.util.VaccinesIconHolder

/**
 * Hendelses-typene på Kalender-siden. De fem første spores ([tracked]);
 * [ANNET] er den frie logg-kategorien.
 */
enum class CalKind(val raw: String, val label: String) {
    HOVSLAGER("hovslager", "Hovslager"),
    VETERINAER("veterinaer", "Veterinær"),
    VAKSINE("vaksine", "Vaksine"),
    TANNLEGE("tannlege", "Tannlege"),
    ORMEKUR("ormekur", "Ormekur"),
    ANNET("annet", "Annet");

    /**
     * The key equals raw for every kind except ANNET, whose key is "hendelse" while its raw value
     * stays "annet".
     */
    val key: String get() = if (this == ANNET) "hendelse" else raw

    val icon: ImageVector
        get() = when (this) {
            HOVSLAGER -> Icons.Filled.Build
            VETERINAER -> Icons.Outlined.MedicalServices
            VAKSINE -> VaccinesIconHolder.getVaccinesIcon()
            TANNLEGE -> CalIcons.INSTANCE.mouth
            ORMEKUR -> Icons.Filled.Medication
            ANNET -> Icons.Filled.CalendarMonth
        }

    val todayTitle: String
        get() = when (this) {
            HOVSLAGER -> "Hovslager var her i dag"
            VETERINAER -> "Veterinær var her i dag"
            VAKSINE -> "Vaksinert i dag"
            TANNLEGE -> "Tannlege var her i dag"
            ORMEKUR -> "Ormekur gitt i dag"
            ANNET -> "Logg i dag"
        }

    companion object {
        /** De sporede typene ([ANNET] holdes utenfor). */
        val tracked = listOf(HOVSLAGER, VETERINAER, VAKSINE, TANNLEGE, ORMEKUR)

        /**
         * Both "hovslager" and "smed" give HOVSLAGER, and any unmatched string, such as "annet",
         * "hendelse" or an empty string, gives ANNET, so parsing never fails.
         */
        fun of(raw: String) = when (raw) {
            "hovslager", "smed" -> HOVSLAGER
            "veterinaer" -> VETERINAER
            "vaksine" -> VAKSINE
            "tannlege" -> TANNLEGE
            "ormekur" -> ORMEKUR
            else -> ANNET
        }
    }
}
