// Stands in for: the backend's admin registers and feed store — the stock report computed from the
// stock kinds, their events and the feeding plans (GET /v1/stock), barcode lookup and the default
// stock setup, the animal-keeping journal for Mattilsynet (movements, open stays, the facility
// number), internal-control checks, and the biosecurity contact log computed from what people did
// in the app since biosecurity was turned on.
package stub

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Days a horse may stay before its stay must be registered with Mattilsynet. */
private const val STAY_LIMIT_DAYS = 30

fun adminRoutes(): List<Route> = listOf(
    Route("GET", "/v1/stock", Access.MEMBER) { c -> stockReport(c.farm, c.store.today()) },
    Route("GET", "/v1/stock/barcode", Access.MEMBER) { c ->
        val code = c.query["code"]?.trim().orEmpty().ifEmpty { fail(400, "missing_code") }
        val hit = c.farm.table("barcodes").find { it.str("code") == code }
        val kind = hit?.let { h -> c.farm.table("stockKinds").find { it.int("id") == h.int("kind_id") } }
        mapOf(
            "match" to if (hit == null || kind == null) null else mapOf(
                "code" to code, "kind_id" to kind.int("id"), "qty" to (hit.dbl("qty") ?: 1.0), "label" to (hit.str("label") ?: ""),
                "name" to kind.str("name"), "kind" to kind.str("kind"), "unit_kg" to (kind.dbl("unit_kg") ?: 0.0),
                "shape" to (kind.str("shape") ?: "square"),
            ),
        )
    },
    mutation("/v1/stock/setup") { c ->
        // One kind per feed item counted in kilos or litres (hay as round bales), added only when
        // the store has no kinds yet.
        c.needAdmin()
        val kinds = c.farm.table("stockKinds")
        if (kinds.isNotEmpty()) fail(409, "already_set_up")
        c.farm.table("feedItems").filter { it.str("kind") != "toggle" && it.int("archived") != 1 }.forEachIndexed { i, item ->
            val hay = item.str("name").orEmpty().lowercase().contains("høy")
            kinds += row(
                "id" to c.store.newId(), "name" to if (hay) "Rundball ${item.str("name")!!.lowercase()}" else item.str("name"),
                "kind" to if (hay) "hay" else "feed", "shape" to if (hay) "round" else "square",
                "unit_kg" to if (hay) 250.0 else 20.0, "slots" to if (hay) 10 else 0, "feed_item_id" to item.int("id"),
                "kg_per_feed_unit" to 1.0, "sort" to i + 1, "mix_pct" to null, "price_per_unit" to null,
            )
        }
        if (kinds.isEmpty()) fail(409, "no_feed_items")
        null
    },
    Route("GET", "/v1/journal", Access.MEMBER) { c ->
        c.needAdmin()
        journal(c.farm, c.store.today())
    },
    mutation("/v1/journal/anleggsnr") { c ->
        c.needAdmin()
        val nr = c.body.needStr("anleggsnr")
        if (!nr.all { it.isDigit() }) fail(400, "bad_anleggsnr")
        c.farm.info["_anleggsnr"] = json(nr)
        null
    },
    mutation("/v1/horse/move") { c ->
        c.needAdmin()
        val horse = c.farm.user(c.body.needInt("user_id"))?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
        val direction = c.body.needStr("direction")
        if (direction != "inn" && direction != "ut") fail(400, "bad_direction")
        val day = c.body.needStr("day")
        runCatching { LocalDate.parse(day) }.getOrElse { fail(400, "bad_day") }
        if (day > c.store.today()) fail(400, "future_day")
        val moves = c.farm.hidden("_movements")
        moves += row(
            "id" to "mv${c.store.newId()}", "user_id" to horse.int("id"), "horse_name" to horse.str("horse_name"),
            "direction" to direction, "day" to day, "reason" to (c.body.str("reason") ?: ""), "place" to (c.body.str("place") ?: ""),
            "note" to (c.body.str("note") ?: ""), "registered" to if (direction == "inn" && c.body.bool("registered") == true) 1 else 0,
            "at" to c.now,
        )
        c.farm.keep("_movements", moves)
        null
    },
    mutation("/v1/horse/move/registered") { c ->
        c.needAdmin()
        val moves = c.farm.hidden("_movements")
        val move = moves.find { it.str("id") == c.body.needStr("id") } ?: fail(404, "not_found")
        move["registered"] = json(if (c.body.bool("registered") == true) 1 else 0)
        c.farm.keep("_movements", moves)
        null
    },
    Route("GET", "/v1/checks", Access.MEMBER) { c ->
        c.needAdmin()
        mapOf("rows" to JsonArray(c.farm.hidden("_checks").sortedByDescending { it.str("day") }.map { it.out() }))
    },
    mutation("/v1/checks") { c ->
        c.needAdmin()
        val day = c.body.needStr("day")
        runCatching { LocalDate.parse(day) }.getOrElse { fail(400, "bad_day") }
        val checks = c.farm.hidden("_checks")
        checks += row(
            "id" to "ck${c.store.newId()}", "kind" to c.body.needStr("kind"), "day" to day, "note" to (c.body.str("note") ?: ""),
            "by_name" to c.me.str("name"),
        )
        c.farm.keep("_checks", checks)
        null
    },
    Route("GET", "/v1/biosec/log", Access.MEMBER) { c ->
        c.needAdmin()
        val since = c.farm.info.dbl("biosecurity_since")
        val active = c.farm.info.int("biosecurity") == 1
        if (!active || since == null) return@Route mapOf("rows" to emptyList<Any>(), "from" to null, "active" to active)
        val from = dayOf(since.toLong())
        mapOf("rows" to activity(c.farm).filter { it.first >= from }.map { mapOf("day" to it.first, "name" to it.second) }, "from" to from, "active" to true)
    },
)

