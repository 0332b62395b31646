// Stands in for: the backend's booking service (riding-school lessons and the stable's events).
// Lessons come from the stable's fixed weekly times (hidden "_lesson_times" of the farm, set up on
// the stable's office pages, which the app doesn't have): each occurrence becomes a session row in
// the "bookingEvents" table the first time its days are asked for, with the times' course riders
// signed up. Events are session rows of kind "event" made by the app. Each session keeps its
// sign-ups in a hidden "_entries" list. /v1/state's bookingEvents and booking are computed per
// person from them. Routes: GET /v1/booking/sessions, /entries, /pending, /photo; POST
// /v1/booking/attended, /horse, /decide, /event, /event/cancel, /event/going. Messages to those
// signed up (SMS, push) are not stood in for.
package stub

import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okio.Buffer

/** Days of lessons listed when no range is asked: today and the 13 after it. */
private const val LESSON_DAYS = 14

/** Events listed in /v1/state: from this many days back. */
private const val EVENT_PAST_DAYS = 7

fun bookingRoutes(): List<Route> {
    STATE_VIEWS["bookingEvents"] = { s ->
        val from = LocalDate.parse(dayOf(System.currentTimeMillis())).minusDays(EVENT_PAST_DAYS.toLong()).toString()
        sessions(s.farm).filter { it.str("kind") == "event" && it.str("status") != "cancelled" && (it.str("day") ?: "") >= from }
            .sortedWith(compareBy({ it.str("day") }, { it.str("start") }))
            .map { eventOut(s.farm, it, s.me.int("id")) }
    }
    return listOf(
        Route("GET", "/v1/booking/sessions", Access.MEMBER) { c ->
            val today = c.store.today()
            val from = c.query["from"]?.let(::day) ?: today
            val to = c.query["to"]?.let(::day) ?: LocalDate.parse(today).plusDays(LESSON_DAYS - 1L).toString()
            if (to < from || LocalDate.parse(from).plusDays(62) < LocalDate.parse(to)) fail(400, "bad_range")
            if (lessonsFor(c, from, to)) c.changed()
            val manager = manages(c.session!!)
            val list = sessions(c.farm)
                .filter { (it.str("day") ?: "") in from..to && (manager || it.int("instructor_id") == c.me.int("id")) }
                .sortedWith(compareBy({ it.str("day") }, { it.str("start") }))
            mapOf("sessions" to list.map { sessionOut(it) })
        },
        Route("GET", "/v1/booking/entries", Access.MEMBER) { c ->
            val s = session(c, c.query["session"]?.toIntOrNull())
            if (c.query["day"] != null && c.query["day"] != s.str("day")) fail(404, "no_session")
            needRunner(c, s)
            mapOf("entries" to entries(s).filter { it.str("status") != "declined" }.map { it.out() })
        },
        Route("GET", "/v1/booking/pending", Access.MEMBER) { c ->
            if (!manages(c.session!!)) fail(403, "not_booking_admin")
            val today = c.store.today()
            // The lessons of the days the app lists, with their sign-ups, exist once asked for.
            if (lessonsFor(c, today, LocalDate.parse(today).plusDays(LESSON_DAYS - 1L).toString())) c.changed()
            val pending = sessions(c.farm).filter { (it.str("day") ?: "") >= today && it.str("status") != "cancelled" }
                .sortedWith(compareBy({ it.str("day") }, { it.str("start") }))
                .flatMap { s ->
                    entries(s).filter { it.str("status") == "pending" }.map { e ->
                        mapOf(
                            "id" to e.int("id"), "rider" to e.str("rider"), "title" to s.str("title"), "day" to s.str("day"),
                            "start" to s.str("start"), "course" to (e.int("course") ?: 0),
                        )
                    }
                }
            mapOf("entries" to pending)
        },
        Route("GET", "/v1/booking/photo", Access.OPEN) { c ->
            val k = c.query["k"]?.takeIf { it.isNotEmpty() } ?: fail(404, "not_found")
            if (c.store.farms.none { f -> sessions(f).any { it.str("photo_key") == k } }) fail(404, "not_found")
            val bytes = c.store.imageBytes(k)
            c.server.reply(200).setHeader("Content-Type", imageType(bytes)).setBody(Buffer().write(bytes))
        },
        Route("POST", "/v1/booking/attended", Access.MUTATION) { c ->
            val (s, e) = entry(c)
            needRunner(c, s)
            if (e.str("status") != "confirmed") fail(400, "not_confirmed")
            val attended = c.body.int("attended")
            if (attended != null && attended !in 0..1) fail(400, "bad_attended")
            e["attended"] = json(attended)
            putEntries(s, entries(s).map { if (it.int("id") == e.int("id")) e else it })
            null
        },
        Route("POST", "/v1/booking/horse", Access.MUTATION) { c ->
            val (s, e) = entry(c)
            needRunner(c, s)
            val horseId = c.body.int("horse_id")
            val horse = horseId?.let { id -> c.farm.users.find { it.int("id") == id && !it.str("horse_name").isNullOrBlank() } ?: fail(404, "no_horse") }
            // One horse carries one rider in a lesson.
            if (horseId != null && entries(s).any { it.int("horse_id") == horseId && it.int("id") != e.int("id") }) fail(409, "horse_taken")
            e["horse_id"] = json(horseId)
            e["horse"] = json(horse?.str("horse_name") ?: "")
            putEntries(s, entries(s).map { if (it.int("id") == e.int("id")) e else it })
            null
        },
        Route("POST", "/v1/booking/decide", Access.MUTATION) { c ->
            if (!manages(c.session!!)) fail(403, "not_booking_admin")
            val (s, e) = entry(c)
            val status = c.body.needStr("status").takeIf { it in setOf("confirmed", "declined") } ?: fail(400, "bad_status")
            if (e.str("status") != "pending") fail(409, "already_decided")
            e["status"] = json(status)
            putEntries(s, entries(s).map { if (it.int("id") == e.int("id")) e else it })
            null
        },
        Route("POST", "/v1/booking/event", Access.MUTATION) { c ->
            if (!manages(c.session!!)) fail(403, "not_booking_admin")
            val b = c.body
            val title = b.needStr("title").takeIf { it.length >= 2 } ?: fail(400, "bad_title")
            val day = day(b.needStr("day"))
            val start = clock(b.needStr("start"))
            val minutes = (b.int("minutes") ?: 60).takeIf { it in 15..720 } ?: fail(400, "bad_minutes")
            val capacity = (b.int("capacity") ?: 0).takeIf { it in 0..500 } ?: fail(400, "bad_capacity")
            val areaId = b.str("area_id")?.also { a -> if (c.farm.table("areas").none { it.str("id") == a }) fail(404, "no_area") }
            val instructorId = b.int("instructor_id")?.also { if (c.farm.user(it) == null) fail(404, "no_person") }
            val row = b.int("id")?.let { id -> sessions(c.farm).find { it.str("kind") == "event" && it.int("event_id") == id } ?: fail(404, "no_event") }
                ?: row("id" to c.store.newId(), "event_id" to c.store.newId(), "kind" to "event", "status" to "open", "_link" to randomCode(8).lowercase())
                    .also { sessions(c.farm) += it }
            if (row.str("status") == "cancelled") fail(409, "cancelled")
            row["title"] = json(title)
            row["about"] = json(b.str("about")?.trim() ?: "")
            row["day"] = json(day)
            row["start"] = json(start)
            row["minutes"] = json(minutes)
            row["capacity"] = json(capacity)
            row["price_text"] = json(b.str("price_text")?.trim() ?: "")
            row["public"] = flag(b["public"] ?: json(true))
            row["area_id"] = json(areaId)
            row["instructor_id"] = json(instructorId)
            b.str("photo_b64")?.takeIf { it.isNotEmpty() }?.let { row["photo_key"] = json(c.store.storeImage(it)) }
            mapOf("link" to link(row))
        },
        Route("POST", "/v1/booking/event/cancel", Access.MUTATION) { c ->
            if (!manages(c.session!!)) fail(403, "not_booking_admin")
            val id = c.body.needInt("id")
            val row = sessions(c.farm).find { it.str("kind") == "event" && it.int("event_id") == id } ?: fail(404, "no_event")
            if (row.str("status") == "cancelled") fail(409, "cancelled")
            row["status"] = json("cancelled")
            null
        },
        Route("POST", "/v1/booking/event/going", Access.MUTATION) { c ->
            val s = session(c, c.body.needInt("session_id"))
            if (s.str("kind") != "event") fail(400, "not_an_event")
            c.body.str("day")?.let { if (it != s.str("day")) fail(404, "no_session") }
            if (s.str("status") == "cancelled") fail(409, "cancelled")
            if (begun(s)) fail(409, "over")
            val me = c.me.int("id")
            val list = entries(s)
            val mine = list.filter { it.int("user_id") == me }
            if (c.body.bool("on") == true) {
                if (mine.isNotEmpty()) return@Route null
                val taken = list.count { it.str("status") == "confirmed" }
                val cap = s.int("capacity") ?: 0
                // Only one who runs the booking, asking as such, goes in past a full event.
                val asManager = c.body.bool("manager") == true && manages(c.session!!)
                if (cap in 1..taken && !asManager) fail(409, "full")
                putEntries(
                    s,
                    list + row(
                        "id" to c.store.newId(), "status" to "confirmed", "rider" to c.me.str("name"), "user_id" to me,
                        "phone" to (c.me.str("phone") ?: ""), "in_app" to 1, "position" to list.size + 1,
                    ),
                )
            } else {
                putEntries(s, list - mine.toSet())
            }
            null
        },
    )
}

