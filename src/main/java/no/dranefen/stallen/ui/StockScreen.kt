package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.StockBarnBale
import no.dranefen.stallen.StockKindRow
import no.dranefen.stallen.StockReport
import no.dranefen.stallen.stockKindArchiveNow
import no.dranefen.stallen.stockKindSlotsNow
import java.util.Locale
import kotlin.math.roundToInt

// ── The feed store (admin page STOCK) ─────────────────────────────────────────

/** Which sheet of the stock page is open, and for which kind or bale. */
private sealed interface StockSheet {
    data class Purchase(val kind: StockKindRow) : StockSheet
    data class TakeOut(val kind: StockKindRow) : StockSheet
    data class Load(val kind: StockKindRow) : StockSheet
    data class Calibrate(val bale: StockBarnBale) : StockSheet
    data class Edit(val kind: StockKindRow?) : StockSheet
    data object Scan : StockSheet
}

/**
 * The feed store: each kind with what is in stock, the barn's bales, the latest events, and the
 * actions (buy, take out, load into the barn, weigh a bale, edit kinds, scan a package).
 */
@Composable
fun StockScreen(store: FarmStore, onBack: () -> Unit) {
    val report = remember { mutableStateOf<StockReport?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    val sheet = remember { mutableStateOf<StockSheet?>(null) }
    val pending = remember { mutableStateMapOf<Int, Int>() }
    val saving = remember { mutableStateOf<String?>(null) }
    val slotsProblem = remember { mutableStateOf<Pair<Int, String>?>(null) }
    val setupBusy = remember { mutableStateOf(false) }
    val setupFailed = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(reload.intValue, store.state) { report.value = store.stockReport() ?: report.value ?: StockReport() }
    val close: () -> Unit = { sheet.value = null; reload.intValue++ }
    AdminShell("Fôrlager", onBack, store, subtitle = "Det som står på lager, og hvor lenge det rekker.") {
        val r = report.value
        if (r == null) {
            PaperCard { loadingCard() }
            return@AdminShell
        }
        if (r.kinds.isEmpty()) {
            PaperCard {
                Text(
                    "Lageret er tomt. Sett opp de vanlige slagene (høy fra fôrslagene deres), så kan dere justere etterpå.",
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 14.5.sp,
                    style = balanced,
                )
                Spacer(Modifier.height(10.dp))
                if (setupFailed.value) CalFailure("Fikk ikke satt opp lageret. Prøv igjen.")
                StallenButton("Sett opp lageret", enabled = !setupBusy.value) {
                    setStockSetupBusy(setupBusy, true)
                    scope.launch { stockSetupSubmit(store, { reload.intValue++ }, setupBusy, setupFailed) }
                }
            }
        }
        r.stats?.let { st ->
            PaperCard {
                Eyebrow("Forbruk")
                Text("${kg(st.avg_daily_kg)} kg per dag", color = Spec.ink, fontSize = 18.sp)
                st.runs_out?.let { Text("Rekker til ${CalDate.full(it)}", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp) }
            }
        }
        r.kinds.forEach { k -> StockKindCard(k, pending, saving, slotsProblem, sheet, scope, store) }
        r.barn?.bales?.takeIf { it.isNotEmpty() }?.let { bales ->
            Eyebrow(store.state?.farm?.barnName ?: "Låven")
            PaperCard {
                bales.forEach { b ->
                    AdminListRow(
                        b.name,
                        "${kg(b.level_kg)} av ${kg(b.capacity_kg)} kg" + (b.days_left?.let { " · $it dager" } ?: ""),
                    ) { sheet.value = StockSheet.Calibrate(b) }
                }
            }
        }
        StallenButton("Skann en pakke", color = Spec.navy) { sheet.value = StockSheet.Scan }
        StallenButton("Nytt slag") { sheet.value = StockSheet.Edit(null) }
        if (r.events.isNotEmpty()) {
            Eyebrow("Siste hendelser")
            PaperCard {
                r.events.take(12).forEach { e ->
                    val name = r.kinds.firstOrNull { it.id == e.kind_id }?.name ?: ""
                    AdminListRow("${eventLabel(e.event)}: $name", "${qty(e.qty)} · ${CalDate.full(e.day)} · ${e.by_name}", null)
                }
            }
        }
    }
    when (val s = sheet.value) {
        is StockSheet.Purchase -> StockQtySheet(close, "Kjøpt inn: ${s.kind.name}", "Antall (${unitWord(s.kind)})") { qty, busy, problem, clientId ->
            stockEventSubmit(store, s.kind, clientId, close, qty, busy, problem)
        }
        is StockSheet.Load -> StockQtySheet(close, "Lastet inn i låven: ${s.kind.name}", "Antall (${unitWord(s.kind)})") { qty, busy, problem, clientId ->
            barnLoadSubmit(store, s.kind, clientId, close, qty, busy, problem)
        }
        is StockSheet.TakeOut -> TakeOutSheet(store, s.kind, close)
        is StockSheet.Calibrate -> StockQtySheet(close, "Vei: ${s.bale.name}", "Kilo igjen nå") { qty, busy, problem, clientId ->
            calibrateSubmit(store, s.bale, stockEventQty(qty), clientId, close, busy, problem)
        }
        is StockSheet.Edit -> StockKindEditor(store, s.kind, report.value?.kinds ?: emptyList(), close)
        StockSheet.Scan -> BarcodeSheet(store, report.value?.kinds ?: emptyList(), close)
        null -> Unit
    }
}

@Composable
private fun StockKindCard(
    k: StockKindRow,
    pending: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, Int>,
    saving: MutableState<String?>,
    slotsProblem: MutableState<Pair<Int, String>?>,
    sheet: MutableState<StockSheet?>,
    scope: kotlinx.coroutines.CoroutineScope,
    store: FarmStore,
) {
    PaperCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(k.name, color = Spec.ink, fontSize = 17.sp, modifier = Modifier.testTag("kind:${k.name}"))
                val stock = k.stock_units?.let { "${qty(it)} ${unitWord(k)} på lager" } ?: "Ingen telling ennå"
                val days = k.days_left?.let { " · rekker $it dager" } ?: ""
                Text(stock + days, color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp, modifier = Modifier.testTag("stock:${k.name}"))
            }
        }
        if (k.kind == "hay") {
            val slots = pending[k.id] ?: k.slots
            val step: (Int) -> Unit = { n -> stepSlot(k, n, pending, saving, slotsProblem, scope, store) }
            CalStep(
                "$slots",
                "Plasser på gulvet",
                onDown = StockCountProvider(slots, 1, step) as () -> Unit,
                onUp = StockCountProvider(slots, 0, step) as () -> Unit,
            )
            slotsProblem.value?.takeIf { it.first == k.id }?.let { CalFailure(it.second) }
        }
        Spacer(Modifier.height(8.dp))
        @OptIn(ExperimentalLayoutApi::class)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val open: (StockSheet) -> Unit = { sheet.value = it }
            CalChip("Kjøpt inn", false, onClick = StockRowLambda({ row: StockKindRow -> open(StockSheet.Purchase(row)) }, k, 0) as () -> Unit)
            CalChip("Ta ut", false, onClick = StockRowLambda({ row: StockKindRow -> open(StockSheet.TakeOut(row)) }, k, 1) as () -> Unit)
            if (k.kind == "hay") CalChip("Last inn", false, onClick = StockRowLambda({ row: StockKindRow -> open(StockSheet.Load(row)) }, k, 2) as () -> Unit)
            CalChip("Endre", false, onClick = StockRowLambda({ row: StockKindRow -> open(StockSheet.Edit(row)) }, k, 3) as () -> Unit)
        }
    }
}

