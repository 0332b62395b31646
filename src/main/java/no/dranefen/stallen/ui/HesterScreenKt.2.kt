package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.CareItem
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.careMaskLabel
import no.dranefen.stallen.careWeekdayLetters

@Composable
private fun carePopupContent(
    list: List<CareItem>,
    note: MutableState<String>,
    selected: MutableState<Set<CareItem>>,
    mask: MutableState<Map<Int, String>>,
    store: FarmStore,
    user: FarmUser,
    onSave: () -> Unit,
    enabled: Boolean,
    checked: MutableState<Boolean>,
    error: MutableState<String?>,
    busy: Boolean,
    deleteTarget: MutableState<CareItem?>,
    newName: MutableState<String>,
    onRemove: () -> Unit,
) {
        // Dagsvalg: I dag / Til vanlig.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(true to "I dag", false to "Til vanlig").forEach { (isToday, label) ->
                val sel = isToday == checked.value
                Box(
                    Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(10.dp))
                        .background(if (sel) Spec.navy else Spec.field)
                        .clickable { checked.value = isToday; error.value = null },
                    contentAlignment = Alignment.Center,
                ) { Text(label, color = if (sel) Spec.paper else Spec.ink, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold) }
            }
        }
        val hint = when {
            checked.value -> "Gjelder kun i dag, og vises på boksen til den som henter inn."
            else -> "Hestens faste rutine. Brukes når ingenting er satt for dagen."
        }
        Spacer(Modifier.height(10.dp))
        Text(hint, color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, style = Balanced)
        Spacer(Modifier.height(12.dp))

        // Hurtigvalg i to kolonner.
        list.chunked(2).forEach { pair ->
            Row(Modifier.padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                pair.forEach { c ->
                    val on = selected.value.any { it.id == c.id }
                    Box(
                        Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(10.dp))
                            .background(if (on) Spec.leather else Spec.field)
                            .border(if (on) 0.dp else 1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(10.dp))
                            .clickable {
                                // Items are matched by id, not by equality, so deselecting removes
                                // every entry with that id even if the stored copy differs from c.
                                // Deselecting also drops the item's day mask, so reselecting
                                // starts again at every day.
                                selected.value = if (on) selected.value.filterNot { it.id == c.id }.toSet() else selected.value + c
                                if (on) mask.value = mask.value - c.id
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text(c.name, color = if (on) Spec.paper else Spec.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1) }
                }
                // With an odd number of items the last row has one box; the spacer takes the
                // second half so that box keeps the same width as the others.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }

        // Rutine-maske: bare for fast rutine. Standard "1111111" (hver dag)
        // for alle valgte.
        if (!checked.value) {
            // Rows are sorted by kind and then by name so their order stays fixed no matter what
            // order items were selected in.
            selected.value.sortedWith(compareBy<CareItem>({ it.kind }, { it.name })).forEach { item ->
                val maskStr = mask.value[item.id] ?: "1111111"
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(item.name, Modifier.weight(1f), color = Spec.ink.copy(alpha = 0.8f), fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
                    Text(careMaskLabel(maskStr), color = if (maskStr == "1111111") Spec.ink.copy(alpha = 0.45f) else Spec.navy, fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
                }
                Spacer(Modifier.height(5.dp))
                Row(Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (day in 0..6) {
                        // Indexes 0..6 assume every mask string has at least seven characters; a
                        // shorter stored string would throw here.
                        val on = maskStr[day] == '1'
                        Box(
                            Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(7.dp))
                                .background(if (on) Spec.leather else Spec.card)
                                .border(if (on) 0.dp else 1.dp, Spec.ink.copy(alpha = 0.14f), RoundedCornerShape(7.dp))
                                .clickable {
                                    // The new mask is built from maskStr as read in this
                                    // composition, so a missing entry is stored as "1111111" with
                                    // one day flipped, e.g. tapping day 2 gives "1101111".
                                    val bits = maskStr.toCharArray()
                                    bits[day] = if (on) '0' else '1'
                                    // Only this item's entry is replaced; masks of the other items
                                    // are kept, and a mask is written only after a day is tapped.
                                    mask.value = mask.value + (item.id to bits.joinToString(""))
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(careWeekdayLetters[day], color = if (on) Spec.paper else Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }

        AdminField("", note.value, if (checked.value) "F.eks. «dekken av – varmt i kveld»" else "Fast beskjed (valgfritt)") { note.value = it }
        Spacer(Modifier.height(14.dp))
        error.value?.let { Text(it, color = Spec.alarm, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 19.sp, style = Balanced); Spacer(Modifier.height(10.dp)) }
        // The save button only shows busy as its label and disabled state; what gets saved is left
        // to onSave.
        StallenButton(if (busy) "Lagrer …" else if (checked.value) "LAGRE FOR I DAG" else "LAGRE FAST RUTINE", color = if (checked.value) Spec.navy else Spec.leather, enabled = !busy, onClick = onSave)
        // The remove action is shown only in today mode and only when enabled is true; while busy
        // it stays visible but cannot be tapped.
        if (checked.value && enabled) {
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth().heightIn(min = 44.dp).clickable(enabled = !busy) { onRemove() }, contentAlignment = Alignment.Center) {
                Text("Fjern beskjeden for i dag", color = Spec.navy, fontSize = 14.sp)
            }
        }

        // Hestens egne dekken, nederst i arket.
        Spacer(Modifier.height(18.dp)); RowLine(); Spacer(Modifier.height(14.dp))
        Eyebrow("Dekkenskapet")
        Spacer(Modifier.height(6.dp))
        Text("Hestens egne dekken og utstyr. Bare denne hesten får dem i lista over.", color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.sp, style = Balanced)
        Spacer(Modifier.height(10.dp))
        // The list is read from store on each composition, so a newly saved item shows only once
        // this content recomposes.
        store.personalCareItems(user.id).forEach { item ->
            Row(
                Modifier.fillMaxWidth().heightIn(min = 44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(item.name, color = Spec.ink, fontSize = 15.5.sp, modifier = Modifier.weight(1f))
                // Sletting bekreftes utenfor denne visningen.
                Box(Modifier.size(44.dp).clickable { deleteTarget.value = item }, contentAlignment = Alignment.Center) {
                    Icon(Icons.Outlined.Delete, null, Modifier.size(20.dp), tint = Spec.alarm.copy(alpha = 0.8f))
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { AdminField("", newName.value, "F.eks. «Regndekken 100 g»") { newName.value = it } }
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier.size(44.dp).clip(CircleShape)
                    .background(Spec.leather)
                    .clickable {
                        val name = newName.value.trim()
                        // The name is trimmed before it is checked and saved. A blank name or one
                        // with a name error is ignored without a message, and the field keeps its
                        // text.
                        if (name.isNotBlank() && store.personalCareNameError(user.id, name, CareItem.KIND_RUG) == null) {
                            // New personal items are always saved as rugs, for this user, with the
                            // user's default horse kind.
                            store.savePersonalCareItem(user.id, CareItem.KIND_RUG, user.defaultHorseKind(), name)
                            // The field is cleared only after a successful save path, so a
                            // rejected name can be edited.
                            newName.value = ""
                        }
                    },
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.Filled.Add, null, Modifier.size(20.dp), tint = Spec.cream) }
        }
        Spacer(Modifier.height(10.dp))
}