/** A list kept in the farm's hidden fields (not sent with /v1/state). */
private fun Farm.hidden(key: String): MutableList<Row> =
    (info[key] as? JsonArray)?.map { it.jsonObject.toRow() }?.toMutableList() ?: mutableListOf()

private fun Farm.keep(key: String, rows: List<Row>) {
    info[key] = JsonArray(rows.map { JsonObject(it) })
}

/** Who did something in the app, per day (newest first): feeding, in/out, chat, notes, stock, shavings. */
private fun activity(f: Farm): List<Pair<String, String>> {
    val seen = sortedSetOf<Pair<String, String>>(compareByDescending<Pair<String, String>> { it.first }.thenBy { it.second })
    f.table("feedLogs").forEach { r -> r.str("fed_by")?.let { seen += (r.str("day") ?: return@forEach) to it } }
    f.table("inoutStamps").forEach { r -> r.str("by_name")?.let { seen += dayOf(r.dbl("at")?.toLong() ?: return@forEach) to it } }
    f.table("messages").forEach { r -> r.str("author")?.let { seen += dayOf(r.dbl("at")?.toLong() ?: return@forEach) to it } }
    f.table("notes").forEach { r -> r.str("author")?.let { seen += dayOf(r.dbl("at")?.toLong() ?: return@forEach) to it } }
    f.table("stockEvents").forEach { r -> r.str("by_name")?.let { seen += (r.str("day") ?: return@forEach) to it } }
    f.table("flis").forEach { r -> r.str("by_name")?.let { seen += (r.str("day") ?: return@forEach) to it } }
    return seen.filter { it.second.isNotBlank() }
}

/** The journal: movements newest first, stays still open (in without a later out), the facility number. */
private fun journal(f: Farm, today: String): Map<String, Any?> {
    val moves = f.hidden("_movements").sortedWith(compareByDescending<Row> { it.str("day") }.thenByDescending { it.dbl("at") ?: 0.0 })
    val open = moves.filter { it.str("direction") == "inn" }.filter { inn ->
        moves.none { it.int("user_id") == inn.int("user_id") && it.str("direction") == "ut" && (it.str("day") ?: "") >= (inn.str("day") ?: "") && it !== inn }
    }.distinctBy { it.int("user_id") }.map { inn ->
        val day = LocalDate.parse(inn.str("day"))
        val by = day.plusDays(STAY_LIMIT_DAYS.toLong()).toString()
        val registered = inn.int("registered") ?: 0
        mapOf(
            "id" to inn.str("id"), "user_id" to inn.int("user_id"), "horse_name" to inn.str("horse_name"), "day" to inn.str("day"),
            "reason" to inn.str("reason"), "registered" to registered,
            "days" to ChronoUnit.DAYS.between(day, LocalDate.parse(today)).toInt(), "limit" to STAY_LIMIT_DAYS,
            "register_by" to by, "overdue" to (registered == 0 && today > by),
        )
    }
    val horses = f.users.count { !it.str("horse_name").isNullOrBlank() }
    val nr = f.info.str("_anleggsnr") ?: ""
    return mapOf(
        "rows" to JsonArray(moves.map { m -> JsonObject(m.filterKeys { it != "at" }) }),
        "open" to open,
        "horseCount" to horses,
        "mustRegisterFarm" to (horses > 0 && nr.isEmpty()),
        "anleggsnr" to nr,
    )
}

/**
 * The feed store. Units bought, adjusted and loaded into the barn give each kind's stock; a barn
 * bale's level is its last weighing (or nothing) plus the loads after it, less what the horses'
 * feeding plans use per day since then.
 */