/** Changes the floor slots of a hay kind; a save in flight keeps the pending count. */
private fun stepSlot(
    k: StockKindRow,
    n: Int,
    pending: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, Int>,
    saving: MutableState<String?>,
    slotsProblem: MutableState<Pair<Int, String>?>,
    scope: kotlinx.coroutines.CoroutineScope,
    store: FarmStore,
) {
    if (n < 0 || setupCardSaving(saving) != null) return
    pending[k.id] = n
    setSetupCardSaving(saving, k.name)
    scope.launch {
        setupCardSlots({ row, slots -> stockKindSlotsNow(store, row, slots) }, k, n, pending, saving, slotsProblem)
        setupCardClearPending(pending, saving)
    }
}

/** A sheet that asks for one amount and sends it once (the client id stays the same on a retry). */
@Composable
private fun StockQtySheet(
    onClose: () -> Unit,
    title: String,
    label: String,
    submit: suspend (MutableState<Double>, MutableState<Boolean>, MutableState<String?>, String) -> Unit,
) {
    val text = remember { mutableStateOf("") }
    val qty = remember { mutableStateOf(0.0) }
    val busy = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val clientId = remember { java.util.UUID.randomUUID().toString() }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = title) {
        AdminField(label, text.value, { t ->
            text.value = t
            qty.value = t.replace(',', '.').toDoubleOrNull() ?: 0.0
        }, keyboard = KeyboardType.Decimal)
        problem.value?.let { CalFailure(it) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Lagre", enabled = !busy.value && qty.value > 0) {
            setStockEventBusy(busy, true)
            scope.launch { submit(qty, busy, problem, clientId) }
        }
    }
}

