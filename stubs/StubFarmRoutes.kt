// Stands in for: the backend's handling of every POST in FarmStoreActions.kt (each applied to the
// stored stable so the next /v1/state shows it), plus /v1/admin/person/create, which makes the
// invite (Invite: join_code, invite) that /v1/join takes.
package stub

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** Farm keys the app may not set through /v1/admin/farm (subscription, identity, computed). */
private val FARM_LOCKED = setOf(
    "id", "sub_status", "sub_tier", "billing_source", "billing_is_me", "is_demo", "trial_ends", "trial_days_left",
    "card", "card_cancelled", "ends_at", "owner_id", "logo_key", "biosecurity_since", "flis_estimate",
)

/** Person keys /v1/admin/person may change. */
private val PERSON_KEYS = setOf("name", "role", "horse_name", "section", "box", "in_rota", "home_paddock", "phone", "email", "address")

/** Horse keys /v1/horse/update and /v1/horse/profile may change. */
private val HORSE_KEYS = setOf(
    "horse_name", "full_name", "sex", "breed", "born", "coat", "height_cm", "box", "section", "home_paddock",
    "chip_no", "passport_no", "insurance_co", "insurance_no", "vet_name", "vet_phone",
)

/** The horse's on/off fields /v1/horse/update may change (1 or 0): away, out of the hay round, mucked by its owner. */
private val HORSE_FLAGS = setOf("away", "hay_skip", "muck_self")

/** Lists that refer to a horse by user_id and go with it when the horse is deleted. */
private val HORSE_TABLES = listOf(
    "planItems", "plans", "bucketRecipes", "bucketCustom", "bucketMeals", "bucketMealCustom", "paddocks",
    "inoutStamps", "hayGiven", "care", "feedLogs",
)

private val PREF_KEYS = setOf(
    "quiet_from", "quiet_to", "quiet_alarms", "notif_chat", "notif_react", "notif_feed", "notif_inout", "notif_hay",
    "notif_post", "notif_slodd", "notif_duty", "notif_weather", "notif_release", "notif_brief", "notif_booking",
)