/** /v1/state's booking: on for the stable, and the person's part in it (admin, ansvarlig, instruktor, or none). */
fun bookingInfo(s: Session): JsonObject =
    json(mapOf("on" to (s.farm.info.int("booking_on") ?: 0), "role" to bookingRole(s))) as JsonObject

private fun bookingRole(s: Session): String? =
    if (s.me.int("is_admin") == 1 || s.me.int("manage_all") == 1) "admin" else s.me.str("_booking_role")

/** Who runs the booking: sees and changes every session and sign-up. */
private fun manages(s: Session): Boolean = bookingRole(s) in setOf("admin", "ansvarlig")

private fun sessions(f: Farm): MutableList<Row> = f.table("bookingEvents")

private fun entries(s: Row): List<Row> = (s["_entries"] as? JsonArray)?.map { it.jsonObject.toRow() } ?: emptyList()

private fun putEntries(s: Row, list: List<Row>) {
    s["_entries"] = JsonArray(list.map { JsonObject(it) })
}

private fun session(c: Call, id: Int?): Row = sessions(c.farm).find { it.int("id") == id } ?: fail(404, "no_session")

/** The sign-up named by the body's id, with its session. */
private fun entry(c: Call): Pair<Row, Row> {
    val id = c.body.needInt("id")
    for (s in sessions(c.farm)) entries(s).find { it.int("id") == id }?.let { return s to it }
    fail(404, "no_entry")
}

