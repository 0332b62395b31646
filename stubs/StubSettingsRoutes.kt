// Stands in for: the backend's settings endpoints: POST /v1/password (change the own password),
// POST /v1/pin (the own four-digit wall-mode PIN, unique in the stable) and POST /v1/me/delete
// (leave the stable and remove the account when it belongs to no other stable).
package stub

private const val PASSWORD_MIN = 6
private const val PASSWORD_TRIES = 5
private const val PASSWORD_LOCK_MS = 15 * 60_000L

fun settingsRoutes(): List<Route> = listOf(
    Route("POST", "/v1/password", Access.MEMBER) { c ->
        if (c.farm.info.int("is_demo") == 1) fail(403, "demo")
        val phone = c.account.str("phone") ?: ""
        val guard = c.store.guards.getOrPut(phone) { Guard() }
        if (guard.lockedUntil > c.now) fail(429, "locked")
        if ((c.body.str("old") ?: "") != c.account.str("password")) {
            guard.fails++
            if (guard.fails >= PASSWORD_TRIES) {
                guard.fails = 0
                guard.lockedUntil = c.now + PASSWORD_LOCK_MS
                fail(429, "locked")
            }
            fail(400, "bad_old", "attempts_left" to PASSWORD_TRIES - guard.fails)
        }
        val new = c.body.str("new") ?: ""
        if (new.length < PASSWORD_MIN) fail(400, "weak_password", "min" to PASSWORD_MIN)
        c.store.guards.remove(phone)
        c.account["password"] = json(new)
        c.changed(null)
        null
    },
    Route("POST", "/v1/pin", Access.MUTATION) { c ->
        val pin = c.body.needStr("pin")
        if (!Regex("\\d{4}").matches(pin)) fail(400, "bad_pin")
        if (c.farm.users.any { it !== c.me && it.str("_pin") == pin }) fail(409, "pin_taken")
        c.me["_pin"] = json(pin)
        c.me["has_pin"] = json(1)
        null
    },
    Route("POST", "/v1/me/delete", Access.MEMBER) { c ->
        val f = c.farm
        if (c.me.int("id") == f.info.int("owner_id")) fail(409, "owner")
        val accountId = c.account.int("id")
        f.users.remove(c.me)
        c.store.tokens.entries.removeIf { (_, t) -> t.int("account") == accountId && t.int("farm") == f.id }
        if (c.store.farmsOf(c.account).isEmpty()) {
            c.store.accounts.remove(c.account)
            c.store.tokens.entries.removeIf { (_, t) -> t.int("account") == accountId }
        }
        c.changed(f)
        null
    },
)
