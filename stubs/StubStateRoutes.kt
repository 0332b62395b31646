// Stands in for: the backend's read side and small endpoints: GET /v1/state, GET /v1/app/status,
// the /v1/live websocket, POST /v1/push/register, POST /v1/crash, POST /v1/feedback on
// feedback.example, and the image GETs on api.horseyard.example and api.example.
package stub

import java.security.MessageDigest
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun stateRoutes(): List<Route> = listOf(
    Route("GET", "/v1/state", Access.MEMBER) { c ->
        val body = c.store.stateOf(c.session!!, allLogs = c.query["logs"] == "all")
        val digest = MessageDigest.getInstance("SHA-256").digest(body.toString().toByteArray())
        val etag = "\"" + digest.take(16).joinToString("") { "%02x".format(it) } + "\""
        val answer = if (c.req.getHeader("If-None-Match") == etag) c.server.reply(304) else c.server.reply(200, body)
        answer.setHeader("ETag", etag)
    },
    Route("GET", "/v1/app/status", Access.OPEN) { c ->
        // The app's build number from its User-Agent ("Stallen/55 (Android 15)").
        val build = Regex("Stallen/(\\d+)").find(c.req.getHeader("User-Agent") ?: "")?.groupValues?.get(1)?.toInt()
        val latest = c.store.app.int("latest_build") ?: 0
        val min = c.store.app.int("min_build") ?: 0
        mapOf(
            "update_available" to (build != null && build < latest),
            "update_required" to (build != null && build < min),
            "url" to (c.store.app.str("url") ?: ""),
        )
    },
    Route("GET", "/v1/live", Access.MEMBER) { c -> c.server.liveUpgrade(c.session!!) },
    Route("POST", "/v1/push/register", Access.MEMBER) { c ->
        val token = c.body.needStr("token")
        c.store.pushTokens.removeAll { it.str("token") == token }
        c.store.pushTokens += row(
            "token" to token, "platform" to c.body.str("platform"), "env" to c.body.str("env"),
            "account" to c.account.int("id"), "farm" to c.farm.id, "at" to c.now,
        )
        c.changed(null)
        null
    },
    Route("POST", "/v1/crash", Access.OPEN) { c ->
        c.body.needStr("kind")
        c.store.crashes += c.body.toRow().also { it["received"] = json(c.now) }
        while (c.store.crashes.size > 100) c.store.crashes.removeAt(0)
        c.changed(null)
        null
    },
    Route("POST", "/v1/feedback", Access.OPEN, host = FEEDBACK_HOST) { c ->
        c.body.needStr("message")
        c.store.feedback += c.body.toRow().also { it["received"] = json(c.now) }
        c.changed(null)
        null
    },
    imageRoute("/v1/horsephoto", IMAGE_HOST) { u -> u.takeIf { it.int("has_horse_photo") == 1 }?.str("horse_photo_key") },
    imageRoute("/v1/avatar", IMAGE_HOST) { u -> u.takeIf { it.int("has_photo") == 1 }?.str("avatar_key") },
    imageRoute("/v1/cover", IMAGE_HOST) { u -> u.takeIf { it.int("has_cover") == 1 }?.str("cover_key") },
    Route("GET", "/v1/logo", Access.OPEN, host = LOGO_HOST) { c ->
        val k = c.query["k"]?.takeIf { it.isNotEmpty() } ?: fail(404, "not_found")
        if (c.store.farms.none { it.info.str("logo_key") == k }) fail(404, "not_found")
        image(c, k)
    },
)

/** An image GET ?k=<key> that serves the key only while some person or horse row shows it. */
private fun imageRoute(path: String, host: String, keyOf: (Row) -> String?) = Route("GET", path, Access.OPEN, host) { c ->
    val k = c.query["k"]?.takeIf { it.isNotEmpty() } ?: fail(404, "not_found")
    if (c.store.farms.none { f -> f.users.any { keyOf(it) == k } }) fail(404, "not_found")
    image(c, k)
}

private fun image(c: Call, key: String): MockResponse {
    val bytes = c.store.imageBytes(key)
    return c.server.reply(200).setHeader("Content-Type", imageType(bytes)).setBody(Buffer().write(bytes))
}
