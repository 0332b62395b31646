// Stands in for: the backend's owner and onboarding endpoints: the signed-in person's phone number
// (SMS code, then the number with its code), the solo owner's plan (OwnerStatus in /v1/state, and
// the links to the payment pages: the billing host itself is not rebuilt, so nothing here ever
// marks a plan paid), horses brought from another stable of mine (ImportableHorse), and the
// backend's address search over Kartverket's register (KVMatch), kept in stubs/addresses.json.
package stub

import java.io.File
import kotlin.math.ceil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject

private const val PHONE_RESEND_MS = 30_000L
private const val MONTHLY = 39
private const val YEARLY = 349

/** Horse fields that go with a horse brought into another stable. */
private val IMPORT_KEYS = listOf(
    "horse_name", "full_name", "sex", "breed", "born", "coat", "height_cm", "chip_no", "passport_no",
    "insurance_co", "insurance_no", "vet_name", "vet_phone", "horse_photo_key", "has_horse_photo",
)

/** Kartverket's address register as far as the stub knows it: {text, poststed, lat, lon}. */
private val addresses: List<Row> by lazy {
    val f = File("stubs/addresses.json")
    if (!f.exists()) emptyList() else (stubJson.parseToJsonElement(f.readText()).jsonObject["addresses"] as JsonArray).map { it.jsonObject.toRow() }
}

fun ownerRoutes(): List<Route> = listOf(
    // A code to the number being added; the number must not be the login of someone else here.
    Route("POST", "/v1/phone/code", Access.MEMBER) { c ->
        val phone = normalPhone(c.body.str("phone")) ?: fail(400, "bad_phone")
        if (c.farm.info.int("is_demo") == 1) fail(403, "demo")
        c.store.accountByPhone(phone)?.let { other ->
            if (other.int("id") != c.account.int("id") && c.store.memberRow(c.farm, other) != null) fail(409, "phone_taken")
        }
        val last = c.store.sms[phone]
        if (last != null && c.now - last.sentAt < PHONE_RESEND_MS) {
            fail(429, null, "seconds" to ceil((last.sentAt + PHONE_RESEND_MS - c.now) / 1000.0).toInt())
        }
        val code = randomDigits(6)
        c.store.sms[phone] = SmsCode(code, c.now)
        // No SMS leaves the stub: the code is only written to its log, and the test hook
        // lastSmsCode reads it back from the store.
        c.server.log("SMS til $phone: Stallen-koden din er $code")
        mapOf("sent" to 1)
    },
    // The number with its code. A number that already has an account ties this person to that
    // account when its password is given; otherwise the number becomes this account's login.
    Route("POST", "/v1/phone", Access.MEMBER) { c ->
        val phone = normalPhone(c.body.str("phone")) ?: fail(400, "bad_phone")
        if (c.farm.info.int("is_demo") == 1) fail(403, "demo")
        // A wrong code counts towards the number's lock, as at login.
        c.checkCode(phone, consume = false)
        val other = c.store.accountByPhone(phone)?.takeIf { it.int("id") != c.account.int("id") }
        if (other != null) {
            if (c.store.memberRow(c.farm, other) != null) fail(409, "phone_taken")
            val password = c.body.str("password") ?: fail(409, "account_exists")
            if (password != other.str("password")) fail(401, "bad_password")
            c.me["_account"] = json(other.int("id"))
        } else {
            // Changing the login number of an account that has a password needs that password.
            val own = c.account.str("password")
            if (!c.account.str("phone").isNullOrEmpty() && !own.isNullOrEmpty() && c.body.str("password") != own) fail(401, "bad_password")
            c.account["phone"] = json(phone)
        }
        c.me["phone"] = json(phone)
        c.store.sms.remove(phone)
        c.changed()
        null
    },
    // The payment page for the solo owner's plan. Open to a locked owner: buying is the way out.
    Route("POST", "/v1/owner/checkout", Access.MEMBER) { c ->
        if (c.farm.info.int("is_demo") == 1) fail(403, "demo")
        if (c.farm.info.int("personal") != 1) fail(409, "not_solo")
        val yearly = c.body.bool("yearly") == true
        val session = randomHex(12)
        c.farm.info["_checkout"] = json(mapOf("session" to session, "yearly" to yearly, "at" to c.now))
        c.changed(null)
        mapOf("url" to "https://app.example/betaling/$session?plan=${if (yearly) "aar" else "mnd"}")
    },
    // The page where a paying owner changes card or period, or cancels.
    Route("POST", "/v1/owner/portal", Access.MEMBER) { c ->
        if (c.farm.info.int("is_demo") == 1) fail(403, "demo")
        if (c.farm.info.int("personal") != 1 || !c.farm.paid) fail(409, "no_plan")
        mapOf("url" to "https://app.example/konto/${c.farm.id}")
    },
    Route("GET", "/v1/horses/importable", Access.MEMBER) { c ->
        mapOf("horses" to importable(c).map { (from, horse) ->
            mapOf(
                "farm_id" to from.id, "farm_name" to from.name, "horse_id" to horse.int("id"),
                "horse_name" to horse.str("horse_name"), "already" to if (imported(c, from, horse) != null) 1 else 0,
            )
        })
    },
    // Copies a horse of mine in another stable, with its journal, into this one; the other stable
    // keeps its own.
    Route("POST", "/v1/horses/import", Access.MUTATION) { c ->
        val farmId = c.body.needInt("farm_id")
        val horseId = c.body.needInt("horse_id")
        val (from, horse) = importable(c).find { (f, h) -> f.id == farmId && h.int("id") == horseId } ?: fail(404, "not_found")
        if (imported(c, from, horse) != null) fail(409, "already")
        val copy = row("id" to c.store.newId(), "name" to c.me.str("name"), "managed_by" to c.me.int("id"), "_imported_from" to "${from.id}:${horse.int("id")}")
        IMPORT_KEYS.forEach { k -> horse[k]?.let { copy[k] = it } }
        c.farm.users += copy
        from.table("journal").filter { it.int("user_id") == horseId }.forEach { e ->
            c.farm.table("journal") += LinkedHashMap(e).also { it["user_id"] = json(copy.int("id")) }
        }
        mapOf("user_id" to copy.int("id"))
    },
    // Addresses where every typed word is found, best first by where the first word starts.
    Route("GET", "/v1/address/search", Access.OPEN) { c ->
        val words = (c.query["q"] ?: "").lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return@Route mapOf("matches" to emptyList<Any>())
        val hits = addresses.filter { a ->
            val text = "${a.str("text")} ${a.str("poststed")}".lowercase()
            words.all { it in text }
        }.sortedBy { (it.str("text") ?: "").lowercase().indexOf(words[0]) }
        mapOf("matches" to hits.take(8).map { it.out() })
    },
)

