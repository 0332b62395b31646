package no.dranefen.stallen.ui

import j3.f_2
import app.util.e2_2
import app.util.hc_2
import app.util.kd_2
import app.util.ld_2
import app.util.zf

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
     * Only ANNET has a key that differs from raw; of() still maps that key back to ANNET through
     * its fallback branch.
     */
    val key: String get() = if (this == ANNET) "hendelse" else raw

    val icon: f_2
        get() = when (this) {
            HOVSLAGER -> hc_2.a()
            VETERINAER -> kd_2.a()
            VAKSINE -> zf.a()
            TANNLEGE -> CalIcons.mouth
            ORMEKUR -> ld_2.a()
            ANNET -> e2_2.b()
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
         * Also accepts "smed" as HOVSLAGER; every other unknown string, including "hendelse",
         * becomes ANNET, so of() never fails and round-trips both raw and key.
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
