// Stands in for: the backend's Stallen tab: feeding marks, undo and the feeding history
// (/v1/feed/*), horses in and out (/v1/horse/in, /v1/horse/out), the admin's hay round and who
// gave hay today (the state's hayGiven, from the hay round's feed marks), round reminders and
// feed-item archive, the shavings month list with its invoiced marks (/v1/flis*), and
// a horse's own care items (/v1/horse/care-item).
// Each call reads and changes the stored stable's tables, so the next /v1/state shows it.
package stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

fun stallenRoutes(): List<Route> = listOf(
    change("/v1/feed/mark") { c ->
        val horse = c.farmHorse(c.body.needInt("user_id"))
        c.setFed(horse.int("id")!!, c.round(), c.body.str("day") ?: c.store.today(), c.body.bool("on") != false)
        null
    },
    change("/v1/feed/mark-all") { c ->
        val meal = c.round()
        val day = c.body.str("day") ?: c.store.today()
        val on = c.body.bool("on") != false
        // The ids the app sends (its undo sends back what it marked); without them, every horse of the round.
        val ids = (c.body["ids"] as? JsonArray)?.map { it.jsonPrimitive.int }
            ?: c.farm.users.filter { isHorse(it) && it.int("away") != 1 && !(meal.str("kind") == "hay" && it.int("hay_skip") == 1) }
                .map { it.int("id")!! }
        ids.forEach { c.setFed(c.farmHorse(it).int("id")!!, meal, day, on) }
        mapOf("ids" to ids)
    },
    change("/v1/feed/undo") { c ->
        val meal = c.round()
        val day = c.body.str("day") ?: c.store.today()
        c.farm.table("feedLogs").removeAll { it.str("meal") == meal.str("key") && it.str("day") == day }
        null
    },
    Route("GET", "/v1/feed/history", Access.MEMBER) { c ->
        mapOf("logs" to JsonArray(c.farm.table("feedLogs").sortedByDescending { it.dbl("at") ?: 0.0 }.map { it.out() }))
    },
    change("/v1/horse/in") { c ->
        val id = c.farmHorse(c.body.needInt("user_id")).int("id")!!
        c.farm.table("paddocks").removeAll { it.int("user_id") == id }
        c.stamp(id, "inne")
        null
    },
    change("/v1/horse/out") { c ->
        val horse = c.farmHorse(c.body.needInt("user_id"))
        val id = horse.int("id")!!
        // No paddock named: the horse's home paddock, if it has one.
        val paddock = c.body.str("paddock")?.takeIf { it.isNotBlank() } ?: horse.str("home_paddock")?.takeIf { it.isNotBlank() }
        c.farm.table("paddocks").removeAll { it.int("user_id") == id }
        if (paddock != null) {
            if (paddock !in c.farm.paddockNames) fail(404, "unknown_paddock")
            c.farm.table("paddocks") += row("user_id" to id, "paddock" to paddock, "moved_by" to c.me.str("name"), "at" to c.now)
        }
        c.stamp(id, "ute")
        null
    },
    change("/v1/admin/feed-item/archive") { c ->
        c.needAdmin()
        val id = c.body.needInt("id")
        if (!c.farm.table("feedItems").removeAll { it.int("id") == id }) fail(404, "not_found")
        c.farm.table("planItems").removeAll { it.int("item_id") == id }
        null
    },
    change("/v1/admin/hay") { c ->
        c.needAdmin()
        val meals = c.farm.table("meals")
        // The stable has one hay round: it is made the first time and changed after.
        val hay = meals.find { it.str("kind") == "hay" } ?: row("key" to "hoy", "kind" to "hay").also { meals += it }
        hay["name"] = json(c.body.needStr("name"))
        hay["at_hour"] = json(c.body.dbl("at_hour") ?: 0.0)
        hay["icon"] = json(c.body.str("icon") ?: "")
        hay["sort"] = json(c.body.int("sort") ?: meals.size)
        meals.sortBy { it.int("sort") }
        val info = c.farm.info
        info["hay_on"] = json(1)
        info["hay_note"] = json(c.body.str("hay_note")?.trim() ?: "")
        c.body.dbl("hay_kg")?.let { if (it <= 0) fail(400, "bad_hay_kg") else info["hay_kg"] = json(it) }
        mapOf("key" to hay.str("key"))
    },
    change("/v1/admin/meals/remind") { c ->
        c.needAdmin()
        val meal = c.round()
        meal["remind_at"] = c.body.str("remind_at")?.trim()?.takeIf { it.isNotEmpty() }?.let { JsonPrimitive(it) } ?: JsonNull
        null
    },
    change("/v1/flis/invoiced") { c ->
        c.needAdmin()
        val month = c.body.needStr("month")
        val owner = c.body.needInt("owner_id")
        val on = if (c.body.bool("on") == true) 1 else 0
        val rows = c.farm.table("flis").filter { (it.str("day") ?: "").startsWith(month) && c.ownerOf(it) == owner }
        if (rows.isEmpty()) fail(404, "not_found")
        rows.forEach { it["invoiced"] = json(on) }
        mapOf("rows" to rows.size)
    },
    Route("GET", "/v1/flis", Access.MEMBER) { c ->
        c.needAdmin()
        val month = c.query["month"]?.takeIf { Regex("\\d{4}-\\d{2}").matches(it) } ?: fail(400, "bad_month")
        val all = c.farm.table("flis")
        val rows = all.filter { (it.str("day") ?: "").startsWith(month) }.map { r ->
            val o = r.out().toMutableMap()
            // owner_name is the name of whoever the horse's row says owns it now.
            c.farm.user(c.ownerOf(r))?.str("name")?.let { o["owner_name"] = json(it) }
            kotlinx.serialization.json.JsonObject(o)
        }
        // Bags still to bill in earlier months, by month.
        val unbilled = all.filter { it.int("invoiced") != 1 && (it.str("day") ?: "").take(7) < month }
            .groupBy { it.str("day")!!.take(7) }.toSortedMap()
            .map { (m, rs) -> mapOf("month" to m, "qty" to rs.sumOf { it.int("qty") ?: 1 }) }
        mapOf("month" to month, "rows" to JsonArray(rows), "unbilled" to unbilled)
    },
    // A care item of the horse's own (a name, and a kind such as "rug") is added, or with "id"
    // renamed; a body with "archive" takes one out of use as the farm routes do.
    change("/v1/horse/care-item") { c ->
        if (c.body["archive"] != null) return@change archiveCareItem(c)
        val horse = c.farmHorse(c.body.needInt("user_id"))
        val id = horse.int("id")!!
        if (!c.isAdmin && id != c.me.int("id") && horse.int("managed_by") != c.me.int("id")) fail(403, "not_yours")
        val name = c.body.needStr("name")
        val items = c.farm.table("careItems")
        val old = c.body.int("id")?.let { item -> items.find { it.int("id") == item && it.int("user_id") == id } ?: fail(404, "not_found") }
        if (old != null) {
            old["name"] = json(name)
        } else {
            if (items.any { (it.int("user_id") == null || it.int("user_id") == id) && it.str("name").equals(name, ignoreCase = true) }) fail(409, "exists")
            items += row(
                "id" to c.store.newId(), "name" to name, "sort" to (items.maxOfOrNull { it.int("sort") ?: 0 } ?: 0) + 1,
                "user_id" to id, "kind" to (c.body.str("kind") ?: ""),
            )
        }
        null
    },
).also { STATE_VIEWS["hayGiven"] = ::hayGivenToday }

