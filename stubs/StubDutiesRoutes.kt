// Stands in for: the backend's duty rota and calendar: the rota sent in /v1/state (computed from
// the standing duties, weekend duties and single-round overrides), POST /v1/duty/weekend,
// /v1/duty/override, /v1/duty/swap (+ /answer), /v1/duty/standing, /v1/help/slot, /v1/help/apply,
// /v1/help/decide and /v1/event, and GET /v1/ledger (rounds per person over the last days).
package stub

import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Days of rota sent before and after today. */
private const val ROTA_PAST = 60
private const val ROTA_AHEAD = 60

fun dutiesRoutes(): List<Route> = listOf(
    duty("/v1/duty/weekend") { c ->
        if (c.me.int("is_admin") != 1) fail(403, "not_admin")
        val friday = c.body.needStr("friday")
        if (LocalDate.parse(friday).dayOfWeek != DayOfWeek.FRIDAY) fail(400, "not_friday")
        val weekends = c.farm.table("weekends")
        weekends.removeAll { it.str("friday") == friday }
        if (c.body.bool("clear") != true && c.body.int("user_id") != null) {
            val who = c.person(c.body.int("user_id"))
            weekends += row("friday" to friday, "user_id" to who.int("id"), "name" to who.str("name"))
        }
        null
    },
    duty("/v1/duty/override") { c ->
        c.needAdmin()
        val day = c.day()
        val meal = c.dutyMeal()
        c.setOverride(day, meal, if (c.body.bool("clear") == true) null else c.body.int("user_id")?.let { c.person(it) })
        null
    },
    duty("/v1/duty/swap") { c ->
        val day = c.day()
        if (day < c.store.today()) fail(400, "past_day")
        val meal = c.dutyMeal()
        val myId = c.me.int("id")
        if (rotaCell(c.farm, day, meal)?.int("user_id") != myId) fail(403, "not_your_duty")
        val to = c.person(c.body.needInt("to_user"))
        if (to.int("id") == myId) fail(400, "self")
        val swaps = c.farm.table("swaps")
        swaps.removeAll { it.str("day") == day && it.str("meal") == meal && it.int("from_user") == myId }
        swaps += row(
            "day" to day, "meal" to meal, "from_user" to myId, "to_user" to to.int("id"),
            "from_name" to c.me.str("name"), "to_name" to to.str("name"),
        )
        null
    },
    duty("/v1/duty/swap/answer") { c ->
        val day = c.day()
        val meal = c.body.needStr("meal")
        val from = c.body.needInt("from_user")
        val swap = c.farm.table("swaps").find { it.str("day") == day && it.str("meal") == meal && it.int("from_user") == from }
            ?: fail(404, "no_swap")
        val myId = c.me.int("id")
        val accept = c.body.bool("accept") == true
        // The asked person takes it or says no; the one who asked can only take it back.
        if (myId != swap.int("to_user") && !(myId == from && !accept)) fail(403, "not_your_swap")
        c.farm.table("swaps").remove(swap)
        if (accept) {
            // Still the asker's round? Someone may have changed the rota since.
            if (rotaCell(c.farm, day, meal)?.int("user_id") != from) fail(409, "rota_changed")
            c.setOverride(day, meal, c.me)
        }
        null
    },
    duty("/v1/duty/standing") { c ->
        c.needAdmin()
        val standing = c.farm.table("standing")
        if (c.body.bool("delete") == true) {
            val id = c.body.needInt("id")
            if (!standing.removeAll { it.int("id") == id }) fail(404, "not_found")
            return@duty null
        }
        val who = c.person(c.body.needInt("user_id"))
        val meal = c.dutyMeal()
        val weekdays = c.body.needStr("weekdays")
        if (!Regex("[01]{7}").matches(weekdays) || '1' !in weekdays) fail(400, "bad_weekdays")
        val from = c.body.str("from_day")?.also { c.checkDay(it) }
        val to = c.body.str("to_day")?.also { c.checkDay(it) }
        if (from != null && to != null && to < from) fail(400, "bad_period")
        standing += row(
            "id" to c.store.newId(), "user_id" to who.int("id"), "meal" to meal, "weekdays" to weekdays,
            "from_day" to from, "to_day" to to,
        )
        null
    },
    duty("/v1/help/slot") { c ->
        val day = c.day()
        if (day < c.store.today()) fail(400, "past_day")
        val meals = (c.body["meals"] as? JsonArray)?.map { it.jsonPrimitive.content }?.takeIf { it.isNotEmpty() } ?: fail(400, "missing_meals")
        val myId = c.me.int("id")
        // Only one's own rounds can be put out.
        meals.forEach { m -> if (rotaCell(c.farm, day, m)?.int("user_id") != myId) fail(403, "not_your_duty") }
        val slots = c.farm.table("helpSlots")
        meals.forEach { m ->
            slots.removeAll { it.str("day") == day && it.str("meal") == m }
            slots += row("day" to day, "meal" to m, "note" to c.body.str("note")?.trim()?.ifEmpty { null }, "created_by" to myId.toString())
        }
        null
    },
    duty("/v1/help/apply") { c ->
        val day = c.day()
        val meal = c.body.needStr("meal")
        val slot = c.farm.table("helpSlots").find { it.str("day") == day && it.str("meal") == meal } ?: fail(404, "no_slot")
        val myId = c.me.int("id")
        if (slot.str("created_by") == myId.toString()) fail(400, "own_slot")
        val apps = c.farm.table("helpApps")
        val same = { a: Row -> a.str("day") == day && a.str("meal") == meal }
        if (apps.any { same(it) && it.str("status") == "approved" }) fail(409, "taken")
        apps.removeAll { same(it) && it.int("user_id") == myId }
        if (c.body.bool("apply") != false) {
            apps += row("day" to day, "meal" to meal, "user_id" to myId, "name" to c.me.str("name"), "status" to "pending", "at" to c.now)
        }
        null
    },
    duty("/v1/help/decide") { c ->
        val day = c.day()
        val meal = c.body.needStr("meal")
        val slot = c.farm.table("helpSlots").find { it.str("day") == day && it.str("meal") == meal } ?: fail(404, "no_slot")
        if (slot.str("created_by") != c.me.int("id").toString() && !c.isAdmin) fail(403, "not_your_duty")
        val userId = c.body.needInt("user_id")
        val apps = c.farm.table("helpApps").filter { it.str("day") == day && it.str("meal") == meal }
        val app = apps.find { it.int("user_id") == userId } ?: fail(404, "no_application")
        if (c.body.bool("approve") == true) {
            if (apps.any { it.str("status") == "approved" }) fail(409, "taken")
            apps.forEach { it["status"] = json(if (it === app) "approved" else "declined") }
            c.setOverride(day, meal, c.person(userId))
        } else {
            app["status"] = json("declined")
        }
        null
    },
    duty("/v1/event") { c ->
        val id = c.body.needStr("id")
        val events = c.farm.table("events")
        val old = events.find { it.str("id") == id }
        if (c.body.bool("delete") == true) {
            old ?: fail(404, "not_found")
            if (c.me.int("is_admin") != 1 && old.int("user_id") != c.me.int("id")) fail(403, "not_yours")
            events.remove(old)
            return@duty null
        }
        // The app sends its own id, so a retried save finds the event already there.
        if (old != null) return@duty mapOf("duplicate" to true)
        val at = c.body.dbl("at") ?: fail(400, "missing_at")
        events += row(
            "id" to id, "title" to c.body.needStr("title"), "note" to (c.body.str("note")?.trim() ?: ""), "at" to at,
            "author" to c.me.str("name"), "user_id" to c.me.int("id"),
        )
        null
    },
    Route("GET", "/v1/ledger", Access.MEMBER) { c ->
        if (c.farm.info.int("ledger_enabled") != 1) fail(403, "ledger_off")
        val days = (c.query["days"]?.toIntOrNull() ?: 30).coerceIn(1, ROTA_PAST)
        val today = LocalDate.parse(c.store.today())
        val from = today.minusDays(days.toLong()).toString()
        val counts = dutyRota(c.farm, today.toString())
            .filter { val d = it.str("day") ?: ""; d >= from && d < today.toString() }
            .mapNotNull { it.int("user_id") }
            .groupingBy { it }.eachCount()
        val rows = c.farm.users.filter { it.int("managed_by") == null && (it.int("id") in counts || it.int("in_rota") == 1) }
            .map { u -> mapOf("user_id" to u.int("id"), "name" to u.str("name"), "count" to (counts[u.int("id")] ?: 0)) }
        mapOf("days" to days, "rows" to rows)
    },
)

