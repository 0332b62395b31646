// Stands in for: the backend's chat, posts and contacts: the stable's channels and direct messages
// (sending with pictures and replies, reactions, read marks, who has seen a message, typing relayed
// on /v1/live, muting and archiving channels), the stable's posts (write, delete, read marks), and
// contacts between accounts across stables (usernames, finding, requests and answers, private
// threads with pictures, reports). Registers the per-person /v1/state lists in STATE_VIEWS.
package stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Usernames in the contact directory. */
private val USERNAME = Regex("[a-z0-9_.]{3,24}")

fun chatRoutes(): List<Route> {
    STATE_VIEWS["messages"] = { s -> visibleMessages(s).map { it.out() } }
    STATE_VIEWS["reactions"] = { s ->
        val ids = visibleMessages(s).mapNotNull { it.str("id") }.toSet()
        s.farm.table("reactions").filter { it.str("msg_id") in ids }.map { it.out() }
    }
    STATE_VIEWS["channels"] = { s ->
        liveChannels(s.farm).map { ch ->
            JsonObject(ch.out() + ("muted" to json(if (s.me.int("id") in ids(ch, "_muted_by")) 1 else 0)))
        }
    }
    STATE_VIEWS["readMarks"] = { s -> marksOf(s.me).map { (scope, at) -> json(mapOf("scope" to scope, "at" to at)) } }
    STATE_VIEWS["otherReads"] = { s -> otherReads(s) }
    STATE_VIEWS["postsRead"] = { s ->
        s.farm.table("posts").filter { s.me.int("id") in ids(it, "_read_by") }.map { json(it.int("id")) }
    }
    return listOf(
        // --- the stable's chat ---
        Route("POST", "/v1/chat", Access.MUTATION) { c ->
            val text = c.body.str("text")?.trim() ?: ""
            val image = c.body.str("image_b64")?.takeIf { it.isNotEmpty() }
            if (text.isEmpty() && image == null) fail(400, "empty")
            if (text.length > 4000) fail(400, "too_long")
            val messages = c.farm.table("messages")
            val clientId = c.body.str("client_id")
            // A retried send with the same client id gives the message already stored.
            messages.find { clientId != null && it.str("_client") == clientId && it.int("user_id") == c.me.int("id") }
                ?.let { return@Route mapOf("id" to it.str("id")) }
            val msg = row(
                "id" to "m${c.store.newId()}", "author" to c.me.str("name"), "text" to text, "at" to c.now,
                "has_image" to if (image != null) 1 else 0, "user_id" to c.me.int("id"), "_client" to clientId,
            )
            val scope: String
            val channelId = c.body.int("channel_id")
            if (channelId != null) {
                val ch = liveChannels(c.farm).find { it.int("id") == channelId } ?: fail(404, "no_channel")
                if (ch.int("locked") == 1 && !c.isAdmin) fail(403, "locked")
                msg["channel_id"] = json(channelId)
                scope = "c$channelId"
            } else {
                val to = c.body.int("to_user") ?: fail(400, "missing_to_user")
                if (to == c.me.int("id") || chatPeople(c.farm).none { it.int("id") == to }) fail(404, "no_person")
                msg["dm_key"] = json(dmKey(c.me.int("id")!!, to))
                scope = "d$to"
            }
            c.body.str("reply_to")?.let { id ->
                val target = visibleMessages(c.session!!).find { it.str("id") == id } ?: fail(404, "no_message")
                msg["reply_to"] = json(id)
                msg["reply_author"] = json(target.str("author"))
                msg["reply_text"] = json(target.str("text"))
                msg["reply_image"] = json(target.int("has_image") ?: 0)
            }
            if (image != null) msg["_image"] = json(c.store.storeImage(image))
            messages += msg
            // Writing a message reads the chat up to it, and ends the writer's typing.
            setMark(c.me, if (channelId != null) scope else "d${c.body.int("to_user")}", c.now.toDouble())
            c.server.relayTyping(c.farm.id, c.me.int("id")!!, c.me.str("name") ?: "", scope, true)
            mapOf("id" to msg.str("id"))
        },
        Route("POST", "/v1/chat/read", Access.MEMBER) { c ->
            val scope = c.body.needStr("scope")
            if (!Regex("[cd][0-9]+").matches(scope)) fail(400, "bad_scope")
            val at = c.body.dbl("at") ?: fail(400, "missing_at")
            // A mark never moves back, nor past the server's clock.
            setMark(c.me, scope, minOf(at, c.now.toDouble()))
            c.changed()
            null
        },
        Route("POST", "/v1/chat/react", Access.MUTATION) { c ->
            val id = c.body.needStr("msg_id")
            val emoji = c.body.needStr("emoji")
            if (emoji.length > 16) fail(400, "bad_emoji")
            if (visibleMessages(c.session!!).none { it.str("id") == id }) fail(404, "no_message")
            val reactions = c.farm.table("reactions")
            val me = c.me.int("id")
            val mine = reactions.find { it.str("msg_id") == id && it.str("emoji") == emoji && it.int("_user") == me }
            if (mine != null) reactions.remove(mine) else reactions += row("msg_id" to id, "emoji" to emoji, "author" to c.me.str("name"), "_user" to me)
            null
        },
        Route("POST", "/v1/chat/typing", Access.MEMBER) { c ->
            val scope = c.body.needStr("scope")
            c.server.relayTyping(c.farm.id, c.me.int("id")!!, c.me.str("name") ?: "", scope, c.body.bool("stop") ?: false)
            null
        },
        Route("GET", "/v1/chat/seen", Access.MEMBER) { c ->
            val msg = visibleMessages(c.session!!).find { it.str("id") == c.query["id"] } ?: fail(404, "no_message")
            val author = msg.int("user_id")
            val audience = msg.int("channel_id")?.let { chatPeople(c.farm).filter { it.int("id") != author } }
                ?: chatPeople(c.farm).filter { it.int("id") != author && msg.str("dm_key") == dmKey(author ?: 0, it.int("id")!!) }
            val at = msg.dbl("at") ?: 0.0
            val (seen, waiting) = audience.partition { u ->
                val scope = msg.int("channel_id")?.let { "c$it" } ?: "d$author"
                (marksOf(u)[scope] ?: 0.0) >= at
            }
            fun person(u: Row) = mapOf("user_id" to u.int("id"), "name" to u.str("name"))
            mapOf("seen" to seen.map(::person), "waiting" to waiting.map(::person), "total" to audience.size)
        },
        Route("GET", "/v1/chat/image", Access.MEMBER) { c ->
            val msg = visibleMessages(c.session!!).find { it.str("id") == c.query["id"] } ?: fail(404, "no_message")
            val key = msg.str("_image") ?: fail(404, "no_image")
            mapOf("image_b64" to java.util.Base64.getEncoder().encodeToString(c.store.imageBytes(key)))
        },
        Route("POST", "/v1/channel/mute", Access.MEMBER) { c ->
            val ch = liveChannels(c.farm).find { it.int("id") == c.body.needInt("id") } ?: fail(404, "no_channel")
            val me = c.me.int("id")!!
            val muted = ids(ch, "_muted_by") - me
            ch["_muted_by"] = json(if (c.body.bool("on") == true) muted + me else muted)
            c.changed()
            null
        },
        Route("POST", "/v1/channel/archive", Access.MUTATION) { c ->
            c.needAdmin()
            val ch = liveChannels(c.farm).find { it.int("id") == c.body.needInt("id") } ?: fail(404, "no_channel")
            ch["_archived"] = json(1)
            null
        },
        // --- the stable's posts ---
        Route("POST", "/v1/post", Access.MUTATION) { c ->
            c.needAdmin()
            val posts = c.farm.table("posts")
            val id = c.body.int("id") ?: 0
            val post = if (id == 0) {
                row("id" to c.store.newId(), "created" to c.now, "author" to c.me.str("name")).also { posts += it }
            } else {
                posts.find { it.int("id") == id } ?: fail(404, "not_found")
            }
            post["title"] = json(c.body.needStr("title"))
            post["body"] = json(c.body.str("body")?.trim() ?: "")
            post["icon"] = json(c.body.str("icon") ?: "warning")
            post["color"] = json(c.body.str("color") ?: "signal")
            post["pinned"] = flag(c.body["pinned"] ?: JsonPrimitive(false))
            val until = c.body.dbl("until")?.takeIf { it > 0 }
            if (until != null && until <= c.now) fail(400, "until_past")
            post["until"] = json(until)
            // The writer has read it; a changed post is new to everyone else again.
            post["_read_by"] = json(listOf(c.me.int("id")))
            if (c.body.bool("notify") == true) post["_notified_at"] = json(c.now)
            mapOf("id" to post.int("id"))
        },
        Route("POST", "/v1/post/delete", Access.MUTATION) { c ->
            c.needAdmin()
            val id = c.body.needInt("id")
            if (!c.farm.table("posts").removeAll { it.int("id") == id }) fail(404, "not_found")
            null
        },
        Route("POST", "/v1/post/read", Access.MEMBER) { c ->
            val wanted = (c.body["ids"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull }?.toSet() ?: fail(400, "missing_ids")
            val me = c.me.int("id")!!
            c.farm.table("posts").filter { it.int("id") in wanted && me !in ids(it, "_read_by") }
                .forEach { it["_read_by"] = json(ids(it, "_read_by") + me) }
            c.changed()
            null
        },
        // --- contacts across stables ---
        Route("GET", "/v1/contacts", Access.MEMBER) { c -> overview(c) },
        Route("GET", "/v1/contacts/username/check", Access.MEMBER) { c ->
            val u = (c.query["u"] ?: "").trim().lowercase()
            val valid = USERNAME.matches(u)
            val taken = c.store.accounts.any { it.str("username") == u && it.int("id") != c.account.int("id") }
            mapOf("valid" to if (valid) 1 else 0, "available" to if (valid && !taken) 1 else 0, "username" to u)
        },
        Route("POST", "/v1/contacts/username", Access.MEMBER) { c ->
            val u = c.body.needStr("username").lowercase()
            if (!USERNAME.matches(u)) fail(400, "bad_username")
            if (c.store.accounts.any { it.str("username") == u && it.int("id") != c.account.int("id") }) fail(409, "username_taken")
            c.account["username"] = json(u)
            c.changed(null)
            null
        },
        Route("GET", "/v1/contacts/find", Access.MEMBER) { c ->
            val q = (c.query["q"] ?: "").trim().removePrefix("@").lowercase()
            val other = c.store.accounts.find { q.isNotEmpty() && it.str("username") == q }
                ?: return@Route mapOf("found" to null, "status" to "not_found")
            val me = c.account.int("id")!!
            val them = other.int("id")!!
            val status = when {
                them == me -> "self"
                link(c.store, me, them) != null -> "contact"
                contactRows(c.store, "_contact_requests").any { it.int("from") == me && it.int("to") == them } -> "pending"
                else -> "none"
            }
            mapOf("found" to card(c.store, other), "status" to status)
        },
        Route("POST", "/v1/contacts/request", Access.MUTATION) { c ->
            val me = c.account.int("id")!!
            val them = c.body.needInt("account_id")
            val other = c.store.accounts.find { it.int("id") == them } ?: fail(404, "not_found")
            if (them == me) fail(400, "self")
            if (link(c.store, me, them) != null) fail(409, "already_contact")
            val requests = contactRows(c.store, "_contact_requests")
            // Asking someone who already asked me makes us contacts at once.
            val theirs = requests.find { it.int("from") == them && it.int("to") == me }
            if (theirs != null) {
                setContactRows(c.store, "_contact_requests", requests - theirs)
                addLink(c, me, them)
            } else if (requests.none { it.int("from") == me && it.int("to") == them }) {
                val message = c.body.str("message")?.trim()?.take(200) ?: ""
                setContactRows(c.store, "_contact_requests", requests + row("id" to c.store.newId(), "from" to me, "to" to other.int("id"), "message" to message, "at" to c.now))
            }
            c.changed(null)
            null
        },
        Route("POST", "/v1/contacts/answer", Access.MUTATION) { c ->
            val me = c.account.int("id")!!
            val requests = contactRows(c.store, "_contact_requests")
            val req = requests.find { it.int("id") == c.body.needInt("id") && it.int("to") == me } ?: fail(404, "not_found")
            setContactRows(c.store, "_contact_requests", requests - req)
            if (c.body.bool("yes") == true) addLink(c, req.int("from")!!, me)
            c.changed(null)
            null
        },
        Route("GET", "/v1/contacts/thread", Access.MEMBER) { c ->
            val me = c.account.int("id")!!
            val them = c.query["with"]?.toIntOrNull() ?: fail(400, "missing_with")
            val other = c.store.accounts.find { it.int("id") == them } ?: fail(404, "not_found")
            val l = link(c.store, me, them) ?: return@Route mapOf("with" to card(c.store, other), "can_write" to 0)
            val id = l.int("id")
            val messages = contactRows(c.store, "_contact_messages").filter { it.int("thread") == id }.sortedBy { it.dbl("at") }
            // Opening the thread reads it.
            markThread(c, l, me)
            mapOf(
                "thread_id" to id, "with" to card(c.store, other), "can_write" to 1, "read_other" to (readOf(c.store, id, them)),
                "messages" to messages.map { m ->
                    mapOf("id" to m.int("id"), "text" to m.str("text"), "at" to m.dbl("at"), "mine" to if (m.int("from") == me) 1 else 0,
                        "has_image" to if (m.str("image") != null) 1 else 0)
                },
            )
        },
        Route("POST", "/v1/contacts/message", Access.MUTATION) { c ->
            val me = c.account.int("id")!!
            val them = c.body.needInt("account_id")
            val l = link(c.store, me, them) ?: fail(403, "not_contact")
            val text = c.body.str("text")?.trim() ?: ""
            val image = c.body.str("image_b64")?.takeIf { it.isNotEmpty() }
            if (text.isEmpty() && image == null) fail(400, "empty")
            val messages = contactRows(c.store, "_contact_messages")
            val clientId = c.body.str("client_id")
            if (clientId != null && messages.any { it.str("client") == clientId && it.int("from") == me }) return@Route null
            val msg = row("id" to c.store.newId(), "thread" to l.int("id"), "from" to me, "text" to text, "at" to c.now, "client" to clientId)
            if (image != null) msg["image"] = json(c.store.storeImage(image))
            setContactRows(c.store, "_contact_messages", messages + msg)
            markThread(c, l, me)
            c.changed(null)
            null
        },
        Route("GET", "/v1/contacts/image", Access.MEMBER) { c ->
            val me = c.account.int("id")!!
            val msg = contactRows(c.store, "_contact_messages").find { it.int("id") == c.query["id"]?.toIntOrNull() } ?: fail(404, "not_found")
            val l = contactRows(c.store, "_contact_links").find { it.int("id") == msg.int("thread") }
            if (l == null || me !in listOf(l.int("a"), l.int("b"))) fail(404, "not_found")
            val key = msg.str("image") ?: fail(404, "no_image")
            mapOf("image_b64" to java.util.Base64.getEncoder().encodeToString(c.store.imageBytes(key)))
        },
        Route("POST", "/v1/contacts/report", Access.MUTATION) { c ->
            val them = c.body.needInt("account_id")
            if (c.store.accounts.none { it.int("id") == them }) fail(404, "not_found")
            val reason = c.body.needStr("reason").take(500)
            setContactRows(
                c.store, "_contact_reports",
                contactRows(c.store, "_contact_reports") + row("id" to c.store.newId(), "from" to c.account.int("id"), "about" to them, "reason" to reason, "at" to c.now),
            )
            c.changed(null)
            null
        },
    )
}

// --- the stable's chat, per person -------------------------------------------------------------

private fun dmKey(a: Int, b: Int) = "${minOf(a, b)}-${maxOf(a, b)}"

/** Ids kept in a hidden list field of a row. */
private fun ids(r: Row, key: String): List<Int> = (r[key] as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull } ?: emptyList()

private fun liveChannels(f: Farm): List<Row> = f.table("channels").filter { it.int("_archived") != 1 }

/** People who chat: persons of the stable, not horses kept by someone else, not outside helpers. */
private fun chatPeople(f: Farm): List<Row> = f.users.filter { it.int("managed_by") == null && it.int("external") != 1 }

/** Messages in the stable's live channels, and direct messages to or from this person. */
private fun visibleMessages(s: Session): List<Row> {
    val me = s.me.int("id") ?: return emptyList()
    val channels = liveChannels(s.farm).mapNotNull { it.int("id") }.toSet()
    return s.farm.table("messages").filter { m ->
        m.int("channel_id")?.let { it in channels } ?: m.str("dm_key")?.split('-')?.contains(me.toString()) ?: false
    }
}

/** A person's read marks: scope → epoch ms. */
private fun marksOf(u: Row): Map<String, Double> =
    (u["_reads"] as? JsonObject)?.mapValues { it.value.jsonPrimitive.content.toDouble() } ?: emptyMap()

private fun setMark(u: Row, scope: String, at: Double) {
    val marks = marksOf(u)
    if ((marks[scope] ?: 0.0) >= at) return
    u["_reads"] = json(marks + (scope to at))
}

/**
 * Where the others have read to, in my chats: channel marks as they are; a direct mark of theirs
 * ("d<me>") under my key for that chat ("d<them>").
 */
private fun otherReads(s: Session): List<JsonElement> {
    val me = s.me.int("id")
    return chatPeople(s.farm).filter { it.int("id") != me }.flatMap { u ->
        marksOf(u).mapNotNull { (scope, at) ->
            when {
                scope.startsWith("c") -> scope
                scope == "d$me" -> "d${u.int("id")}"
                else -> null
            }?.let { json(mapOf("user_id" to u.int("id"), "scope" to it, "at" to at)) }
        }
    }
}

// --- contacts, kept in the store's app row (requests, links, messages, reports) ----------------

private fun contactRows(store: StubStore, key: String): List<Row> =
    (store.app[key] as? JsonArray)?.map { LinkedHashMap(it.jsonObject) } ?: emptyList()

private fun setContactRows(store: StubStore, key: String, rows: List<Row>) {
    store.app[key] = JsonArray(rows.map { JsonObject(it) })
}

private fun link(store: StubStore, a: Int, b: Int): Row? =
    contactRows(store, "_contact_links").find { it.int("a") == minOf(a, b) && it.int("b") == maxOf(a, b) }

private fun addLink(c: Call, a: Int, b: Int) {
    if (link(c.store, a, b) != null) return
    setContactRows(c.store, "_contact_links", contactRows(c.store, "_contact_links") + row("id" to c.store.newId(), "a" to minOf(a, b), "b" to maxOf(a, b), "since" to c.now))
}

/** When [account] last read thread [id]. */
private fun readOf(store: StubStore, id: Int?, account: Int): Double =
    contactRows(store, "_contact_reads").find { it.int("thread") == id && it.int("account") == account }?.dbl("at") ?: 0.0

private fun markThread(c: Call, l: Row, account: Int) {
    val reads = contactRows(c.store, "_contact_reads").filterNot { it.int("thread") == l.int("id") && it.int("account") == account }
    setContactRows(c.store, "_contact_reads", reads + row("thread" to l.int("id"), "account" to account, "at" to c.now))
    c.dirty = true
}

/** A person as others find them: name, username, horse and picture from their first stable. */
private fun card(store: StubStore, account: Row): Map<String, Any?> {
    val member = store.farmsOf(account).firstNotNullOfOrNull { store.memberRow(it, account) }
    return mapOf(
        "account_id" to account.int("id"), "name" to account.str("name"), "username" to account.str("username"),
        "horse_name" to member?.str("horse_name"),
        "avatar" to member?.takeIf { it.int("has_photo") == 1 }?.str("avatar_key")?.let { "https://$IMAGE_HOST/v1/avatar?k=$it" },
    )
}

private fun overview(c: Call): Map<String, Any?> {
    val store = c.store
    val me = c.account.int("id")!!
    fun account(id: Int?) = store.accounts.find { it.int("id") == id }
    fun farmName(a: Row?) = a?.let { store.farmsOf(it).firstOrNull()?.name }
    val requests = contactRows(store, "_contact_requests")
    val messages = contactRows(store, "_contact_messages")
    val contacts = contactRows(store, "_contact_links").filter { me == it.int("a") || me == it.int("b") }.mapNotNull { l ->
        val other = account(if (l.int("a") == me) l.int("b") else l.int("a")) ?: return@mapNotNull null
        val them = other.int("id")!!
        val thread = messages.filter { it.int("thread") == l.int("id") }.sortedBy { it.dbl("at") }
        val myRead = readOf(store, l.int("id"), me)
        val last = thread.lastOrNull()
        card(store, other) + mapOf(
            "source" to "contact", "farm_name" to farmName(other), "thread_id" to l.int("id"),
            "unread" to thread.count { it.int("from") == them && (it.dbl("at") ?: 0.0) > myRead },
            "last_at" to last?.dbl("at"), "last_text" to (last?.str("text") ?: ""), "last_mine" to if (last?.int("from") == me) 1 else 0,
            "read_other" to readOf(store, l.int("id"), them),
        )
    }
    return mapOf(
        "me" to mapOf("account_id" to me, "username" to c.account.str("username"), "ok" to if (c.account.str("username") != null) 1 else 0),
        "contacts" to contacts,
        "requests_in" to requests.filter { it.int("to") == me }.mapNotNull { r ->
            val from = account(r.int("from")) ?: return@mapNotNull null
            mapOf("id" to r.int("id"), "account_id" to from.int("id"), "name" to from.str("name"), "username" to from.str("username"),
                "farm_name" to farmName(from), "message" to r.str("message"), "at" to r.dbl("at"))
        },
        "requests_out" to requests.filter { it.int("from") == me }.mapNotNull { r ->
            val to = account(r.int("to")) ?: return@mapNotNull null
            mapOf("id" to r.int("id"), "account_id" to to.int("id"), "name" to to.str("name"), "username" to to.str("username"), "at" to r.dbl("at"))
        },
        "blocked" to emptyList<Any>(),
    )
}
