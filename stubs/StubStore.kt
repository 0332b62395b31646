// Stands in for: the backend's database. Holds accounts, stables (FarmInfo plus every list that
// /v1/state carries), tokens and uploaded images in memory; loads stubs/seed.json on start and
// writes the whole store to target/stub/state.json after each change.
package stub

import java.io.File
import kotlin.math.ceil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** A stable's trial length ("30 dager gratis" in the app). */
const val TRIAL_DAYS = 30

/** Feed logs in a state asked with logs=recent: today and the days before it. */
const val RECENT_LOG_DAYS = 7

/**
 * The lists of /v1/state, in the order they are sent (names from the app's reads of FarmState).
 * Each stable keeps one mutable list of rows per name; a seed may add more names.
 */
val STATE_TABLES = listOf(
    "users", "meals", "feedItems", "planItems", "plans", "bucketRecipes", "bucketCustom", "bucketMeals",
    "bucketMealCustom", "sections", "paddocks", "inoutStamps", "claims", "hayGiven", "hayClaims", "care",
    "careItems", "alarms", "areas", "presence", "busy", "posts", "bookingEvents", "journal", "weekends",
    "messages", "reactions", "channels", "readMarks", "otherReads", "typing", "feedLogs", "rota", "overrides",
    "swaps", "standing", "helpSlots", "helpApps", "helpers", "visits", "events", "notes", "rides", "features",
    "flis", "stockKinds", "stockEvents", "barcodes",
)

/**
 * Lists of /v1/state that depend on who asks (direct messages, read marks, ...): a feature's routes
 * file registers name → the rows that person sees, sent in place of the stored table of that name.
 */
val STATE_VIEWS = java.util.concurrent.ConcurrentHashMap<String, (Session) -> List<JsonElement>>()

class Farm(val info: Row, val tables: LinkedHashMap<String, MutableList<Row>>, val paddockNames: MutableList<String>) {
    val id: Int get() = info.int("id")!!
    val name: String get() = info.str("name") ?: ""
    val paid: Boolean get() = info.bool("_paid") == true
    fun table(name: String): MutableList<Row> = tables.getOrPut(name) { mutableListOf() }
    val users: MutableList<Row> get() = table("users")
    fun user(id: Int?): Row? = users.find { it.int("id") == id }
}

class Session(val token: String, val account: Row, val farm: Farm, val me: Row)

class SmsCode(val code: String, val sentAt: Long)

/** Failed password or code tries for one phone number. */
class Guard(var fails: Int = 0, var lockedUntil: Long = 0)

class StubStore(private val seedFile: File, private val workFile: File, private val clock: () -> Long) {
    /** The seed's documented login (phone, password, farm). */
    var login: JsonObject = JsonObject(emptyMap())
    var app: Row = row()
    var nextId = 1000
    val accounts = mutableListOf<Row>()
    val farms = mutableListOf<Farm>()
    val tokens = LinkedHashMap<String, Row>()
    val images = LinkedHashMap<String, String>()
    val pushTokens = mutableListOf<Row>()
    val crashes = mutableListOf<Row>()
    val feedback = mutableListOf<Row>()

    // Short-lived, not written out.
    val sms = HashMap<String, SmsCode>()
    val guards = HashMap<String, Guard>()

    val now: Long get() = clock()

    fun load() {
        val root = stubJson.parseToJsonElement(seedFile.readText()).jsonObject
        login = root["login"] as? JsonObject ?: JsonObject(emptyMap())
        app = (root["app"] as? JsonObject)?.toRow() ?: row()
        nextId = root.int("next_id") ?: 1000
        accounts += rows(root["accounts"])
        root["farms"]?.jsonArray?.forEach { farms += farmFrom(it.jsonObject) }
        (root["tokens"] as? JsonObject)?.forEach { (k, v) -> tokens[k] = v.jsonObject.toRow() }
        (root["images"] as? JsonObject)?.forEach { (k, v) -> images[k] = v.jsonPrimitive.content }
        pushTokens += rows(root["push"])
        crashes += rows(root["crashes"])
        feedback += rows(root["feedback"])
        // A stable that has no trial end yet is new: its trial starts now.
        for (f in farms) if (f.info["trial_ends"] == null) f.info["trial_ends"] = json(now + TRIAL_DAYS * DAY_MS)
        val top = (accounts + farms.flatMap { f -> f.tables.values.flatten() + f.info })
            .mapNotNull { it.int("id") }.maxOrNull() ?: 0
        nextId = maxOf(nextId, top + 1)
        save()
    }

    private fun rows(e: JsonElement?): List<Row> = (e as? JsonArray)?.map { it.jsonObject.toRow() } ?: emptyList()

    private fun farmFrom(o: JsonObject): Farm {
        val tables = LinkedHashMap<String, MutableList<Row>>()
        STATE_TABLES.forEach { tables[it] = mutableListOf() }
        for ((k, v) in o) if (k != "farm" && k != "paddockNames" && v is JsonArray) tables[k] = rows(v).toMutableList()
        val paddocks = (o["paddockNames"] as? JsonArray)?.map { it.jsonPrimitive.content }?.toMutableList() ?: mutableListOf()
        return Farm(o["farm"]!!.jsonObject.toRow(), tables, paddocks)
    }

