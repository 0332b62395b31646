// Stands in for: the backend's training and ride calls — the training log (/v1/training, sessions
// imported from Health Connect through /v1/training/import), GPS rides (/v1/ride/start,
// /v1/ride/live, /v1/ride, /v1/ride/discard, /v1/ride/track) — and the Polar and Garmin links
// (/v1/tracking, /v1/polar/start, /v1/garmin/start, /v1/polar/sync). Polar's and Garmin's own
// login is played by /v1/tracking/link on this host (the address the start calls hand out), and
// Polar's store of sessions by the account's `_polar_sessions` in the seed. Sessions are kept in
// the stable's `training` table (a ride's route and samples on its row, not sent), live rides in
// `rides` (/v1/state), the links on the account.
package stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun trainingRoutes(): List<Route> = listOf(
    // A session logged by hand, or deleted ({id, delete}). A form sent twice (same form_id) is saved once.
    mutation("/v1/training") { c ->
        val training = c.farm.table("training")
        if (c.body.bool("delete") == true) {
            val id = c.body.needStr("id")
            val e = training.find { it.str("id") == id } ?: fail(404, "not_found")
            c.horse(e.int("user_id"))
            training.remove(e)
            return@mutation null
        }
        val horse = c.horse(c.body.int("user_id"))
        val formId = c.body.str("form_id")
        if (formId != null && training.any { it.str("_form") == formId }) return@mutation null
        val minutes = c.body.needInt("minutes").takeIf { it in 1..1440 } ?: fail(400, "bad_minutes")
        training += row(
            "id" to "t${c.store.newId()}", "user_id" to horse.int("id"), "day" to c.store.today(),
            "kind" to c.body.needStr("kind"), "minutes" to minutes, "note" to (c.body.str("note") ?: ""),
            "by_name" to c.me.str("name"), "source" to "manual", "distance_m" to c.body.int("distance_m"),
            "intensity" to c.body.int("intensity")?.takeIf { it in 1..5 }, "started_at" to c.now, "_form" to formId,
        )
        null
    },
    // Sessions from a watch or app through Health Connect; one already there (same source and id) is skipped.
    mutation("/v1/training/import") { c ->
        val horse = c.horse(c.body.int("horse_id"))
        val source = c.body.needStr("source")
        val sessions = (c.body["sessions"] as? JsonArray)?.map { it.jsonObject } ?: fail(400, "missing_sessions")
        mapOf("added" to importSessions(c, horse, source, sessions))
    },
    // How my Polar and Garmin links stand.
    Route("GET", "/v1/tracking", Access.MEMBER) { c ->
        mapOf("polar" to link(c.account, "polar"), "garmin" to link(c.account, "garmin"))
    },
    startRoute("polar"),
    startRoute("garmin"),
    // Polar's and Garmin's login page, as the browser reaches it: the account is linked to the horse.
    Route("GET", "/v1/tracking/link", Access.OPEN) { c ->
        val nonce = c.query["state"] ?: fail(400, "missing_state")
        val src = c.query["src"]?.takeIf { it == "polar" || it == "garmin" } ?: fail(400, "bad_src")
        val account = c.store.accounts.find { it.str("_${src}_state") == nonce } ?: fail(404, "unknown_state")
        account.remove("_${src}_state")
        account["_${src}_horse"] = account["_${src}_pending"] ?: json(null)
        account["_${src}_linked"] = json(true)
        c.changed(null)
        c.server.reply(200).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body>Stallen er koblet til ${if (src == "polar") "Polar" else "Garmin"}. Du kan lukke vinduet.</body></html>")
    },
    // Fetches the sessions Polar has for me that the horse doesn't have yet.
    mutation("/v1/polar/sync") { c ->
        if (c.account.bool("_polar_linked") != true) fail(409, "not_linked")
        val horse = c.horse(c.account.int("_polar_horse"))
        val sessions = (c.account["_polar_sessions"] as? JsonArray)?.map { it.jsonObject }.orEmpty()
        val n = importSessions(c, horse, "polar", sessions)
        c.account["_polar_sync"] = json(c.now / 1000.0)
        mapOf("message" to when (n) {
            0 -> "Ingen nye økter fra Polar."
            1 -> "1 ny økt hentet fra Polar."
            else -> "$n nye økter hentet fra Polar."
        })
    },
    // A ride starts: the stable sees it live.
    Route("POST", "/v1/ride/start", Access.MUTATION) { c ->
        val horse = c.horse(c.body.int("horse_id"))
        val rideId = c.body.needStr("ride_id")
        val rides = c.farm.table("rides")
        rides.removeAll { it.str("ride_id") == rideId || it.int("user_id") == c.me.int("id") }
        rides += row(
            "user_id" to c.me.int("id"), "name" to c.me.str("name"), "horse_id" to horse.int("id"),
            "horse_name" to horse.str("horse_name"), "ride_id" to rideId,
            "started_at" to (c.body.dbl("started_at") ?: c.now.toDouble()) / 1000.0, "updated_at" to c.now / 1000.0,
            "distance_m" to 0, "seconds" to 0, "kmh" to 0.0, "paused" to 0,
        )
        null
    },
    // The live ride's progress.
    Route("POST", "/v1/ride/live", Access.MUTATION) { c ->
        val r = liveRide(c, c.body.needStr("ride_id"))
        r["distance_m"] = json(c.body.int("distance_m") ?: 0)
        r["seconds"] = json(c.body.int("seconds") ?: 0)
        r["kmh"] = json(c.body.dbl("kmh") ?: 0.0)
        r["paused"] = json(if (c.body.bool("paused") == true) 1 else 0)
        r["updated_at"] = json(c.now / 1000.0)
        c.body["lat"]?.let { r["_lat"] = it }
        c.body["lon"]?.let { r["_lon"] = it }
        c.body["route"]?.let { r["_route"] = it }
        null
    },
    // A finished ride: a GPS session with its route and samples. The same ride sent again is saved once.
    Route("POST", "/v1/ride", Access.MUTATION) { c ->
        val horse = c.horse(c.body.int("horse_id"))
        val rideId = c.body.needStr("ride_id")
        c.farm.table("rides").removeAll { it.str("ride_id") == rideId }
        val training = c.farm.table("training")
        training.find { it.str("_ride") == rideId }?.let { return@Route mapOf("id" to it.str("id")) }
        val startedMs = c.body.dbl("started_at") ?: c.now.toDouble()
        val weather = c.body["weather"] as? JsonObject
        val id = "r${c.store.newId()}"
        training += row(
            "id" to id, "user_id" to horse.int("id"), "day" to dayOf(startedMs.toLong()),
            "kind" to (c.body.str("kind") ?: "tur"), "minutes" to c.body.needInt("minutes"),
            "note" to (c.body.str("note") ?: ""), "by_name" to c.me.str("name"), "rider_name" to c.me.str("name"),
            "source" to "gps", "device" to c.body.str("device"), "distance_m" to c.body.int("distance_m"),
            "avg_kmh" to c.body.dbl("avg_kmh"), "max_kmh" to c.body.dbl("max_kmh"), "elev_gain_m" to c.body.int("elev_gain_m"),
            "moving_sec" to c.body.int("moving_sec"), "intensity" to c.body.int("intensity")?.takeIf { it in 1..5 },
            "started_at" to startedMs / 1000.0, "has_track" to 1,
            "weather_temp" to weather?.dbl("temp"), "weather_wind" to weather?.dbl("wind"), "weather_symbol" to weather?.str("symbol"),
            "_ride" to rideId, "_route" to (c.body["route"] ?: JsonArray(emptyList())), "_samples" to (c.body["samples"] ?: JsonObject(emptyMap())),
        )
        mapOf("id" to id)
    },
    // A ride thrown away: it leaves the live list.
    Route("POST", "/v1/ride/discard", Access.MUTATION) { c ->
        val rideId = c.body.needStr("ride_id")
        c.farm.table("rides").removeAll { it.str("ride_id") == rideId && it.int("user_id") == c.me.int("id") }
        null
    },
    // A GPS session's route and samples.
    Route("GET", "/v1/ride/track", Access.MEMBER) { c ->
        val id = c.query["id"] ?: fail(400, "missing_id")
        val e = c.farm.table("training").find { it.str("id") == id && it.int("has_track") == 1 } ?: fail(404, "not_found")
        mapOf("route" to e["_route"], "samples" to e["_samples"])
    },
)