/**
 * The rota around [today]: for each day and each round that carries a duty (not hay), who has it:
 * an override of that one round, else the weekend duty (Friday to Sunday), else a standing duty
 * whose weekday and period cover the day. A round nobody has is sent with user_id null.
 */
fun dutyRota(f: Farm, today: String): List<JsonObject> {
    val start = LocalDate.parse(today).minusDays(ROTA_PAST.toLong())
    val meals = f.table("meals").filter { it.str("kind") != "hay" }.sortedBy { it.int("sort") ?: 0 }
    val overrides = f.table("overrides")
    val weekends = f.table("weekends")
    val standing = f.table("standing")
    return (0..ROTA_PAST + ROTA_AHEAD).flatMap { n ->
        val date = start.plusDays(n.toLong())
        val day = date.toString()
        val friday = when (date.dayOfWeek) {
            DayOfWeek.FRIDAY -> date
            DayOfWeek.SATURDAY -> date.minusDays(1)
            DayOfWeek.SUNDAY -> date.minusDays(2)
            else -> null
        }?.toString()
        meals.map { m ->
            val key = m.str("key")
            val over = overrides.find { it.str("day") == day && it.str("meal") == key }
            val weekend = friday?.let { fr -> weekends.find { it.str("friday") == fr } }
            val std = standing.find { s ->
                s.str("meal") == key && s.str("weekdays")?.getOrNull(date.dayOfWeek.value - 1) == '1' &&
                    (s.str("from_day") ?: "") <= day && (s.str("to_day")?.let { day <= it } ?: true)
            }
            val (who, source) = when {
                over != null -> over.int("user_id") to "override"
                weekend != null -> weekend.int("user_id") to "weekend"
                std != null -> std.int("user_id") to "standing"
                else -> null to ""
            }
            JsonObject(row("day" to day, "meal" to key, "user_id" to who, "name" to f.user(who)?.str("name"), "source" to source))
        }
    }
}

