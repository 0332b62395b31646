package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalDrink
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.FarmUser
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

object HorseWizardKt {

    @Composable
    fun PlanCardForHorse(store: FarmStore, horse: FarmUser, onEdit: (() -> Unit)? = null) {
        val meals = store.state?.meals ?: emptyList()
        val feed = store.state?.feedItems ?: emptyList()
        // If either list is empty, only this message is shown and nothing else is drawn, not even
        // the hay or muck toggles.
        if (meals.isEmpty() || feed.isEmpty()) {
            Text(
                "Stallen har ikke lagt inn måltider og fôrvarer ennå.",
                color = Spec.ink.copy(alpha = 0.6f),
                fontSize = 15.sp,
                style = balanced
            )
            return
        }
        // Finnes et høy-måltid, vis høy-toggle øverst
        val hayMeal = meals.firstOrNull { it.isHay }
        // Only the first hay meal gets a toggle, even if several meals are marked as hay.
        if (hayMeal != null) {
            HayPlanToggle(store, horse, hayMeal)
            Spacer(Modifier.height(12.dp))
        }
        // Mokk-toggle — kun hvis stallen har mokk
        if (store.hasMuck) {
            MuckPlanToggle(store, horse)
            Spacer(Modifier.height(12.dp))
        }
        // Måltider med ingredienser
        meals.filter { !it.isHay && !it.isMuck }.forEach { meal ->
            PaperCard(padding = 13.dp) {
                // Hay and muck meals never reach these cards; the toggles above cover them.
                Text(
                    meal.name,
                    color = Spec.ink,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = display
                )
                Spacer(Modifier.height(8.dp))
                // Every feed item gets a row in every meal. An item with no plan entry for this
                // horse and meal shows 0.0.
                feed.forEach { item ->
                    val amount = store.state?.planItems
                        ?.firstOrNull { it.user_id == horse.id && it.meal == meal.key && it.item_id == item.id }
                        ?.amount ?: 0.0
                    // The save sends the whole item-to-amount map for this horse and meal, so the
                    // other items' amounts are resent unchanged and only this item takes the new
                    // value. The meal's existing note is carried over, or is empty when it has
                    // none.
                    PlanRow(item, amount) { v ->
                        val curByItem = store.state?.planItems
                            ?.filter { it.user_id == horse.id && it.meal == meal.key }
                            ?.associate { it.item_id to it.amount }?.toMutableMap() ?: mutableMapOf()
                        curByItem[item.id] = v
                        val note = store.state?.plans?.firstOrNull { it.user_id == horse.id && it.meal == meal.key }?.note ?: ""
                        store.saveFeedPlan(horse.id, meal.key, curByItem, note)
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
        }
        // Bøtta — hva som skal i: vises bare når redigering er mulig og det finnes toggle-fôr
        val hasToggles = feed.any { it.isToggle }
        // The bucket section needs both an edit callback and at least one toggle feed item.
        if (onEdit != null && hasToggles) {
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Spec.navy.copy(alpha = 0.07f))
                    .border(1.dp, Spec.navy.copy(alpha = 0.18f), RoundedCornerShape(12.dp))
                    .padding(12.dp)
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.LocalDrink, null, Modifier.size(18.dp), tint = Spec.navy)
                    Text(
                        "Bøtta",
                        color = Spec.ink,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = display
                    )
                    Text("— hva som skal i", color = Spec.ink.copy(alpha = 0.55f), fontSize = 14.sp)
                    // The weighted spacer pushes the edit button to the right edge.
                    Spacer(Modifier.weight(1f))
                    BucketEditButton(onEdit)
                }
                Spacer(Modifier.height(2.dp))

                HorseBucketLinesEditable(store, horse, onEdit)
            }
        }
    }
}
