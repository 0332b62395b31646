package no.dranefen.stallen.ui

import java.text.SimpleDateFormat
import java.util.Date
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.filled.Yard
import androidx.compose.ui.graphics.vector.ImageVector
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO

// Joins items as "a, b og c"; a single item is returned as is, none gives "".
private fun andList(values: List<String>): String =
    when (values.size) {
        // Needed before the general branch, which calls values.last() and would throw
        // NoSuchElementException on an empty list.
        0 -> ""
        // Without this case, the general branch would join an empty prefix and turn ["a"] into "
        // og a". Two or more items go to the general branch, so ["a", "b", "c"] becomes "a, b og
        // c".
        1 -> values.first()
        else -> "${values.dropLast(1).joinToString(", ")} og ${values.last()}"
    }

// Maps a care task icon key to its vector; unknown keys get a generic task icon.
fun careTaskIcon(icon: String): ImageVector =
    when (icon) {
        "care" -> p9.yb_2.a()
        "feed" -> p9.af.a()
        "turnout" -> Icons.Filled.Yard
        "water" -> q9.h_2.a()
        "hay" -> p9.zb.b()
        "broom" -> p9.pa_2.b()
        "blanket" -> p9.la_2.a()
        "training" -> p9.ie.a()
        else -> Icons.Filled.TaskAlt
    }

// Formats an epoch-millisecond timestamp as Oslo wall-clock time.
private fun carerClock(seconds: Double): String =
    SimpleDateFormat("HH.mm", NB).apply { timeZone = OSLO }.format(Date(seconds.toLong()))

// First whitespace-separated word of the trimmed name.
private fun carerFirst(value: String): String =
    value.trim().split(Regex("\\s+")).firstOrNull() ?: value
