/*
 * Creates or updates a stock kind from the editor fields in one stockKindWriteNow call. A null
 * kind gives a null id and so writes a new row.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.StockKindRow

suspend fun saveStockKind(
    store: FarmStore,
    kind: StockKindRow?,
    conv: Double,
    mix: Double?,
    pr: Double?,
    siblings: List<StockKindRow>,
    onClose: () -> Unit,
    name: MutableState<String>,
    type: MutableState<String>,
    shape: MutableState<String>,
    unitKg: MutableState<Double>,
    slots: MutableState<Int>,
    feedItemId: MutableState<Int?>,
    busy: MutableState<Boolean>,
    problem: MutableState<String?>,
) {
    // With three siblings a new kind gets sort 3, while an edited kind keeps its own sort.
    val s = store.stockKindWriteNow(
        id = kind?.id,
        name = stockKindEditorName(name).trim(),
        type = stockKindEditorType(type),
        shape = stockKindEditorShape(shape),
        bale_weight_kg = stockKindEditorUnitKg(unitKg),
        floor_stack_max_layers = stockKindEditorSlots(slots),
        feed_item_id = stockKindEditorFeedItemId(feedItemId),
        converts_to_feed_kg = conv,
        mix_g_per_kg = mix,
        price_per_unit = pr,
        // a new kind is appended after its siblings
        sort = kind?.sort ?: siblings.size,
    )
    setStockKindBusy(busy, false)
    // As with the event submits, a null result closes the editor and any string becomes the
    // problem.
    if (s == null) onClose() else setStockKindProblem(problem, s)
}
