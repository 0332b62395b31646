package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.display

@Composable
private fun InnUtStatusContent(release: Boolean, card: List<HorseStatus>, retired: Boolean, showDone: Boolean, out: List<HorseStatus>, inn: List<HorseStatus>, vm: FarmStore) {
    Eyebrow(text = if (release) "Kveldsrunden" else "Inn & ut")
    Spacer(Modifier.height(10.dp))
    Text(
        text = when {
            // The order of these branches matters: an empty list wins over every other state, so
            // "release" or "showDone" never describe a farm with no horses.
            card.isEmpty() -> if (retired) "Alle hestene er borte i dag" else "Ingen hester registrert ennå"
            release -> "Alle hester er inne 🌙"
            showDone -> "Alle hester står inne"
            out.isEmpty() -> "Alle hester er ute"
            else -> "${inn.size} ${if (inn.size == 1) "hest" else "hester"} er fortsatt ute"
        },
        fontFamily = display, fontWeight = FontWeight.SemiBold, fontSize = 27.sp,
        lineHeight = 32.sp,
        color = when {
            showDone -> Spec.forest
            else -> Spec.ink
        },
        style = balanced,
    )
    // Siste stempel vises bare når det finnes.
    lastStampLine(vm)?.let { line ->
        Spacer(Modifier.height(4.dp))
        Text(line, fontSize = 14.sp, lineHeight = 19.sp, color = Spec.ink.copy(alpha = 0.55f), style = balanced)
    }
}

@Composable
private fun MorningReleaseContent(vm: FarmStore, bulkRelease: MutableState<Boolean>) {
    Eyebrow(text = "Morgen")
    // The automatic time shows only when release_enabled is exactly 1; a null state or farm hides
    // it without error.
    vm.state?.farm?.takeIf { it.release_enabled == 1 }?.let { farm ->
        Spacer(Modifier.height(10.dp))
        Text(
            "Slippes ut automatisk kl. ${farm.release_time.replace(':', '.')}",
            fontSize = 13.5.sp, color = Spec.ink.copy(alpha = 0.55f),
        )
    }
    Spacer(Modifier.height(10.dp))
    // The button only sets the flag; whatever acts on bulkRelease does the actual release.
    StallenButton(text = "Slipp alle ut nå", onClick = { bulkRelease.value = true })
}

private fun pickInn(horse: FarmUser, selection: MutableState<Pair<Int?, FarmUser?>?>, picked: FarmUser) {
    // A non-null second value records a pick for this horse.
    selection.value = Pair(horse.id, picked)
}

private fun askRemoveInn(horse: FarmUser, selection: MutableState<Pair<Int?, FarmUser?>?>) {
    // A null second value, keyed by horse id, stands for a removal request, as distinct from a
    // pick.
    selection.value = Pair(horse.id, null)
}

/** En trykkbar etikett-pille; valgt tilstand får fylt bakgrunn. */
@Composable
fun MealChip(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    dense: Boolean = false,
    emphasized: Boolean = false,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .heightIn(min = 44.dp)
            .clickable {
            // The haptic tick fires before onClick, so feedback comes even if the handler is slow
            // or throws.
            Haptic.tick()
            onClick()
        },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = (if (emphasized) Modifier.fillMaxWidth() else Modifier)
                .height(if (emphasized) 38.dp else 36.dp)
                .clip(RoundedCornerShape(if (emphasized) 7.dp else 6.dp))
                .background(if (selected) Spec.leatherFill else Color.Transparent)
                .padding(horizontal = when { emphasized -> 3.dp; dense -> 8.dp; else -> 12.dp }),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label.uppercase(NB),
                fontSize = 13.sp, softWrap = false, maxLines = 1,
                fontWeight = FontWeight.SemiBold,
                // Valgt: Spec.cream på fylt flate; ikke-valgt: Spec.leatherInk.
                color = if (selected) Spec.cream else Spec.leatherInk,
                letterSpacing = when {
                    emphasized -> if (dense) 0.8.sp else 1.4.sp
                    else -> if (dense) 0.9.sp else 1.4.sp
                },
            )
        }
    }
}

/** Liten seksjonsdeler: linje, etikett, linje. */
@Composable
fun SectionRule(label: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(space = 10.dp),
    ) {
        // Both rules have weight 1f, so they split the leftover width equally and keep the label
        // centred.
        Box(Modifier.weight(1f).height(1.dp).background(Spec.ink.copy(alpha = 0.14f)))
        Text(label, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, color = Spec.tan, letterSpacing = 1.8.sp)
        Box(Modifier.weight(1f).height(1.dp).background(Spec.ink.copy(alpha = 0.14f)))
    }
}