private fun rotaCell(f: Farm, day: String, meal: String): JsonObject? =
    dutyRota(f, day).find { it.str("day") == day && it.str("meal") == meal }

private fun duty(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)

private fun Call.checkDay(day: String) {
    runCatching { LocalDate.parse(day) }.getOrNull() ?: fail(400, "bad_day")
}

private fun Call.day(): String = body.needStr("day").also { checkDay(it) }

/** The round named by "meal", if it carries a duty. */
private fun Call.dutyMeal(): String {
    val key = body.needStr("meal")
    val meal = farm.table("meals").find { it.str("key") == key } ?: fail(404, "unknown_meal")
    if (meal.str("kind") == "hay") fail(400, "no_duty_round")
    return key
}

/** A person of the stable (not a horse row managed by someone). */
private fun Call.person(id: Int?): Row =
    farm.user(id)?.takeIf { it.int("managed_by") == null && it.int("external") != 1 } ?: fail(404, "unknown_person")

private fun Call.setOverride(day: String, meal: String, who: Row?) {
    val overrides = farm.table("overrides")
    overrides.removeAll { it.str("day") == day && it.str("meal") == meal }
    if (who != null) overrides += row("day" to day, "meal" to meal, "user_id" to who.int("id"), "name" to who.str("name"))
}
