// Stands in for: the backend's horse calls — making a horse (/v1/horse/create), horse photos
// (/v1/horse/photo), asking to help with a horse and the owner's answer (/v1/helper,
// /v1/helper/answer), the feed plan (/v1/plan), the horse
// log with its health journal (/v1/horse/log, /v1/horse/health) — and the Equipe link
// (/v1/equipe, /v1/equipe/start, /v1/equipe/unlink) together with Equipe itself on
// online.equipe.com: its login page, which links the rider, and its riders' results, read from
// stubs/equipe.json. Each call reads and changes the stored stable (health entries are kept on the
// horse's row, the Equipe link on the account), so the next /v1/state and /v1/equipe show it.
package stub

import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.MockResponse

const val EQUIPE_HOST = "online.equipe.com"

/** Equipe's own data (riders and their results), as the stand-in for the outside service. */
private val equipeRiders: List<JsonObject> by lazy {
    val f = File("stubs/equipe.json")
    if (!f.exists()) emptyList() else stubJson.parseToJsonElement(f.readText()).jsonObject["riders"]!!.jsonArray.map { it.jsonObject }
}

fun horsesRoutes(): List<Route> = listOf(
    // Makes a horse, or finds mine of that name: my own (my person row) when I have none yet and
    // own is set, else one I manage.
    mutation("/v1/horse/create") { c ->
        val name = c.body.needStr("horse_name")
        val myId = c.me.int("id")
        val mine = c.farm.users.filter { it.int("id") == myId || it.int("managed_by") == myId }
        mine.find { it.str("horse_name")?.trim().equals(name, ignoreCase = true) }?.let {
            return@mutation mapOf("id" to it.int("id"), "existing" to true)
        }
        val id = if (c.body.bool("own") == true && c.me.str("horse_name").isNullOrBlank()) {
            c.me["horse_name"] = json(name)
            myId
        } else {
            c.store.newId().also { c.farm.users += row("id" to it, "name" to c.me.str("name"), "horse_name" to name, "managed_by" to myId) }
        }
        mapOf("id" to id, "existing" to false)
    },
    // A horse's profile photo or cover: uploaded (photo_b64 / cover_b64 with cover), or an earlier
    // upload named by its url. Without user_id the upload is only stored, and its address given.
    mutation("/v1/horse/photo") { c ->
        val cover = c.body.bool("cover") == true || c.body.has("cover_b64")
        val key = (c.body.str("photo_b64") ?: c.body.str("cover_b64"))?.let { c.store.storeImage(it) }
            ?: c.body.str("url")?.substringAfter("k=", "")?.takeIf { it in c.store.images } ?: fail(400, "missing_photo")
        c.body.int("user_id")?.let { id ->
            val horse = c.myHorse(id)
            if (cover) { horse["cover_key"] = json(key); horse["has_cover"] = json(1) }
            else { horse["horse_photo_key"] = json(key); horse["has_horse_photo"] = json(1) }
        }
        mapOf("url" to "https://$IMAGE_HOST/v1/${if (cover) "cover" else "horsephoto"}?k=$key")
    },
    // Asks the horse's owner to let me help (pending until the owner answers), or takes it back.
    mutation("/v1/helper") { c ->
        val horse = c.farm.user(c.body.needInt("horse_id"))?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
        val myId = c.me.int("id")
        val ownerId = horse.int("managed_by") ?: horse.int("id")
        if (ownerId == myId) fail(400, "own_horse")
        val helpers = c.farm.table("helpers")
        helpers.removeAll { it.int("horse_id") == horse.int("id") && it.int("user_id") == myId }
        if (c.body.bool("on") != false) {
            helpers += row(
                "horse_id" to horse.int("id"), "user_id" to myId, "status" to "pending", "user_name" to c.me.str("name"),
                "horse_name" to horse.str("horse_name"), "owner_id" to ownerId,
            )
        }
        null
    },
    // The owner's answer: yes makes the helper approved (may feed and care like the owner), no
    // removes the ask or the helper.
    mutation("/v1/helper/answer") { c ->
        val horse = c.farm.user(c.body.needInt("horse_id")) ?: fail(404, "unknown_horse")
        val myId = c.me.int("id")
        if ((horse.int("managed_by") ?: horse.int("id")) != myId && !c.isAdmin) fail(403, "not_yours")
        val helpers = c.farm.table("helpers")
        val helper = helpers.find { it.int("horse_id") == horse.int("id") && it.int("user_id") == c.body.needInt("user_id") } ?: fail(404, "not_found")
        if (c.body.bool("yes") == true) helper["status"] = json("approved") else helpers.remove(helper)
        null
    },
    // One meal of a horse's feed plan: the amounts ({item id: amount}, 0 drops the item) and the note.
    mutation("/v1/plan") { c ->
        val id = c.myHorse(c.body.needInt("user_id")).int("id")
        val meal = c.body.needStr("meal")
        if (c.farm.table("meals").none { it.str("key") == meal }) fail(404, "unknown_meal")
        val items = c.body["items"] as? JsonObject ?: JsonObject(emptyMap())
        val known = c.farm.table("feedItems").mapNotNull { it.int("id") }.toSet()
        val planItems = c.farm.table("planItems")
        planItems.removeAll { it.int("user_id") == id && it.str("meal") == meal }
        for ((itemId, amount) in items) {
            val item = itemId.toIntOrNull()?.takeIf { it in known } ?: fail(400, "unknown_item")
            val a = (amount as? JsonPrimitive)?.content?.toDoubleOrNull() ?: fail(400, "bad_amount")
            if (a > 0) planItems += row("user_id" to id, "meal" to meal, "item_id" to item, "amount" to a)
        }
        val plans = c.farm.table("plans")
        plans.removeAll { it.int("user_id") == id && it.str("meal") == meal }
        c.body.str("note")?.trim()?.takeIf { it.isNotEmpty() }?.let { plans += row("user_id" to id, "meal" to meal, "note" to it) }
        null
    },
    // The horse's log: its health journal, and the training and moves the stable keeps for it.
    Route("GET", "/v1/horse/log", Access.MEMBER) { c ->
        val id = c.query["user_id"]?.toIntOrNull() ?: fail(400, "missing_user_id")
        val horse = c.farm.user(id)?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
        fun of(table: String) = JsonArray(c.farm.tables[table].orEmpty().filter { it.int("user_id") == id }.map { it.out() })
        mapOf(
            "training" to of("training"),
            "health" to JsonArray(health(horse).sortedByDescending { it.str("day") }.map { it.out() }),
            "moves" to of("moves"),
            "mine" to c.mayChange(horse),
        )
    },
    // A health journal entry: new or changed (user_id, kind, day, texts; planned for a coming one),
    // marked done today (finish), or deleted. A form sent twice (same form_id) is saved once.
    mutation("/v1/horse/health") { c ->
        val id = c.body.str("id")
        if (id != null && (c.body.bool("finish") == true || c.body.bool("delete") == true)) {
            val horse = c.farm.users.find { u -> health(u).any { it.str("id") == id } } ?: fail(404, "not_found")
            if (!c.mayChange(horse)) fail(403, "not_yours")
            val list = health(horse).toMutableList()
            val entry = list.first { it.str("id") == id }
            if (c.body.bool("delete") == true) list.remove(entry)
            else { entry["planned"] = json(0); entry["day"] = json(c.store.today()) }
            setHealth(horse, list)
            return@mutation null
        }
        val horse = c.myHorse(c.body.needInt("user_id"))
        val list = health(horse).toMutableList()
        val formId = c.body.str("form_id")
        if (id == null && formId != null && list.any { it.str("_form") == formId }) return@mutation mapOf("duplicate" to true)
        val day = c.body.needStr("day")
        if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(day)) fail(400, "bad_day")
        val entry = (if (id != null) list.find { it.str("id") == id } ?: fail(404, "not_found") else row().also { list += it })
        entry["id"] = json(id ?: "h${c.store.newId()}")
        entry["_form"] = json(formId)
        entry["day"] = json(day)
        entry["kind"] = json(c.body.needStr("kind"))
        for (k in listOf("what", "dose", "vet_name")) entry[k] = json(c.body.str(k)?.trim() ?: "")
        entry["withdrawal_until"] = textOrNull(c.body["withdrawal_until"])
        entry["planned"] = json(if (c.body.bool("planned") == true) 1 else 0)
        entry["notify"] = json(if (c.body.bool("notify") == true) 1 else 0)
        entry["shared"] = json(if (c.body.bool("shared") == true) 1 else 0)
        entry["by_name"] = json(c.me.str("name"))
        setHealth(horse, list)
        null
    },
    // My Equipe link and, when linked, the rider's results as Equipe has them.
    Route("GET", "/v1/equipe", Access.MEMBER) { c ->
        val rider = c.account.str("_equipe_rider")?.let { r -> equipeRiders.find { it.str("id") == r } }
        if (rider == null) mapOf("linked" to false, "configured" to true)
        else mapOf(
            "linked" to true, "configured" to true, "name" to rider.str("name"),
            "profiles" to JsonArray(listOf(json(mapOf("id" to rider.int("id"), "name" to rider.str("name"))))),
            // Newest start first, as the card reads them.
            "results" to JsonArray(rider["results"]?.jsonArray.orEmpty().sortedByDescending { it.jsonObject.str("at") }),
            "fetched_at" to c.now, "stale" to false,
        )
    },
    // Starts linking: the address of Equipe's login, with a state that names this account.
    Route("POST", "/v1/equipe/start", Access.MEMBER) { c ->
        val state = randomHex(12)
        c.account["_equipe_state"] = json(state)
        c.changed(null)
        mapOf("url" to "https://$EQUIPE_HOST/oauth/authorize?client_id=stallen&state=$state")
    },
    Route("POST", "/v1/equipe/unlink", Access.MEMBER) { c ->
        c.account.remove("_equipe_rider")
        c.changed(null)
        null
    },
    // Equipe's login page: the rider (by id, else the one of the account's Equipe id in its
    // profile) approves, and the account that asked (by state) is linked.
    Route("GET", "/oauth/authorize", Access.OPEN, host = EQUIPE_HOST) { c ->
        val state = c.query["state"] ?: fail(400, "missing_state")
        val account = c.store.accounts.find { it.str("_equipe_state") == state } ?: fail(400, "bad_state")
        val riderId = c.query["rider"] ?: c.store.farms.flatMap { it.users }
            .firstOrNull { it.int("_account") == account.int("id") && !it.str("equipe_id").isNullOrBlank() }
            ?.str("equipe_id")?.let { raw -> Regex("(\\d+)").findAll(raw).lastOrNull()?.value }
        val rider = equipeRiders.find { it.str("id") == riderId } ?: fail(404, "unknown_rider")
        account["_equipe_rider"] = json(rider.str("id"))
        account.remove("_equipe_state")
        c.changed(null)
        MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body>Stallen er koblet til ${rider.str("name")}. Du kan lukke vinduet.</body></html>")
    },
)

private fun mutation(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)

/** Whether the caller may change the horse: an admin, its own person row, or the person managing it. */
private fun Call.mayChange(h: Row): Boolean {
    val myId = me.int("id")
    return isAdmin || h.int("id") == myId || h.int("managed_by") == myId ||
        farm.table("helpers").any { it.int("horse_id") == h.int("id") && it.int("user_id") == myId && it.str("status") == "approved" }
}

/** The horse row by id, if the caller may change it. */
private fun Call.myHorse(id: Int): Row {
    val h = farm.user(id)?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
    if (!mayChange(h)) fail(403, "not_yours")
    return h
}

private fun health(horse: Row): List<Row> = (horse["_health"] as? JsonArray)?.map { it.jsonObject.toRow() } ?: emptyList()

private fun setHealth(horse: Row, list: List<Row>) {
    horse["_health"] = JsonArray(list.map { JsonObject(it) as JsonElement })
}
