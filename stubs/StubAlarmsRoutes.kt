// Stands in for: the backend's alarm service: POST /v1/alarm raises an alarm in the stable (or
// answers for one already standing) and counts the phones it reaches through the registered push
// tokens; POST /v1/alarm/clear takes one down. The push delivery itself (Firebase) is not stood in
// for: "sent" is the number of registered phones the alarm would go to.
package stub

import java.time.Instant
import java.time.LocalTime

fun alarmsRoutes(): List<Route> = listOf(
    Route("POST", "/v1/alarm", Access.MUTATION) { c ->
        val key = c.body.needStr("key")
        val kind = c.body.needStr("kind").takeIf { it in ALARM_KINDS } ?: fail(400, "bad_kind")
        val alarms = c.farm.table("alarms")
        // The same key again is a resend of an alarm that already went through: same answer.
        alarms.find { it.str("_key") == key }?.let { return@Route answer(it, duplicate = false) }
        // An escalation takes the sender's own alarm down, by id or, before its id is known, by key.
        val replaces = c.body.str("replaces")
        val replacesKey = c.body.str("replaces_key")
        alarms.removeAll { a ->
            a.int("user_id") == c.me.int("id") &&
                ((replaces != null && a.str("id") == replaces) || (replacesKey != null && a.str("_key") == replacesKey))
        }
        // One alarm of a kind stands at a time; a second one answers with the standing one.
        alarms.find { it.str("kind") == kind }?.let { return@Route answer(it, duplicate = true) }
        val alarm = row(
            "id" to "a${c.store.newId()}", "kind" to kind, "user_id" to c.me.int("id"), "name" to c.me.str("name"),
            "lat" to c.body.dbl("lat"), "lon" to c.body.dbl("lon"), "at" to c.now, "acc" to c.body.dbl("acc"),
            "fix_at" to c.body.dbl("fix_at"), "_key" to key, "_sent" to reached(c),
        )
        alarms += alarm
        answer(alarm, duplicate = false)
    },
    Route("POST", "/v1/alarm/clear", Access.MUTATION) { c ->
        val id = c.body.needStr("id")
        val alarm = c.farm.table("alarms").find { it.str("id") == id } ?: fail(404, "not_found")
        if (alarm.int("user_id") != c.me.int("id") && !c.isAdmin) fail(403, "not_allowed")
        c.farm.table("alarms").remove(alarm)
        null
    },
)

private val ALARM_KINDS = setOf("sos", "brann", "hestlos")

private fun answer(alarm: Row, duplicate: Boolean) =
    mapOf("id" to alarm.str("id"), "sent" to (alarm.int("_sent") ?: 0), "duplicate" to duplicate)

/**
 * Phones the alarm goes to: the push tokens of the stable's other members, less those of members
 * in their quiet hours who haven't let alarms through them (quiet_alarms).
 */
private fun reached(c: Call): Int {
    val now = LocalTime.ofInstant(Instant.ofEpochMilli(c.now), OSLO)
    val listening = c.farm.users.filter { u ->
        u.int("_account") != null && u.int("_account") != c.account.int("id") &&
            (u.int("quiet_alarms") == 1 || !inQuietHours(u.str("quiet_from"), u.str("quiet_to"), now))
    }.mapNotNull { it.int("_account") }.toSet()
    return c.store.pushTokens.count { it.int("farm") == c.farm.id && it.int("account") in listening }
}

/** Whether [now] falls in from..to ("HH:MM", may pass midnight); empty times mean no quiet hours. */
private fun inQuietHours(from: String?, to: String?, now: LocalTime): Boolean {
    val f = from?.takeIf { it.isNotBlank() }?.let { runCatching { LocalTime.parse(it) }.getOrNull() } ?: return false
    val t = to?.takeIf { it.isNotBlank() }?.let { runCatching { LocalTime.parse(it) }.getOrNull() } ?: return false
    return if (f <= t) now >= f && now < t else now >= f || now < t
}