private fun mutation(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)

/** The horse by id, if the caller may log on it: its owner or manager, an approved helper, or an admin. */
private fun Call.horse(id: Int?): Row {
    val h = farm.user(id)?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
    val myId = me.int("id")
    val mine = isAdmin || h.int("id") == myId || h.int("managed_by") == myId ||
        farm.table("helpers").any { it.int("horse_id") == h.int("id") && it.int("user_id") == myId && it.str("status") == "approved" }
    if (!mine) fail(403, "not_yours")
    return h
}

private fun liveRide(c: Call, rideId: String): Row =
    c.farm.table("rides").find { it.str("ride_id") == rideId && it.int("user_id") == c.me.int("id") } ?: fail(404, "not_found")

/** Adds the sessions the horse lacks (by source and external id); the number added. */
private fun importSessions(c: Call, horse: Row, source: String, sessions: List<JsonObject>): Int {
    val training = c.farm.table("training")
    var added = 0
    for (s in sessions) {
        val ext = s.str("external_id") ?: continue
        if (training.any { it.int("user_id") == horse.int("id") && it.str("source") == source && it.str("external_id") == ext }) continue
        val startedMs = s.dbl("started_at") ?: continue
        training += row(
            "id" to "t${c.store.newId()}", "user_id" to horse.int("id"), "day" to dayOf(startedMs.toLong()),
            "kind" to "tur", "minutes" to (s.int("minutes") ?: 0), "note" to "", "by_name" to c.me.str("name"),
            "source" to source, "external_id" to ext, "distance_m" to s.int("distance_m"), "avg_hr" to s.int("avg_hr"),
            "max_hr" to s.int("max_hr"), "kcal" to s.int("kcal"), "device" to s.str("device"), "started_at" to startedMs / 1000.0,
        )
        added++
    }
    return added
}

private fun link(account: Row, src: String): Map<String, Any?> = mapOf(
    "configured" to true,
    "linked" to (account.bool("_${src}_linked") == true),
    "horse_id" to account.int("_${src}_horse"),
    "last_sync" to account.dbl("_${src}_sync"),
)

/** Starts the link: the login address, which links the account to the horse when opened. */
private fun startRoute(src: String) = Route("POST", "/v1/$src/start", Access.MEMBER) { c ->
    val horse = c.horse(c.body.int("user_id"))
    val nonce = randomHex(12)
    c.account["_${src}_state"] = json(nonce)
    c.account["_${src}_pending"] = json(horse.int("id"))
    c.changed(null)
    mapOf("url" to "https://$API_HOST/v1/tracking/link?src=$src&state=$nonce")
}