@Composable
private fun TakeOutSheet(store: FarmStore, kind: StockKindRow, onClose: () -> Unit) {
    val qty = remember { mutableStateOf(1) }
    val busy = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val clientId = remember { store.newClientId() }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = "Ta ut: ${kind.name}") {
        CalStep("${takeOutQty(qty)}", unitWord(kind), onDown = { if (qty.value > 1) qty.value-- }, onUp = { qty.value++ })
        problem.value?.let { CalFailure(it) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Ta ut", enabled = !busy.value) {
            setTakeOutBusy(busy, true)
            scope.launch { stockTakeOutSubmit(store, kind, clientId, onClose, qty, busy, problem) }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StockKindEditor(store: FarmStore, kind: StockKindRow?, siblings: List<StockKindRow>, onClose: () -> Unit) {
    val name = remember { mutableStateOf(kind?.name ?: "") }
    val type = remember { mutableStateOf(kind?.kind ?: "hay") }
    val shape = remember { mutableStateOf(kind?.shape ?: "round") }
    val unitKg = remember { mutableStateOf(kind?.unit_kg ?: 250.0) }
    val unitText = remember { mutableStateOf(kg(kind?.unit_kg ?: 250.0)) }
    val slots = remember { mutableStateOf(kind?.slots ?: 0) }
    val feedItemId = remember { mutableStateOf(kind?.feed_item_id) }
    val price = remember { mutableStateOf(kind?.price_per_unit?.let { kg(it) } ?: "") }
    val busy = remember { mutableStateOf(false) }
    val problem = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    StallenSheet(onClose = onClose, title = kind?.name ?: "Nytt slag") {
        AdminField("Navn", name.value, { name.value = it })
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf("hay" to "Høy", "feed" to "Kraftfôr", "bedding" to "Strø").forEach { (k, l) -> CalChip(l, type.value == k) { type.value = k } }
        }
        if (type.value == "hay") {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("round" to "Rundball", "square" to "Småball").forEach { (k, l) -> CalChip(l, shape.value == k) { shape.value = k } }
            }
        }
        AdminField("Kilo per enhet", unitText.value, { t ->
            unitText.value = t
            unitKg.value = t.replace(',', '.').toDoubleOrNull() ?: 0.0
        }, keyboard = KeyboardType.Decimal)
        AdminField("Pris per enhet (kr)", price.value, { price.value = it }, keyboard = KeyboardType.Decimal)
        val items = store.state?.feedItems ?: emptyList()
        if (items.isNotEmpty()) {
            Spacer(Modifier.height(6.dp))
            Text("Fôrslaget i planene", color = Spec.ink.copy(alpha = 0.6f), fontSize = 13.5.sp)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items.forEach { f -> CalChip(f.name, feedItemId.value == f.id) { feedItemId.value = if (feedItemId.value == f.id) null else f.id } }
            }
        }
        problem.value?.let { CalFailure(it) }
        Spacer(Modifier.height(8.dp))
        StallenButton("Lagre", enabled = !busy.value && name.value.isNotBlank() && unitKg.value > 0) {
            setStockKindBusy(busy, true)
            scope.launch {
                saveStockKind(
                    store, kind, kind?.kg_per_feed_unit ?: 1.0, kind?.mix_pct?.let { it * 10.0 },
                    price.value.replace(',', '.').toDoubleOrNull(), siblings, onClose,
                    name, type, shape, unitKg, slots, feedItemId, busy, problem,
                )
            }
        }
        if (kind != null) {
            StallenButton("Arkiver", color = Spec.leather, enabled = !busy.value) {
                scope.launch { problem.value = stockKindArchiveNow(store, kind.id); if (problem.value == null) onClose() }
            }
        }
    }
}

