// Stands in for: the backend's carer board ("hestepasser"): the board in /v1/state (`carers`) and
// GET /v1/carer?day=, worked out from the stable's standing tasks, fixed carers, day assignments,
// ticks and messages; POST /v1/carer/assign, /tick, /message, /message/done, /task, /standing and
// /farm-horse. The carer lists are kept as hidden arrays on the stable's own row.
package stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun carerRoutes(): List<Route> = listOf(
    Route("GET", "/v1/carer", Access.MEMBER) { c ->
        val day = c.query["day"]?.takeIf { runCatching { LocalDate.parse(it) }.isSuccess } ?: c.store.today()
        carerDay(c.farm, day, c.me.int("id"))
    },
    mutation("/v1/carer/assign") { c ->
        val horse = c.carerHorse()
        c.mayPlan(horse)
        val taskId = c.body.int("task_id")
        val day = c.body.needStr("day")
        val userId = c.body.int("user_id")
        if (userId != null && c.farm.user(userId) == null) fail(404, "no_user")
        // One row per horse, task (null: the whole horse) and day; none means back to the plan.
        editList(c.farm, "_carerDay") { rows ->
            rows.removeAll { it.int("horse_id") == horse.int("id") && it.int("task_id") == taskId && it.str("day") == day }
            if (userId != null) rows += row("horse_id" to horse.int("id"), "task_id" to taskId, "day" to day, "user_id" to userId)
        }
    },
    mutation("/v1/carer/tick") { c ->
        val horse = c.carerHorse()
        val taskId = c.body.needInt("task_id")
        val day = c.body.needStr("day")
        if (carerList(c.farm, "_carerTasks").none { it.int("id") == taskId }) fail(404, "no_task")
        editList(c.farm, "_carerTicks") { rows ->
            rows.removeAll { it.int("horse_id") == horse.int("id") && it.int("task_id") == taskId && it.str("day") == day }
            if (c.body.bool("done") == true) {
                rows += row("horse_id" to horse.int("id"), "task_id" to taskId, "day" to day, "done_at" to c.now, "done_by" to c.me.str("name"))
            }
        }
    },
    mutation("/v1/carer/message") { c ->
        val horse = c.carerHorse()
        val text = c.body.needStr("text").take(600)
        editList(c.farm, "_carerMessages") { rows ->
            rows += row(
                "id" to c.store.newId(), "horse_id" to horse.int("id"), "text" to text,
                "author" to c.me.str("name"), "created" to c.now, "done" to 0,
            )
        }
        // Who hears of it: whoever has the horse or one of its tasks today or tomorrow, not the writer.
        val today = c.store.today()
        val people = listOf(today, LocalDate.parse(today).plusDays(1).toString())
            .flatMap { d -> carerDay(c.farm, d, null).horses().filter { it.int("horse_id") == horse.int("id") } }
            .flatMap { h -> listOf(h.int("carer_id")) + h.list("tasks").map { it.int("user_id") } }
            .filterNotNull().toSet() - c.me.int("id")
        mapOf("notified" to people.size)
    },
    mutation("/v1/carer/message/done") { c ->
        val id = c.body.needInt("id")
        editList(c.farm, "_carerMessages") { rows ->
            val m = rows.find { it.int("id") == id && it.int("done") != 1 } ?: fail(404, "no_message")
            m["done"] = json(1)
            m["done_by"] = json(c.me.str("name"))
        }
    },
    mutation("/v1/carer/task") { c ->
        c.needAdmin()
        val id = c.body.int("id")
        editList(c.farm, "_carerTasks") { rows ->
            if (c.body.bool("delete") == true) {
                // Ticks already made stay in the list of ticks; the task only leaves the board.
                if (!rows.removeAll { it.int("id") == id }) fail(404, "no_task")
                return@editList
            }
            val horseId = c.body.int("horse_id")
            if (horseId != null && c.farm.user(horseId) == null) fail(404, "no_horse")
            val fields = row(
                "horse_id" to horseId, "name" to c.body.needStr("name").take(40),
                "icon" to (c.body.str("icon") ?: ""), "meal_key" to (c.body.str("meal_key") ?: ""),
            )
            if (id == null) {
                rows += row("id" to c.store.newId(), "sort" to (rows.maxOfOrNull { it.int("sort") ?: 0 } ?: 0) + 1).apply { putAll(fields) }
            } else {
                (rows.find { it.int("id") == id } ?: fail(404, "no_task")).putAll(fields)
            }
        }
    },
    mutation("/v1/carer/standing") { c ->
        val id = c.body.int("id")
        editList(c.farm, "_carerStanding") { rows ->
            val old = id?.let { i -> rows.find { it.int("id") == i } ?: fail(404, "no_standing") }
            val horse = c.farm.user(old?.int("horse_id") ?: c.body.needInt("horse_id")) ?: fail(404, "no_horse")
            c.mayPlan(horse)
            if (c.body.bool("delete") == true) {
                rows.remove(old ?: fail(400, "missing_id"))
                return@editList
            }
            val userId = c.body.needInt("user_id")
            if (c.farm.user(userId) == null) fail(404, "no_user")
            val weekdays = c.body.needStr("weekdays")
            if (!Regex("[01]{7}").matches(weekdays) || '1' !in weekdays) fail(400, "bad_weekdays")
            if (old != null) {
                old["user_id"] = json(userId)
                old["weekdays"] = json(weekdays)
            } else {
                rows += row(
                    "id" to c.store.newId(), "horse_id" to horse.int("id"), "user_id" to userId, "weekdays" to weekdays,
                    "from_day" to c.store.today(), "to_day" to null,
                )
            }
        }
    },
    mutation("/v1/carer/farm-horse") { c ->
        c.needAdmin()
        val name = c.body.needStr("name").take(40)
        val section = c.body.str("section")?.takeIf { it.isNotBlank() }
        if (section != null && c.farm.table("sections").none { it.str("name") == section }) fail(404, "no_section")
        // The stable's own horse is a horse row owned by the stable: it carries the stable's name.
        c.farm.users += row("id" to c.store.newId(), "name" to c.farm.name, "horse_name" to name, "section" to section, "farm_horse" to 1)
        null
    },
)