/** Horses of mine in my other stables: my own person row's horse, and horses I manage there. */
private fun importable(c: Call): List<Pair<Farm, Row>> =
    c.store.farmsOf(c.account).filter { it.id != c.farm.id }.flatMap { f ->
        val me = c.store.memberRow(f, c.account) ?: return@flatMap emptyList()
        f.users.filter { (it === me || it.int("managed_by") == me.int("id")) && !it.str("horse_name").isNullOrBlank() }.map { f to it }
    }

private fun imported(c: Call, from: Farm, horse: Row): Row? =
    c.farm.users.find { it.str("_imported_from") == "${from.id}:${horse.int("id")}" }

/** Whether a solo owner's own stable is free because its owner is in a stable that uses the app. */
fun StubStore.soloFreeInStable(f: Farm): Boolean {
    if (f.info.int("personal") != 1) return false
    val owner = f.user(f.info.int("owner_id"))?.let { accountOf(it) } ?: return false
    return farmsOf(owner).any { it.info.int("personal") != 1 && !lapsed(it) }
}

/**
 * OwnerStatus for /v1/state. In a stable: free while the stable hasn't lapsed. A solo owner's own
 * stable: paid (only a test may mark it), free while they are in a stable that uses the app, in
 * its trial until trial_ends, and then locked (read-only).
 */
fun StubStore.ownerStatus(s: Session): Map<String, Any?> {
    val f = s.farm
    if (f.info.int("personal") != 1) return mapOf("access" to if (lapsed(f)) "locked" else "stable", "in_stable" to true)
    val inStable = soloFreeInStable(f)
    val ends = f.info.dbl("trial_ends") ?: 0.0
    val price = mapOf("mnd" to MONTHLY, "aar" to YEARLY)
    return when {
        f.paid -> mapOf("access" to "paid", "source" to "stripe", "in_stable" to inStable, "price" to price)
        inStable -> mapOf("access" to "stable", "in_stable" to true, "price" to price)
        now < ends -> mapOf(
            "access" to "trial", "until" to ends, "days_left" to ceil((ends - now) / DAY_MS).toInt(),
            "in_stable" to false, "price" to price,
        )
        else -> mapOf("access" to "locked", "until" to ends, "days_left" to 0, "in_stable" to false, "price" to price)
    }
}

/** The meals a new stable starts with, for the owner guide to set the times of. */
fun newStableMeals(): List<Row> = listOf(
    row("key" to "morgen", "name" to "Morgen", "at_hour" to 7.0, "icon" to "sunrise", "sort" to 1, "kind" to "meal"),
    row("key" to "middag", "name" to "Middag", "at_hour" to 13.0, "icon" to "sun", "sort" to 2, "kind" to "meal"),
    row("key" to "kveld", "name" to "Kveld", "at_hour" to 19.0, "icon" to "sunset", "sort" to 3, "kind" to "meal"),
)