/**
 * Who gave hay today: the feed marks of the stable's hay rounds for today, each with the horse,
 * the giver's row id and name, and when.
 */
private fun hayGivenToday(s: Session): List<JsonElement> {
    val hayRounds = s.farm.table("meals").filter { it.str("kind") == "hay" }.mapNotNull { it.str("key") }.toSet()
    val today = dayOf(System.currentTimeMillis())
    return s.farm.table("feedLogs").filter { it.str("meal") in hayRounds && it.str("day") == today && it.int("_by") != null }
        .sortedBy { it.dbl("at") ?: 0.0 }
        .map { json(mapOf("horse_id" to it.int("user_id"), "user_id" to it.int("_by"), "name" to it.str("fed_by"), "at" to it.dbl("at"))) }
}

/** The farm routes' archive of a care item, which the route above hands "archive" bodies to. */
private val archiveCareItem = farmRoutes().first { it.path == "/v1/horse/care-item" }.handle

private fun change(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)

private fun isHorse(u: Row): Boolean = !u.str("horse_name").isNullOrBlank()

/** A horse of the caller's stable, by its row id. */
private fun Call.farmHorse(id: Int): Row = farm.user(id)?.takeIf { isHorse(it) } ?: fail(404, "unknown_horse")

/** The round named by "meal" (or "key"). */
private fun Call.round(): Row {
    val key = body.str("meal") ?: body.needStr("key")
    return farm.table("meals").find { it.str("key") == key } ?: fail(404, "unknown_meal")
}

/** Logs the horse fed for the round that day (by the caller, now), or takes the log away. */
private fun Call.setFed(id: Int, meal: Row, day: String, on: Boolean) {
    val logs = farm.table("feedLogs")
    val key = meal.str("key")
    val had = logs.any { it.int("user_id") == id && it.str("meal") == key && it.str("day") == day }
    if (!on) logs.removeAll { it.int("user_id") == id && it.str("meal") == key && it.str("day") == day }
    // _by (the giver's row id) is kept for the hay round's "who gave hay" and not sent.
    else if (!had) logs += row("day" to day, "meal" to key, "user_id" to id, "fed_by" to me.str("name"), "at" to now, "_by" to me.int("id"))
}

/** The horse's latest in/out stamp: only one is kept per horse. */
private fun Call.stamp(id: Int, state: String) {
    farm.table("inoutStamps").removeAll { it.int("user_id") == id }
    farm.table("inoutStamps") += row("user_id" to id, "state" to state, "by_name" to me.str("name"), "at" to now)
}

/** The owner an extra is billed to: the person managing the horse, else the horse's own person row. */
private fun Call.ownerOf(extra: Row): Int? {
    val horse = farm.user(extra.int("horse_id"))
    return horse?.int("managed_by") ?: horse?.int("id")
}