/** The board as /v1/state sends it (`carers`): the module switch, today's plan, fixed carers and tasks. */
fun carerBoardOf(s: Session, today: String): JsonElement {
    val f = s.farm
    val day = carerDay(f, today, s.me.int("id"))
    return JsonObject(
        day + mapOf(
            "on" to json(f.info.int("carer_on") ?: 0),
            "standing" to JsonArray(carerList(f, "_carerStanding").map { it.out() }),
            "tasks" to JsonArray(carerList(f, "_carerTasks").map { it.out() }),
        ),
    )
}

/** One day's plan: each horse with its carer, tasks (with ticks) and open messages; mine = the horses [meId] has. */
private fun carerDay(f: Farm, day: String, meId: Int?): JsonObject {
    val dow = LocalDate.parse(day).dayOfWeek.value - 1
    val dayRows = carerList(f, "_carerDay").filter { it.str("day") == day }
    val ticks = carerList(f, "_carerTicks").filter { it.str("day") == day }
    val defs = carerList(f, "_carerTasks").sortedWith(compareBy({ it.int("sort") ?: 0 }, { it.int("id") ?: 0 }))
    val standing = carerList(f, "_carerStanding")
    val horses = f.users.filter { !it.str("horse_name").isNullOrBlank() && it.int("external") != 1 }
        .sortedBy { it.str("horse_name")!!.lowercase() }
        .map { h ->
            val hid = h.int("id")
            val override = dayRows.find { it.int("horse_id") == hid && it.int("task_id") == null }
            val fixed = standing.find {
                it.int("horse_id") == hid && it.str("weekdays")?.getOrNull(dow) == '1' &&
                    (it.str("from_day") ?: "") <= day && (it.str("to_day")?.let { to -> day <= to } ?: true)
            }
            val carerId = override?.int("user_id") ?: fixed?.int("user_id")
            val source = if (override != null) "override" else if (fixed != null) "fixed" else ""
            val ownerId = if (h.int("farm_horse") == 1) null else h.int("managed_by") ?: hid
            val tasks = defs.filter { it.int("horse_id") == null || it.int("horse_id") == hid }.map { d ->
                val assigned = dayRows.find { it.int("horse_id") == hid && it.int("task_id") == d.int("id") }
                val userId = assigned?.int("user_id") ?: carerId
                val tick = ticks.find { it.int("horse_id") == hid && it.int("task_id") == d.int("id") }
                mapOf(
                    "task_id" to d.int("id"), "name" to d.str("name"), "icon" to d.str("icon"), "meal_key" to d.str("meal_key"),
                    "user_id" to userId, "user_name" to (f.user(userId)?.str("name") ?: ""),
                    "source" to if (assigned != null) "assign" else if (userId != null) "carer" else "",
                    "done_at" to tick?.dbl("done_at"), "done_by" to (tick?.str("done_by") ?: ""),
                )
            }
            val messages = carerList(f, "_carerMessages").filter { it.int("horse_id") == hid && it.int("done") != 1 }
                .map { mapOf("id" to it.int("id"), "text" to it.str("text"), "author" to it.str("author"), "created" to it.dbl("created")) }
            mapOf(
                "horse_id" to hid, "horse_name" to h.str("horse_name"), "farm_horse" to (h.int("farm_horse") ?: 0),
                "owner_id" to ownerId, "owner_name" to (f.user(ownerId)?.str("name") ?: ""),
                "carer_id" to carerId, "carer_name" to (f.user(carerId)?.str("name") ?: ""), "carer_source" to source,
                "tasks" to tasks, "done" to tasks.count { it["done_at"] != null }, "total" to tasks.size,
                "messages" to messages,
            )
        }
    val mine = horses.filter { h ->
        meId != null && (h["carer_id"] == meId || (h["tasks"] as List<*>).any { (it as Map<*, *>)["user_id"] == meId })
    }.map { it["horse_id"] }
    return json(mapOf("day" to day, "horses" to horses, "mine" to mine)).jsonObject
}

private fun JsonObject.horses(): List<Map<String, JsonElement>> = list("horses")

private fun Map<String, JsonElement>.list(key: String): List<Map<String, JsonElement>> =
    (this[key] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

/** A carer list kept under a hidden key of the stable's row. */
private fun carerList(f: Farm, key: String): List<Row> =
    (f.info[key] as? JsonArray)?.map { it.jsonObject.toRow() } ?: emptyList()

private fun editList(f: Farm, key: String, edit: (MutableList<Row>) -> Unit) {
    val rows = carerList(f, key).toMutableList()
    edit(rows)
    f.info[key] = JsonArray(rows.map { JsonObject(it) })
}

private fun Call.carerHorse(): Row =
    farm.user(body.needInt("horse_id"))?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "no_horse")

/** Leaders plan every horse; others only their own (a horse they own or a managed one of theirs). */
private fun Call.mayPlan(horse: Row) {
    val me = me.int("id")
    if (!isAdmin && horse.int("id") != me && horse.int("managed_by") != me) fail(403, "not_allowed")
}

private fun mutation(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)