fun farmRoutes(): List<Route> = listOf(
    mutation("/v1/admin/farm") { c ->
        c.needAdmin()
        val info = c.farm.info
        for ((k, v) in c.body) {
            when {
                k in FARM_LOCKED || k.startsWith("_") -> Unit
                k == "logo_b64" -> {
                    info["logo_key"] = json(if (v.text().isNullOrEmpty()) "" else c.store.storeImage(v.text()!!))
                }
                k == "name" && v.text().isNullOrBlank() -> fail(400, "bad_name")
                k == "biosecurity" -> {
                    val on = flag(v)
                    if (on != info["biosecurity"]) info["biosecurity_since"] = if (on == JsonPrimitive(1)) json(c.now) else JsonNull
                    info[k] = on
                }
                v is JsonPrimitive && !v.isString && (v.content == "true" || v.content == "false") -> info[k] = flag(v)
                else -> info[k] = v
            }
        }
    },
    mutation("/v1/admin/person") { c ->
        c.needAdmin()
        val person = c.farm.user(c.body.needInt("id")) ?: fail(404, "not_found")
        val ownerId = c.farm.info.int("owner_id")
        if (person.int("id") == ownerId && c.me.int("id") != ownerId) fail(403, "owner")
        if (c.body.bool("delete") == true) {
            if (person.int("id") == ownerId) fail(403, "owner")
            val id = person.int("id")
            c.farm.users.removeAll { it.int("id") == id || it.int("managed_by") == id }
            c.farm.table("presence").removeAll { it.int("user_id") == id }
            return@mutation null
        }
        for ((k, v) in c.body) {
            when (k) {
                !in PERSON_KEYS -> Unit
                "in_rota" -> person[k] = flag(v)
                // A blank horse name: the person has no horse (no null, which the state can't hold).
                "horse_name" -> if (textOrNull(v) is JsonNull) person.remove(k) else person[k] = textOrNull(v)
                "name" -> person[k] = json(v.text()?.trim()?.ifEmpty { null } ?: fail(400, "bad_name"))
                "role" -> {
                    person[k] = textOrNull(v)
                    if (person.int("id") != ownerId) person["is_admin"] = json(if (v.text() == "admin") 1 else 0)
                }
                else -> person[k] = textOrNull(v)
            }
        }
        null
    },
    mutation("/v1/admin/person/create") { c ->
        c.needAdmin()
        val name = c.body.needStr("name")
        val code = generateSequence { randomCode(6) }.first { k -> c.store.farms.none { f -> f.users.any { it.str("_join_code") == k } } }
        val person = row(
            "id" to c.store.newId(), "name" to name, "role" to (c.body.str("role") ?: "oppstallor"), "joined" to 0,
            "_join_code" to code,
        )
        for (k in listOf("horse_name", "section", "phone", "email", "address")) c.body.str(k)?.trim()?.takeIf { it.isNotEmpty() }?.let { person[k] = json(it) }
        person["is_admin"] = json(if (person.str("role") == "admin") 1 else 0)
        c.farm.users += person
        mapOf(
            "join_code" to code,
            "invite" to "Hei $name! Du er invitert til ${c.farm.name} i Stallen. Last ned appen og bruk koden $code: https://app.example",
        )
    },
    mutation("/v1/prefs") { c ->
        for ((k, v) in c.body) {
            when {
                k !in PREF_KEYS -> Unit
                k == "quiet_from" || k == "quiet_to" -> c.me[k] = textOrNull(v)
                else -> c.me[k] = flag(v)
            }
        }
        null
    },
    mutation("/v1/admin/paddock") { c ->
        c.needAdmin()
        val name = c.body.needStr("name")
        val names = c.farm.paddockNames
        names.remove(name)
        names.add((c.body.int("sort") ?: names.size).coerceIn(0, names.size), name)
        null
    },
    mutation("/v1/admin/section") { c ->
        c.needAdmin()
        val name = c.body.needStr("name")
        val sections = c.farm.table("sections")
        val s = sections.find { it.str("name") == name } ?: row("id" to c.store.newId(), "name" to name).also { sections += it }
        s["sort"] = json(c.body.int("sort") ?: sections.size)
        sections.sortBy { it.int("sort") }
        mapOf("id" to s.int("id"))
    },
    mutation("/v1/notes") { c ->
        val notes = c.farm.table("notes")
        val id = c.body.int("id")
        if (id != null) {
            val note = notes.find { it.int("id") == id } ?: fail(404, "not_found")
            if (c.body.bool("delete") == true) notes.remove(note)
            c.body.dbl("x")?.let { note["x"] = json(it.coerceIn(0.0, 1.0)) }
            c.body.dbl("y")?.let { note["y"] = json(it.coerceIn(0.0, 1.0)) }
            return@mutation null
        }
        val note = row(
            "id" to c.store.newId(), "text" to c.body.needStr("text"), "color" to (c.body.str("color") ?: ""),
            "x" to (c.body.dbl("x") ?: 0.5).coerceIn(0.0, 1.0), "y" to (c.body.dbl("y") ?: 0.5).coerceIn(0.0, 1.0),
            "author" to c.me.str("name"), "at" to c.now,
        )
        notes += note
        mapOf("id" to note.int("id"))
    },
    mutation("/v1/admin/demo-sub") { c ->
        // Only a demo stable may show another subscription status, and it never becomes paid.
        c.needAdmin()
        if (c.farm.info.int("is_demo") != 1) fail(403, "not_demo")
        c.farm.info["_demo_status"] = json(c.body.needStr("status"))
        null
    },
    mutation("/v1/area/checkin") { c ->
        val area = c.area()
        val presence = c.farm.table("presence")
        presence.removeAll { it.int("user_id") == c.me.int("id") }
        presence += row("area" to area, "user_id" to c.me.int("id"), "since" to c.now, "name" to c.me.str("name"))
        null
    },
    mutation("/v1/area/checkout") { c ->
        val area = c.area()
        c.farm.table("presence").removeAll { it.int("user_id") == c.me.int("id") && it.str("area") == area }
        null
    },
    mutation("/v1/horses/out-all") { c ->
        var moved = 0
        for (h in c.farm.users) {
            val paddock = h.str("home_paddock")?.takeIf { it.isNotBlank() } ?: continue
            if (h.str("horse_name").isNullOrBlank() || h.int("away") == 1) continue
            c.moveHorse(h.int("id")!!, paddock)
            moved++
        }
        mapOf("moved" to moved)
    },
    mutation("/v1/horse/update") { c ->
        val horse = c.horse()
        if (c.body.has("horse_name") && c.body["horse_name"].text().isNullOrBlank()) fail(400, "bad_name")
        for ((k, v) in c.body) if (k in HORSE_KEYS) horse[k] = textOrNull(v)
        for (k in HORSE_FLAGS) c.body.int(k)?.let { horse[k] = json(if (it == 1) 1 else 0) }
        null
    },
    mutation("/v1/horse/profile") { c ->
        val horse = c.horse()
        if (c.body.has("horse_name") && c.body["horse_name"].text().isNullOrBlank()) fail(400, "bad_name")
        for ((k, v) in c.body) if (k in HORSE_KEYS) horse[k] = textOrNull(v)
        null
    },
    mutation("/v1/profile") { c ->
        c.body.str("photo_b64")?.let { b64 ->
            if (b64.isEmpty()) c.me["has_photo"] = json(0)
            else { c.me["avatar_key"] = json(c.store.storeImage(b64)); c.me["has_photo"] = json(1) }
        }
        if (c.body.has("phone")) c.me["phone"] = textOrNull(c.body["phone"])
        if (c.body.has("equipe_id")) c.me["equipe_id"] = textOrNull(c.body["equipe_id"])
        c.body.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { c.me["name"] = json(it) }
        null
    },
    mutation("/v1/horse/delete") { c ->
        val horse = c.horse()
        val id = horse.int("id")
        if (horse.int("_account") == null && horse.int("managed_by") != null) {
            c.farm.users.remove(horse)
        } else {
            // A person's own horse: the person stays, the horse fields go.
            (HORSE_KEYS + listOf("horse_photo_key", "has_horse_photo", "care_chips", "care_note", "bucket_note")).forEach { horse.remove(it) }
            horse["horse_name"] = json("")
        }
        HORSE_TABLES.forEach { t -> c.farm.table(t).removeAll { it.int("user_id") == id } }
        c.farm.table("careItems").removeAll { it.int("user_id") == id }
        null
    },
    mutation("/v1/horse/care-item") { c ->
        val horse = c.horse()
        val id = c.body.needInt("archive")
        val item = c.farm.table("careItems").find { it.int("id") == id } ?: fail(404, "not_found")
        when (item.int("user_id")) {
            horse.int("id") -> Unit
            null -> c.needAdmin()
            else -> fail(403, "not_yours")
        }
        c.farm.table("careItems").remove(item)
        null
    },
    mutation("/v1/horse/care") { c ->
        val horse = c.horse()
        horse["care_chips"] = json(c.body.str("chips") ?: "")
        horse["care_note"] = json(c.body.str("note") ?: "")
        null
    },
    mutation("/v1/horse/care-today") { c ->
        val id = c.horse().int("id")
        val day = c.body.str("day") ?: c.store.today()
        val care = c.farm.table("care")
        care.removeAll { it.int("user_id") == id && it.str("day") == day }
        if (c.body.bool("clear") != true) {
            care += row("day" to day, "user_id" to id, "chips" to (c.body.str("chips") ?: ""), "note" to (c.body.str("note") ?: ""), "set_by" to c.me.str("name"))
        }
        null
    },
    mutation("/v1/inn/claim") { c ->
        val day = c.body.str("day") ?: c.store.today()
        val claims = c.farm.table("claims")
        claims.removeAll { it.int("user_id") == c.me.int("id") && it.str("day") == day }
        if (c.body.bool("on") == true) claims += row("day" to day, "user_id" to c.me.int("id"), "name" to c.me.str("name"), "at" to c.now)
        null
    },
    mutation("/v1/channel") { c ->
        c.needAdmin()
        val channels = c.farm.table("channels")
        val ch = c.body.int("id")?.let { id -> channels.find { it.int("id") == id } ?: fail(404, "not_found") }
            ?: row("id" to c.store.newId(), "locked" to 0).also { channels += it }
        ch["name"] = json(c.body.needStr("name"))
        ch["sort"] = json(c.body.int("sort") ?: 0)
        channels.sortBy { it.int("sort") }
        mapOf("id" to ch.int("id"))
    },
    mutation("/v1/admin/area") { c ->
        c.needAdmin()
        val areas = c.farm.table("areas")
        if (c.body.bool("delete") == true) {
            if (!areas.removeAll { it.str("id") == c.body.needStr("id") }) fail(404, "not_found")
            c.farm.table("presence").removeAll { it.str("area") == c.body.str("id") }
            return@mutation null
        }
        val a = c.body.str("id")?.let { id -> areas.find { it.str("id") == id } ?: fail(404, "not_found") }
            ?: row("id" to "a${c.store.newId()}").also { areas += it }
        a["name"] = json(c.body.needStr("name"))
        a["kind"] = json(c.body.str("kind") ?: "")
        a["sort"] = json(c.body.int("sort") ?: areas.size)
        a["takes_prepping"] = flag(c.body["takes_prepping"] ?: JsonPrimitive(false))
        areas.sortBy { it.int("sort") }
        mapOf("id" to a.str("id"))
    },
    mutation("/v1/admin/feed-item") { c ->
        c.needAdmin()
        val items = c.farm.table("feedItems")
        val item = c.body.int("id")?.let { id -> items.find { it.int("id") == id } ?: fail(404, "not_found") }
            ?: row("id" to c.store.newId()).also { items += it }
        item["name"] = json(c.body.needStr("name"))
        item["unit"] = json(c.body.str("unit") ?: "")
        item["kind"] = json(if (c.body.str("kind") == "toggle") "toggle" else "qty")
        item["decimals"] = json(c.body.int("decimals") ?: 0)
        item["step"] = json(c.body.dbl("step") ?: 1.0)
        item["sort"] = json(c.body.int("sort") ?: items.size)
        item["in_bucket"] = flag(c.body["in_bucket"] ?: JsonPrimitive(true))
        items.sortBy { it.int("sort") }
        mapOf("id" to item.int("id"))
    },
    mutation("/v1/bucket/recipe") { c ->
        val id = c.horse().int("id")
        val f = c.farm
        listOf("bucketRecipes", "bucketCustom", "bucketMeals", "bucketMealCustom").forEach { t -> f.table(t).removeAll { it.int("user_id") == id } }
        c.horse()["bucket_note"] = json(c.body.str("note") ?: "")
        fun add(cfg: Map<String, JsonElement>, meal: String?) {
            for (e in cfg.list("items")) {
                val amount = e.dbl("amount") ?: 0.0
                if (amount <= 0) continue
                f.table(if (meal == null) "bucketRecipes" else "bucketMeals") +=
                    row("user_id" to id, "item_id" to e.needInt("item_id"), "amount" to amount).also { r -> meal?.let { r["meal"] = json(it) } }
            }
            cfg.list("custom").forEachIndexed { i, e ->
                val r = row("id" to c.store.newId(), "user_id" to id, "name" to e.needStr("name"), "unit" to (e.str("unit") ?: ""), "amount" to (e.dbl("amount") ?: 0.0), "sort" to i)
                meal?.let { r["meal"] = json(it) }
                f.table(if (meal == null) "bucketCustom" else "bucketMealCustom") += r
            }
        }
        if (c.body.bool("per_meal") == true) {
            (c.body["meals"] as? JsonObject)?.forEach { (meal, cfg) -> add(cfg.jsonObject, meal) }
        } else {
            add(c.body, null)
        }
        null
    },
    mutation("/v1/admin/meals") { c ->
        c.needAdmin()
        val meals = c.farm.table("meals")
        val key = c.body.str("key")
        val meal = if (key != null) {
            meals.find { it.str("key") == key } ?: fail(404, "not_found")
        } else {
            val base = c.body.needStr("name").lowercase().map { if (it.isLetterOrDigit()) it else '-' }.joinToString("").trim('-').ifEmpty { "maltid" }
            val k = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base-$it" }.first { k -> meals.none { it.str("key") == k } }
            row("key" to k, "kind" to "meal").also { meals += it }
        }
        if (c.body.bool("delete") == true) {
            meals.remove(meal)
            return@mutation null
        }
        meal["name"] = json(c.body.needStr("name"))
        meal["at_hour"] = json(c.body.dbl("at_hour") ?: 0.0)
        meal["icon"] = json(c.body.str("icon") ?: "")
        meal["sort"] = json(c.body.int("sort") ?: meals.size)
        c.body.str("kind")?.let { if (it in setOf("meal", "hay", "muck")) meal["kind"] = json(it) else fail(400, "bad_kind") }
        meals.sortBy { it.int("sort") }
        mapOf("key" to meal.str("key"))
    },
    mutation("/v1/admin/care-item") { c ->
        c.needAdmin()
        val item = row("id" to c.store.newId(), "name" to c.body.needStr("name"), "sort" to (c.body.int("sort") ?: 0))
        c.farm.table("careItems") += item
        c.farm.table("careItems").sortBy { it.int("sort") }
        mapOf("id" to item.int("id"))
    },
    mutation("/v1/stock/event") { c ->
        val clientId = c.body.needStr("client_id")
        val events = c.farm.table("stockEvents")
        if (events.any { it.str("id") == clientId }) return@mutation mapOf("duplicate" to true)
        val kindId = c.body.needInt("kind_id")
        if (c.farm.table("stockKinds").none { it.int("id") == kindId }) fail(404, "unknown_kind")
        val event = c.body.needStr("event")
        if (event !in setOf("purchase", "load", "calibrate", "adjust")) fail(400, "bad_event")
        events += row(
            "id" to clientId, "kind_id" to kindId, "event" to event, "qty" to (c.body.dbl("qty") ?: fail(400, "missing_qty")),
            "day" to c.store.today(), "by_name" to c.me.str("name"), "at" to c.now,
        )
        null
    },
    mutation("/v1/stock/barcode") { c ->
        val code = c.body.needStr("code")
        val barcodes = c.farm.table("barcodes")
        barcodes.removeAll { it.str("code") == code }
        if (c.body.bool("forget") != true) {
            val kindId = c.body.needInt("kind_id")
            if (c.farm.table("stockKinds").none { it.int("id") == kindId }) fail(404, "unknown_kind")
            barcodes += row("code" to code, "kind_id" to kindId, "qty" to (c.body.dbl("qty") ?: 1.0), "label" to (c.body.str("label") ?: ""))
        }
        null
    },
    mutation("/v1/stock/kind") { c ->
        c.needAdmin()
        val kinds = c.farm.table("stockKinds")
        c.body.int("delete")?.let { id ->
            if (!kinds.removeAll { it.int("id") == id }) fail(404, "not_found")
            return@mutation null
        }
        val kind = c.body.int("id")?.takeIf { it != 0 }?.let { id -> kinds.find { it.int("id") == id } ?: fail(404, "not_found") }
            ?: row("id" to c.store.newId()).also { kinds += it }
        kind["name"] = json(c.body.needStr("name"))
        for (k in listOf("kind", "shape", "unit_kg", "slots", "feed_item_id", "kg_per_feed_unit", "sort", "mix_pct", "price_per_unit")) {
            if (c.body.has(k)) kind[k] = c.body[k]!!
        }
        kinds.sortBy { it.int("sort") }
        mapOf("id" to kind.int("id"))
    },
    mutation("/v1/flis/extra") { c ->
        val clientId = c.body.needStr("client_id")
        val flis = c.farm.table("flis")
        if (flis.any { it.str("id") == clientId }) return@mutation mapOf("duplicate" to true)
        val horse = c.farm.user(c.body.needInt("horse_id"))?.takeIf { !it.str("horse_name").isNullOrBlank() } ?: fail(404, "unknown_horse")
        val owner = c.farm.user(horse.int("managed_by")) ?: horse
        flis += row(
            "id" to clientId, "user_id" to c.me.int("id"), "horse_id" to horse.int("id"), "day" to c.store.today(),
            "qty" to (c.body.int("qty") ?: 1).coerceAtLeast(1), "by_name" to c.me.str("name"), "by_id" to c.me.int("id"),
            "at" to c.now, "invoiced" to 0, "price" to (c.farm.info.int("flis_price") ?: 55),
            "owner_name" to owner.str("name"), "horse_name" to horse.str("horse_name"),
        )
        null
    },
)