private fun stockReport(f: Farm, today: String): Map<String, Any?> {
    val events = f.table("stockEvents")
    val todayDate = LocalDate.parse(today)
    // Daily use of each feed item from the plans (one amount per horse and round).
    val dailyByItem = f.table("planItems").groupBy { it.int("item_id") }.mapValues { (_, rows) -> rows.sumOf { it.dbl("amount") ?: 0.0 } }
    val kinds = f.table("stockKinds").sortedBy { it.int("sort") ?: 0 }.map { k ->
        val id = k.int("id")
        val unitKg = k.dbl("unit_kg") ?: 0.0
        val mine = events.filter { it.int("kind_id") == id }
        fun sum(e: String) = mine.filter { it.str("event") == e }.sumOf { it.dbl("qty") ?: 0.0 }
        val purchased = sum("purchase")
        val loaded = sum("load")
        val units = purchased + sum("adjust") - loaded
        val share = (k.dbl("mix_pct") ?: 100.0) / 100.0
        val daily = (dailyByItem[k.int("feed_item_id")] ?: 0.0) * (k.dbl("kg_per_feed_unit") ?: 1.0) * share
        // Weighing: the last calibrate sets the level; loads after it add to it; use since takes away.
        val lastCal = mine.filter { it.str("event") == "calibrate" }.maxByOrNull { it.dbl("at") ?: 0.0 }
        val calAt = lastCal?.dbl("at") ?: Double.MIN_VALUE
        val baseKg = lastCal?.dbl("qty") ?: 0.0
        val loadsAfter = mine.filter { it.str("event") == "load" && (it.dbl("at") ?: 0.0) > calAt }
        val firstDay = (listOfNotNull(lastCal) + loadsAfter).minOfOrNull { it.str("day") ?: today } ?: today
        val usedKg = daily * ChronoUnit.DAYS.between(LocalDate.parse(firstDay), todayDate).coerceAtLeast(0)
        val levelKg = (baseKg + loadsAfter.sumOf { (it.dbl("qty") ?: 0.0) * unitKg } - usedKg).coerceAtLeast(0.0)
        val totalKg = units * unitKg + levelKg
        StockRow(k, unitKg, purchased, loaded, units, daily, levelKg, totalKg, lastCal?.str("day"), mine.minOfOrNull { it.str("day") ?: today })
    }
    val hay = kinds.filter { it.k.str("kind") == "hay" }
    val bales = hay.map { r ->
        mapOf(
            "id" to r.k.int("id"), "name" to r.k.str("name"), "shape" to (r.k.str("shape") ?: "square"), "unit_kg" to r.unitKg,
            "slots" to (r.k.int("slots") ?: 0), "level_kg" to r.levelKg, "capacity_kg" to (r.k.int("slots") ?: 0) * r.unitKg,
            "checked_day" to r.checkedDay, "days_left" to r.levelKg.daysAt(r.daily),
        )
    }
    val dailyAll = kinds.sumOf { it.daily }
    val totalAll = kinds.sumOf { it.totalKg }
    val daysTotal = totalAll.daysAt(dailyAll)
    val horses = f.users.count { !it.str("horse_name").isNullOrBlank() }
    return mapOf(
        "kinds" to kinds.map { r ->
            JsonObject(r.k.filterKeys { !it.startsWith("_") } + mapOf(
                "purchased" to json(r.purchased), "loaded" to json(r.loaded), "stock_units" to json(r.units),
                "stock_kg" to json(r.units * r.unitKg), "days_left" to json(r.totalKg.daysAt(r.daily)),
                "avg_daily_kg" to json(r.daily), "first_day" to json(r.firstDay),
            ))
        },
        "barn" to mapOf(
            "level_kg" to hay.sumOf { it.levelKg }, "capacity_kg" to bales.sumOf { it["capacity_kg"] as Double },
            "avg_daily_kg" to hay.sumOf { it.daily }, "days_left" to hay.sumOf { it.levelKg }.daysAt(hay.sumOf { it.daily }),
            "bales" to bales,
        ),
        "stats" to mapOf(
            "basis" to "plans", "horses" to horses, "avg_daily_kg" to dailyAll, "days_total" to daysTotal,
            "runs_out" to daysTotal?.let { todayDate.plusDays(it.toLong()).toString() },
            "bales_left" to hay.sumOf { it.units },
            "unpriced" to kinds.count { it.k.dbl("price_per_unit") == null },
        ),
        "events" to JsonArray(events.sortedByDescending { it.dbl("at") ?: 0.0 }.take(50).map { e -> JsonObject(e.filterKeys { it != "at" }) }),
    )
}

private class StockRow(
    val k: Row, val unitKg: Double, val purchased: Double, val loaded: Double, val units: Double, val daily: Double,
    val levelKg: Double, val totalKg: Double, val checkedDay: String?, val firstDay: String?,
)

private fun Double.daysAt(daily: Double): Int? = if (daily <= 0.0) null else (this / daily).toInt()

private fun mutation(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)