private fun unitWord(k: StockKindRow): String = when {
    k.kind == "hay" && k.shape == "round" -> "rundballer"
    k.kind == "hay" -> "småballer"
    else -> "sekker"
}

private fun eventLabel(event: String): String = when (event) {
    "purchase" -> "Kjøpt"
    "load" -> "Lastet inn"
    "calibrate" -> "Veid"
    else -> "Justert"
}

private fun kg(v: Double): String = if (v == v.roundToInt().toDouble()) "${v.roundToInt()}" else String.format(Locale.US, "%.1f", v).replace('.', ',')

private fun qty(v: Double): String = kg(v)

// Row and stepper actions, called through StockRowLambda and StockCountProvider by kind; each
// returns what its callback returns, for the Java caller.

/** A tap on a kind's first action (buy). */
fun onStockRowTap(callback: (StockKindRow) -> Any?, row: StockKindRow): Any? = callback(row)

/** A kind's second action (take out). */
fun onStockRowAction(callback: (StockKindRow) -> Any?, row: StockKindRow): Any? = callback(row)

/** A hay kind's load into the barn. */
fun setupCardRow2(callback: (StockKindRow) -> Any?, row: StockKindRow): Any? = callback(row)

/** Opens a kind's editor. */
fun setupCardRow(callback: (StockKindRow) -> Any?, row: StockKindRow): Any? = callback(row)

/** One more floor slot than [count]. */
fun stepSlotUp(fn: (Int) -> Any?, count: Int): Any? = fn(count + 1)

/** One floor slot less than [count]. */
fun stepSlotDown(fn: (Int) -> Any?, count: Int): Any? = fn(count - 1)

// State helpers of the stock sheets (the submit functions read and set the sheets' state through
// them).

fun barnLoadQty(qty: MutableState<Double>): Double = qty.value
fun setBarnLoadBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setBarnLoadProblem(problem: MutableState<String?>, v: String?) { problem.value = v }
fun setCalibrateBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setCalibrateProblem(problem: MutableState<String?>, v: String?) { problem.value = v }
fun stockEventQty(qty: MutableState<Double>): Double = qty.value
fun setStockEventBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setStockEventProblem(problem: MutableState<String?>, v: String?) { problem.value = v }
fun takeOutQty(qty: MutableState<Int>): Int = qty.value
fun setTakeOutBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setTakeOutProblem(problem: MutableState<String?>, v: String?) { problem.value = v }
fun stockKindEditorName(name: MutableState<String>): String = name.value
fun stockKindEditorType(type: MutableState<String>): String = type.value
fun stockKindEditorShape(shape: MutableState<String>): String = shape.value
fun stockKindEditorUnitKg(unitKg: MutableState<Double>): Double = unitKg.value
fun stockKindEditorSlots(slots: MutableState<Int>): Int = slots.value
fun stockKindEditorFeedItemId(feedItemId: MutableState<Int?>): Int? = feedItemId.value
fun setStockKindBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setStockKindProblem(problem: MutableState<String?>, v: String?) { problem.value = v }
fun setStockSetupBusy(busy: MutableState<Boolean>, v: Boolean) { busy.value = v }
fun setStockSetupFailed(failed: MutableState<Boolean>, v: Boolean) { failed.value = v }
fun setupCardSaving(saving: MutableState<String?>): String? = saving.value
fun setSetupCardSaving(saving: MutableState<String?>, v: String?) { saving.value = v }
fun setSetupCardSlotsProblem(slotsProblem: MutableState<Pair<Int, String>?>, v: Pair<Int, String>?) { slotsProblem.value = v }