    fun save() {
        val root = buildJsonObject {
            put("login", login)
            put("app", JsonObject(app))
            put("next_id", nextId)
            put("accounts", JsonArray(accounts.map { JsonObject(it) }))
            put("farms", JsonArray(farms.map { f ->
                JsonObject(mapOf("farm" to JsonObject(f.info), "paddockNames" to json(f.paddockNames)) +
                    f.tables.mapValues { (_, rs) -> JsonArray(rs.map { JsonObject(it) }) })
            }))
            put("tokens", JsonObject(tokens.mapValues { JsonObject(it.value) }))
            put("images", JsonObject(images.mapValues { JsonPrimitive(it.value) }))
            put("push", JsonArray(pushTokens.map { JsonObject(it) }))
            put("crashes", JsonArray(crashes.map { JsonObject(it) }))
            put("feedback", JsonArray(feedback.map { JsonObject(it) }))
        }
        workFile.parentFile?.mkdirs()
        val tmp = File(workFile.path + ".tmp")
        tmp.writeText(root.toString())
        tmp.renameTo(workFile)
    }

    fun newId(): Int = nextId++

    fun farm(id: Int?): Farm? = farms.find { it.id == id }

    fun accountByPhone(phone: String): Row? = accounts.find { it.str("phone") == phone }

    fun farmsOf(account: Row): List<Farm> = farms.filter { f -> f.users.any { it.int("_account") == account.int("id") } }

    fun memberRow(farm: Farm, account: Row): Row? = farm.users.find { it.int("_account") == account.int("id") }

    fun newToken(account: Row, farm: Farm): String =
        randomHex(24).also { tokens[it] = row("account" to account.int("id"), "farm" to farm.id, "at" to now) }

    /** The session behind a bearer token; null when the token, account, stable or membership is gone. */
    fun session(token: String?): Session? {
        val t = tokens[token ?: return null] ?: return null
        val account = accounts.find { it.int("id") == t.int("account") } ?: return null
        val farm = farm(t.int("farm")) ?: return null
        val me = memberRow(farm, account) ?: return null
        return Session(token, account, farm, me)
    }

    fun lapsed(f: Farm): Boolean = !f.paid && now >= (f.info.dbl("trial_ends") ?: 0.0) && !soloFreeInStable(f)

    fun today(): String = dayOf(now)

    /** FarmInfo as sent: stored fields plus the subscription fields computed from the trial end and the paid mark. */
    fun farmOut(f: Farm): JsonObject {
        val o = f.info.out().toMutableMap()
        val ends = f.info.dbl("trial_ends") ?: 0.0
        when {
            f.paid -> { o["sub_status"] = json("active"); o.remove("trial_days_left") }
            lapsed(f) -> { o["sub_status"] = json("lapsed"); o["trial_days_left"] = json(0) }
            else -> {
                o["sub_status"] = json("trial")
                o["trial_days_left"] = json(ceil((ends - now) / DAY_MS).toInt())
            }
        }
        // A demo stable may show another status; it never counts as paid.
        if (f.info.int("is_demo") == 1) f.info.str("_demo_status")?.let { o["sub_status"] = json(it) }
        return JsonObject(o)
    }

    /** A person or horse row as sent; the login number shows as login_phone_pretty. */
    fun userOut(u: Row): JsonObject {
        val acc = accounts.find { it.int("id") == u.int("_account") }
        val o = u.out().toMutableMap()
        acc?.str("phone")?.let { o["login_phone_pretty"] = json(prettyPhone(it)) }
        return JsonObject(o)
    }

    /** The /v1/state body for one person of a stable. */
    fun stateOf(s: Session, allLogs: Boolean): JsonObject {
        val f = s.farm
        val today = today()
        val firstLogDay = dayOf(now - (RECENT_LOG_DAYS - 1) * DAY_MS)
        return buildJsonObject {
            put("day", today)
            put("farm", farmOut(f))
            // A person whose account has no login number yet is asked for one (needs_phone).
            val needsPhone = accountOf(s.me)?.str("phone").isNullOrEmpty()
            put("me", JsonObject(userOut(s.me) + if (needsPhone) mapOf("needs_phone" to json(1)) else emptyMap()))
            for ((name, rows) in f.tables) {
                val list = when (name) {
                    "users" -> rows.map { userOut(it) }
                    "feedLogs" -> rows.filter { allLogs || (it.str("day") ?: "") >= firstLogDay }.map { it.out() }
                    "rota" -> dutyRota(f, today)
                    else -> rows.map { it.out() }
                }
                put(name, JsonArray(list))
            }
            put("paddockNames", json(f.paddockNames))
            put("postsRead", JsonArray(emptyList()))
            put("owner", json(ownerStatus(s)))
            put("booking", bookingInfo(s))
            put("carers", carerBoardOf(s, today))
            for ((name, view) in STATE_VIEWS) put(name, JsonArray(view(s)))
        }
    }

    /** Bytes of a stored image: the upload if there is one, else a small PNG made for its key. */
    fun imageBytes(key: String): ByteArray =
        images[key]?.let { java.util.Base64.getDecoder().decode(it) } ?: tinyPng(key)

    /** Stores an uploaded base64 image under a fresh key; 400 when it isn't base64. */
    fun storeImage(b64: String): String {
        val bytes = runCatching { java.util.Base64.getMimeDecoder().decode(b64.substringAfter("base64,")) }.getOrNull()
        if (bytes == null || bytes.isEmpty()) fail(400, "bad_image")
        return randomHex(8).also { images[it] = java.util.Base64.getEncoder().encodeToString(bytes) }
    }

    fun accountOf(u: Row): Row? = accounts.find { it.int("id") == u.int("_account") }

    fun seedNote(): String = login.entries.joinToString(", ") { (k, v) -> "$k=${(v as? JsonPrimitive)?.contentOrNull ?: v}" }
}
