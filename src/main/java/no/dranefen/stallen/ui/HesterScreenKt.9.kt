package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Meal
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

@Composable
private fun StatusStrip(store: FarmStore, meal: Meal?, day: String, onSelect: (Board) -> Unit) {
    if (store.state == null) return
    // With no meal selected, the count falls back to every horse that is not away, and the fed
    // count stays 0.
    val hestar = if (meal != null) store.horsesFor(meal) else store.horses.filter { !it.isAway() }
    val matta = if (meal == null || hestar.isEmpty()) 0 else hestar.count { store.isFed(it.id, meal, day) }
    // Away horses are left out even if the store still marks them as out.
    val ute = if (store.horses.isEmpty()) 0 else store.horses.count { !it.isAway() && store.isOut(it.id) }
    store.today
    val mokk = store.nextMuck()
    val mokkHestar = if (mokk == null) emptyList() else store.horsesFor(mokk.meal)
    // Muck progress is counted against the next muck's own meal and day, which need not be the
    // current meal or day.
    val mokkMatta = if (mokk == null || mokkHestar.isEmpty()) 0
        else mokkHestar.count { store.isFed(it.id, mokk.meal, mokk.day) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Spec.card, RectangleShape)
            .border(1.dp, Spec.line, RoundedCornerShape(12.dp))
            .padding(vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            StripCell(
                label = "$matta/${hestar.size}",
                sub = (meal?.label?.lowercase() ?: "") + " " + if (meal?.isHay == true) "gitt" else "fôret",
                farge = if (matta == hestar.size && hestar.isNotEmpty()) Spec.forest else Spec.ink,
                modifier = Modifier.weight(1f, fill = true),
            ) { onSelect(Board.FORING) }

            // vertical divider between cells
            Box(Modifier.width(1.dp).height(28.dp).background(Spec.line, RectangleShape))

            StripCell("$ute", "ute", Spec.ink, Modifier.weight(1f, fill = true)) { onSelect(Board.INNUT) }

            // The third cell and its divider appear only on farms with mucking; the equal weights
            // then split the width three ways instead of two.
            if (store.hasMuck) {
                Box(Modifier.width(1.dp).height(28.dp).background(Spec.line, RectangleShape))
                StripCell(
                    label = "$mokkMatta/${mokkHestar.size}",
                    sub = "møkket",
                    farge = if (mokkMatta == mokkHestar.size && mokkHestar.isNotEmpty()) Spec.forest else Spec.ink,
                    modifier = Modifier.weight(1f, fill = true),
                ) { onSelect(Board.MOKK) }
            }
        }
    }
}

@Composable
private fun StripCell(label: String, sub: String, farge: Color, modifier: Modifier, fn: () -> Unit) {
    Row(
        modifier
            .heightIn(min = 44.dp)
            .clickable { Haptic.tick(); fn() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = farge, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
        Spacer(Modifier.width(6.dp))
        // A single line keeps long labels from pushing the strip taller than its neighbours.
        Text(sub, color = Spec.ink.copy(alpha = 0.7f), fontSize = 13.5.sp, maxLines = 1)
    }
}
