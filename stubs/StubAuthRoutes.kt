// Stands in for: the backend's login and account endpoints behind the app's login steps (ui/Step:
// NUMBER, PASSWORD, CODE, NEW_PASSWORD, UNKNOWN, CREATE, JOIN, RECOVER) and LoginResponse,
// LoginUser, FarmRef (as the farm choice), Invite: phone + password, SMS codes (printed to the
// log), new password, create a stable, join by invite code, recovery code. A token belongs
// to one person in one stable.
package stub

import kotlin.math.ceil

private const val MAX_TRIES = 5
private const val LOCK_MS = 15 * 60_000L
private const val CODE_TTL_MS = 10 * 60_000L
private const val RESEND_MS = 30_000L
private const val MIN_PASSWORD = 6

fun authRoutes(): List<Route> = listOf(
    // NUMBER: is the number known, and does it have a password?
    Route("POST", "/v1/login/check", Access.OPEN) { c ->
        val phone = c.phone()
        val acc = c.store.accountByPhone(phone)
        mapOf("phone" to phone, "known" to if (acc != null) 1 else 0, "has_password" to if (acc?.str("password").isNullOrEmpty()) 0 else 1)
    },
    // PASSWORD: phone + password, optionally with the chosen farm_id.
    Route("POST", "/v1/login", Access.OPEN) { c ->
        val phone = c.phone()
        c.checkLock(phone)
        val acc = c.store.accountByPhone(phone) ?: fail(404, "unknown_phone")
        val password = c.body.str("password") ?: ""
        if (password.isEmpty() || password != acc.str("password")) c.failedTry(phone, 401, "bad_password")
        c.store.guards.remove(phone)
        c.loginAnswer(acc)
    },
    // CODE / VERIFY: sends a six-digit SMS code (here: printed to the log).
    Route("POST", "/v1/login/code", Access.OPEN) { c ->
        val phone = c.phone()
        c.checkLock(phone)
        val last = c.store.sms[phone]
        if (last != null && c.now - last.sentAt < RESEND_MS) fail(429, null, "seconds" to seconds(last.sentAt + RESEND_MS - c.now))
        val code = randomDigits(6)
        c.store.sms[phone] = SmsCode(code, c.now)
        c.server.log("SMS til $phone: Stallen-koden din er $code")
        mapOf("sent" to 1)
    },
    // Checks a code. A known number is logged in; an unknown one gets {"verified":1} and keeps the
    // code for /v1/register or /v1/join. The code stays valid until used there, by
    // /v1/login/password, or for ten minutes.
    Route("POST", "/v1/login/verify", Access.OPEN) { c ->
        val phone = c.phone()
        c.checkCode(phone, consume = false)
        val acc = c.store.accountByPhone(phone) ?: return@Route mapOf("verified" to 1, "known" to 0)
        c.loginAnswer(acc)
    },
    // NEW_PASSWORD: code + new password for a known number, then logged in.
    Route("POST", "/v1/login/password", Access.OPEN) { c ->
        val phone = c.phone()
        val acc = c.store.accountByPhone(phone) ?: fail(404, "unknown_phone")
        val password = c.newPassword()
        c.checkCode(phone, consume = true)
        acc["password"] = json(password)
        c.changed(null)
        c.loginAnswer(acc)
    },
    // CREATE: a new stable, in its trial, owned by the caller; answers with the recovery code.
    Route("POST", "/v1/register", Access.OPEN) { c ->
        val phone = c.phone()
        val farmName = c.body.needStr("farm_name")
        c.checkCode(phone, consume = false)
        val acc = c.accountFor(phone)
        c.store.sms.remove(phone)
        val s = c.store
        val ownerId = s.newId()
        val info = row(
            "id" to s.newId(), "name" to farmName, "place" to (c.body.str("place") ?: ""),
            "owner_id" to ownerId, "trial_ends" to c.now + TRIAL_DAYS * DAY_MS,
            "_recovery_code" to recoveryCode(), "_created" to c.now,
        )
        val farm = Farm(info, LinkedHashMap(STATE_TABLES.associateWith { mutableListOf<Row>() }), mutableListOf())
        farm.users += row(
            "id" to ownerId, "name" to (c.body.str("name")?.trim()?.ifEmpty { null } ?: acc.str("name") ?: ""),
            "is_admin" to 1, "role" to "admin", "joined" to 1, "phone" to phone, "_account" to acc.int("id"),
        )
        farm.table("meals") += newStableMeals()
        s.farms += farm
        c.changed(farm)
        c.loginAnswer(acc, farm.id) + ("recovery_code" to info.str("_recovery_code"))
    },
    // JOIN: an invite code from /v1/admin/person/create ties the caller's number to that person.
    Route("POST", "/v1/join", Access.OPEN) { c ->
        val code = c.body.needStr("join_code").uppercase().filter { it.isLetterOrDigit() }
        val (farm, person) = c.store.farms.firstNotNullOfOrNull { f -> f.users.find { it.str("_join_code") == code }?.let { f to it } }
            ?: fail(404, "bad_join_code")
        val phone = c.phone()
        if (c.body.str("code") != null) c.checkCode(phone, consume = true)
        val acc = c.accountFor(phone)
        if (c.store.memberRow(farm, acc) != null) fail(409, "already_member")
        person.remove("_join_code")
        person["_account"] = json(acc.int("id"))
        person["joined"] = json(1)
        if (person.str("phone").isNullOrEmpty()) person["phone"] = json(phone)
        c.body.str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { person["name"] = json(it) }
        c.changed(farm)
        c.loginAnswer(acc, farm.id)
    },
    // RECOVER: the stable's recovery code logs its owner in (optionally with a new password) and is
    // replaced by a fresh one.
    Route("POST", "/v1/login/recover", Access.OPEN) { c ->
        val code = c.body.needStr("recovery_code").uppercase().filter { it.isLetterOrDigit() }
        val farm = c.store.farms.find { it.info.str("_recovery_code")?.filter { ch -> ch.isLetterOrDigit() } == code }
            ?: fail(401, "bad_recovery_code")
        val owner = farm.user(farm.info.int("owner_id"))?.let { c.store.accountOf(it) } ?: fail(401, "bad_recovery_code")
        if (c.body.str("password") != null) owner["password"] = json(c.newPassword())
        farm.info["_recovery_code"] = json(recoveryCode())
        c.changed(null)
        c.loginAnswer(owner, farm.id) + ("recovery_code" to farm.info.str("_recovery_code"))
    },
    // Settings: a new recovery code, for the stable's owner only.
    Route("POST", "/v1/recovery-code", Access.MEMBER) { c ->
        if (c.me.int("id") != c.farm.info.int("owner_id")) fail(403, "not_owner")
        c.farm.info["_recovery_code"] = json(recoveryCode())
        c.changed(null)
        mapOf("recovery_code" to c.farm.info.str("_recovery_code"))
    },
)