/** Those who run the booking, and the session's own instructor, see and mark its riders. */
private fun needRunner(c: Call, s: Row) {
    if (!manages(c.session!!) && s.int("instructor_id") != c.me.int("id")) fail(403, "not_your_lesson")
}

private fun day(v: String): String = runCatching { LocalDate.parse(v).toString() }.getOrNull() ?: fail(400, "bad_day")

/** "9:30" or "09:30" as "09:30". */
private fun clock(v: String): String = runCatching {
    val (h, m) = v.split(":").map { it.trim().toInt() }
    LocalTime.of(h, m).toString()
}.getOrNull() ?: fail(400, "bad_start")

private fun end(s: Row): String =
    LocalTime.parse(s.str("start") ?: "00:00").plusMinutes((s.int("minutes") ?: 60).toLong()).toString()

private fun begun(s: Row): Boolean =
    "${s.str("day")}T${s.str("start")}" <= java.time.LocalDateTime.now(OSLO).toString().take(16)

private fun link(s: Row): String = "https://booking-service.example/b/${s.str("_link")}"

/**
 * Makes the sessions of the stable's fixed weekly times for the days from..to that have none yet,
 * with the times' riders signed up; true when it made any.
 */
private fun lessonsFor(c: Call, from: String, to: String): Boolean {
    val times = (c.farm.info["_lesson_times"] as? JsonArray)?.map { it.jsonObject } ?: return false
    var made = false
    var d = LocalDate.parse(from)
    while (d.toString() <= to) {
        for (t in times) {
            if ((t.str("weekdays") ?: "").getOrNull(d.dayOfWeek.value - 1) != '1') continue
            val tid = t.int("id")
            if (sessions(c.farm).any { it.int("_time") == tid && it.str("day") == d.toString() }) continue
            val riders = (t["riders"] as? JsonArray)?.map { it.jsonObject.toRow() } ?: emptyList()
            sessions(c.farm) += row(
                "id" to c.store.newId(), "kind" to (t.str("kind") ?: "lesson"), "title" to t.str("title"), "day" to d.toString(),
                "start" to t.str("start"), "minutes" to (t.int("minutes") ?: 60), "capacity" to (t.int("capacity") ?: 0),
                "area_id" to t.str("area_id"), "instructor_id" to t.int("instructor_id"), "status" to "open", "_time" to tid,
            ).also { s ->
                putEntries(s, riders.mapIndexed { i, r ->
                    r.also { it["id"] = json(c.store.newId()); it["position"] = json(i + 1); it.putIfAbsent("status", json("confirmed")) }
                })
            }
            made = true
        }
        d = d.plusDays(1)
    }
    return made
}

