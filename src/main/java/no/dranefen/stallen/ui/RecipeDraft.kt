/*
 * Holds an editable recipe as snapshot-backed amounts by key plus custom rows, so Compose sees
 * each edit. copy and replaceWith build new CustomDraft rows instead of sharing the other draft's
 * row objects. The payload methods drop anything with a zero amount before sending.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class RecipeDraft {
    val amounts = SnapshotStateMap<String, Double>()
    val custom = SnapshotStateList<CustomDraft>()

    fun copy() = RecipeDraft().also { d ->
        d.amounts.putAll(amounts)
        custom.forEach { d.custom.add(CustomDraft(it.name, it.unit, it.amount)) }
    }

    /**
     * A custom row with a positive amount but a blank name still counts as empty.
     */
    val isEmpty: Boolean
        get() = amounts.values.none { it > 0.0 } &&
                custom.none { it.name.isNotBlank() && it.amount > 0.0 }

    /** Entries with a positive amount, as key-amount pairs. */
    fun items(): List<Pair<String, Double>> {
        val byKey = amounts.filterValues { it > 0.0 }
        return byKey.entries.map { it.key to it.value }
    }

    fun payload(): Pair<List<Pair<String, Double>>, List<Triple<String, String, Double>>> =
        Pair(items(), customPayload())

    /**
     * Rows with a blank name or an amount of 0 or less are left out; name and unit are trimmed.
     */
    fun customPayload(): List<Triple<String, String, Double>> =
        custom.filter { it.name.isNotBlank() && it.amount > 0.0 }
            .map { Triple(it.name.trim(), it.unit.trim(), it.amount) }

    fun replaceWith(o: RecipeDraft) {
        amounts.clear(); amounts.putAll(o.amounts)
        custom.clear(); custom.addAll(o.custom.map { CustomDraft(it.name, it.unit, it.amount) })
    }
}