private fun mutation(path: String, handle: (Call) -> Any?) = Route("POST", path, Access.MUTATION, handle = handle)

private fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

private fun Map<String, JsonElement>.list(key: String): List<Map<String, JsonElement>> =
    (this[key] as? kotlinx.serialization.json.JsonArray)?.map { it.jsonObject } ?: emptyList()

/** The area named in the body; 404 when the stable has no such area. */
private fun Call.area(): String {
    val id = body.needStr("area")
    if (farm.table("areas").none { it.str("id") == id }) fail(404, "unknown_area")
    return id
}

/** The horse row named by user_id, if the caller may change it: an admin, its own person row, or the person managing it. */
private fun Call.horse(): Row {
    val h = farm.user(body.needInt("user_id")) ?: fail(404, "unknown_horse")
    val myId = me.int("id")
    if (!isAdmin && h.int("id") != myId && h.int("managed_by") != myId) fail(403, "not_yours")
    return h
}

/** Puts a horse out in a paddock: its paddock assignment and its in/out stamp. */
private fun Call.moveHorse(id: Int, paddock: String) {
    farm.table("paddocks").removeAll { it.int("user_id") == id }
    farm.table("paddocks") += row("user_id" to id, "paddock" to paddock, "moved_by" to me.str("name"), "at" to now)
    farm.table("inoutStamps").removeAll { it.int("user_id") == id }
    farm.table("inoutStamps") += row("user_id" to id, "state" to "ute", "by_name" to me.str("name"), "at" to now)
}
