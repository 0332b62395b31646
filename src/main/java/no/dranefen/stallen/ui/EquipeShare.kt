package no.dranefen.stallen.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.EquipeResult
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec

/**
 * Shares one Equipe result as text through the phone's share sheet. [done] are the horse's other
 * finished results; the count of placings among them goes with the text.
 */
@Composable
fun EquipeShareSheet(result: EquipeResult, horseName: String, riderName: String, done: List<EquipeResult>, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val text = equipeShareText(result, horseName, riderName, done)
    StallenSheet(onClose, "Del resultatet") {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Rosette(result.rank, 56.dp)
            Text(text, color = Spec.ink, fontSize = 15.sp, style = Balanced)
        }
        StallenButtonRow("Del") {
            Haptic.tick()
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            ctx.startActivity(Intent.createChooser(send, "Del resultatet"))
            onClose()
        }
    }
}

@Composable
private fun StallenButtonRow(label: String, onClick: () -> Unit) =
    no.dranefen.stallen.StallenButton(label, color = EquipeBrand, onClick = onClick)

/** "Balder og Kari: 2. plass i 1,10 m — Vårstevnet, 12. apr." with the season's placings. */
internal fun equipeShareText(result: EquipeResult, horseName: String, riderName: String, done: List<EquipeResult>): String {
    val who = listOf(horseName.ifEmpty { result.horse }, riderName.ifEmpty { result.rider }).filter { it.isNotBlank() }.joinToString(" og ")
    val place = result.rank?.let { "$it. plass" } ?: result.result.ifEmpty { "Startet" }
    val placings = done.count { (it.rank ?: 0) in 1..3 }
    return buildString {
        append(if (who.isNotEmpty()) "$who: " else "")
        append("$place i ${result.cls}")
        if (result.meeting.isNotBlank()) append(" — ${result.meeting}")
        if (result.whenShort.isNotBlank()) append(", ${result.whenShort}")
        if (placings > 1) append(" ($placings pallplasser)")
    }
}