private fun Call.phone(): String = normalPhone(body.str("phone")) ?: fail(400, "bad_phone")

private fun Call.newPassword(): String {
    val p = body.str("password") ?: ""
    if (p.length < MIN_PASSWORD) fail(400, "weak_password", "min" to MIN_PASSWORD)
    return p
}

private fun seconds(ms: Long) = ceil(ms / 1000.0).toInt().coerceAtLeast(1)

private fun Call.checkLock(phone: String) {
    val g = store.guards[phone] ?: return
    if (g.lockedUntil > now) fail(429, "locked", "seconds" to seconds(g.lockedUntil - now))
}

/** Counts a wrong password or code; the fifth in a row locks the number for a quarter of an hour. */
private fun Call.failedTry(phone: String, status: Int, error: String): Nothing {
    val g = store.guards.getOrPut(phone) { Guard() }
    g.fails++
    if (g.fails >= MAX_TRIES) {
        g.fails = 0
        g.lockedUntil = now + LOCK_MS
        store.sms.remove(phone)
        fail(429, "locked", "seconds" to seconds(LOCK_MS))
    }
    fail(status, error, "attempts_left" to MAX_TRIES - g.fails)
}

internal fun Call.checkCode(phone: String, consume: Boolean) {
    checkLock(phone)
    val sent = store.sms[phone]?.takeIf { now - it.sentAt < CODE_TTL_MS } ?: fail(400, "no_code")
    if ((body.str("code") ?: "").filter { it.isDigit() } != sent.code) failedTry(phone, 400, "bad_code")
    store.guards.remove(phone)
    if (consume) store.sms.remove(phone)
}

/**
 * The account for a number when creating or joining: a new one (with the password given), or the
 * existing one when its password is given too (else account_exists / bad_password).
 */
private fun Call.accountFor(phone: String): Row {
    val existing = store.accountByPhone(phone)
    if (existing == null) {
        val acc = row("id" to store.newId(), "phone" to phone, "password" to newPassword(), "name" to (body.str("name")?.trim() ?: ""))
        store.accounts += acc
        return acc
    }
    val password = body.str("password") ?: fail(409, "account_exists")
    checkLock(phone)
    if (password != existing.str("password")) failedTry(phone, 401, "bad_password")
    return existing
}

/** LoginResponse: a token and LoginUser for one stable, or the stables to choose from (FarmRef shape). */
private fun Call.loginAnswer(acc: Row, farmId: Int? = body.int("farm_id")): Map<String, Any?> {
    val mine = store.farmsOf(acc)
    val farm = when {
        farmId != null -> mine.find { it.id == farmId } ?: fail(403, "not_member")
        mine.size == 1 -> mine[0]
        mine.isEmpty() -> fail(403, "no_stable")
        else -> return mapOf("choose" to mine.map { mapOf("id" to it.id, "name" to it.name, "personal" to (it.info.int("personal") ?: 0)) })
    }
    val me = store.memberRow(farm, acc)!!
    changed(null)
    return mapOf(
        "token" to store.newToken(acc, farm),
        "user" to mapOf(
            "id" to me.int("id"), "name" to me.str("name"), "horse_name" to (me.str("horse_name") ?: ""),
            "is_admin" to (me.int("is_admin") ?: 0), "external" to (me.int("external") ?: 0),
        ),
    )
}

private fun recoveryCode() = randomCode(12).chunked(4).joinToString("-")