private fun sessionOut(s: Row): JsonObject {
    val list = entries(s).filter { it.str("status") != "declined" }.sortedBy { it.int("position") ?: 0 }
    return json(
        mapOf(
            "id" to s.int("id"), "title" to s.str("title"), "kind" to s.str("kind"), "day" to s.str("day"),
            "start" to s.str("start"), "span" to "${s.str("start")}–${end(s)}", "capacity" to (s.int("capacity") ?: 0),
            "status" to s.str("status"), "area_id" to s.str("area_id"), "instructor_id" to s.int("instructor_id"),
            "coming" to list.filter { it.str("status") != "waiting" }.map { it.out() },
            "waiting" to list.filter { it.str("status") == "waiting" }.map { it.out() },
        ),
    ) as JsonObject
}

/** An event as the person sees it in /v1/state. */
private fun eventOut(f: Farm, s: Row, me: Int?): JsonObject {
    val list = entries(s).filter { it.str("status") == "confirmed" }
    val tickets = list.count { it.int("in_app") == 1 }
    val bookings = list.size - tickets
    val mine = list.count { it.int("user_id") == me }
    val cap = s.int("capacity") ?: 0
    val public = s.int("public") == 1
    return json(
        mapOf(
            "id" to s.int("event_id"), "session_id" to s.int("id"), "title" to s.str("title"), "about" to (s.str("about") ?: ""),
            "day" to s.str("day"), "start" to s.str("start"), "span" to "${s.str("start")}–${end(s)}",
            "minutes" to (s.int("minutes") ?: 60), "capacity" to cap, "price" to (s.str("price_text") ?: ""),
            "area" to (f.table("areas").find { it.str("id") == s.str("area_id") }?.str("name") ?: ""),
            "instructor" to (f.user(s.int("instructor_id"))?.str("name") ?: ""),
            "isPublic" to if (public) 1 else 0, "going" to mine, "full" to (cap in 1..list.size),
            "tickets" to tickets, "bookings" to bookings, "link" to link(s), "linkKind" to if (public) "public" else "private",
            "cancelled" to (s.str("status") == "cancelled"), "photo_key" to s.str("photo_key"), "iAmGoing" to (mine > 0),
        ),
    ) as JsonObject
}
