// Stands in for: the app's backend servers (api.booking-service.example with its /v1/live
// websocket, the image hosts api.horseyard.example and api.example, and feedback.example), as one
// HTTPS server on 127.0.0.1:443 built on okhttp's MockWebServer. Routes live in the Stub*Routes.kt
// files; this file does TLS, routing, tokens, the subscription check and the live sockets.
package stub

import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

const val API_HOST = "api.booking-service.example"
const val IMAGE_HOST = "api.horseyard.example"
const val LOGO_HOST = "api.example"
const val FEEDBACK_HOST = "feedback.example"

/** Who may call a route: anyone, a signed-in member, or a member changing a stable that hasn't lapsed. */
enum class Access { OPEN, MEMBER, MUTATION }

/** One endpoint. [host] limits it to one host name (null: any); [handle] returns the JSON answer (null: {"ok":true}) or a MockResponse. */
class Route(val method: String, val path: String, val access: Access, val host: String? = null, val handle: (Call) -> Any?)

class Call(val server: StubServer, val req: RecordedRequest, val query: Map<String, String>, val body: JsonObject) {
    val store: StubStore get() = server.store
    var session: Session? = null
    val farm: Farm get() = session!!.farm
    val me: Row get() = session!!.me
    val account: Row get() = session!!.account
    val now: Long get() = server.clock()
    /** The stable whose live sockets hear "changed" after this call. */
    var changedFarm: Farm? = null
    var dirty = false

    fun changed(f: Farm? = session?.farm) {
        dirty = true
        if (f != null) changedFarm = f
    }

    val isAdmin: Boolean get() = me.int("is_admin") == 1 || me.int("manage_all") == 1

    fun needAdmin() {
        if (!isAdmin) fail(403, "not_admin")
    }
}

class StubServer(
    val seedFile: File = File("stubs/seed.json"),
    val workFile: File = File("target/stub/state.json"),
    val keyFile: File = File("stubs/stub.p12"),
    val address: String = "127.0.0.1",
    val port: Int = 443,
) {
    /** The server's clock (epoch ms): state days, trial ends, Date headers. Tests may replace it. */
    @Volatile var clock: () -> Long = System::currentTimeMillis
    lateinit var store: StubStore
        private set
    private val server = MockWebServer()
    private val routes = LinkedHashMap<String, Route>()
    private val peers = CopyOnWriteArrayList<Peer>()
    var log: (String) -> Unit = { println("[stub] $it") }

    private class Peer(val socket: WebSocket, val farmId: Int, val userId: Int, val name: String)

    init {
        listOf(
            stateRoutes(),
            authRoutes(),
            farmRoutes(),
            // routes of later features, one line each
            stallenRoutes(),
            dutiesRoutes(),
            homeRoutes(),
            settingsRoutes(),
            alarmsRoutes(),
            horsesRoutes(),
            chatRoutes(),
            adminRoutes(),
            carerRoutes(),
            bookingRoutes(),
            ownerRoutes(),
            trainingRoutes(),
        ).flatten().forEach { add(it) }
    }

    fun add(r: Route) {
        routes["${r.method} ${r.path}"] = r
    }

    fun start(): StubServer {
        store = StubStore(seedFile, workFile) { clock() }.also { it.load() }
        val keys = KeyStore.getInstance("PKCS12").apply { keyFile.inputStream().use { load(it, PASSWORD) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server.useHttps(tls.socketFactory, false)
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = serve(request)
        }
        server.start(InetAddress.getByName(address), port)
        log("listening on https://$address:$port (${store.seedNote()})")
        return this
    }

    fun close() {
        // A server-side socket has no call to cancel: close it instead.
        peers.forEach { runCatching { it.socket.close(1001, null) } }
        peers.clear()
        server.shutdown()
    }

    /** Test hook: marks a stable paid or unpaid. Nothing else ever sets it. */
    fun setPaid(farmId: Int, paid: Boolean) = synchronized(store) {
        val f = store.farm(farmId) ?: error("no stable $farmId")
        f.info["_paid"] = json(paid)
        store.save()
        broadcastChanged(f.id)
    }

    /** Test hook: the SMS code last sent to [phone] and still unused, as printed to the log. */
    fun lastSmsCode(phone: String): String? = synchronized(store) { store.sms[normalPhone(phone) ?: phone]?.code }

    private fun serve(req: RecordedRequest): MockResponse {
        // MockWebServer keeps every request for takeRequest(); the stub doesn't use them.
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
        val target = req.path ?: "/"
        val path = target.substringBefore('?')
        val query = target.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val host = req.getHeader("Host")?.substringBefore(':')?.lowercase()
        val route = routes["${req.method} $path"]
        val response = synchronized(store) {
            try {
                if (route == null || (route.host != null && host != null && route.host != host)) {
                    if (route == null && routes.values.any { it.path == path }) fail(405, "method_not_allowed")
                    fail(404, "not_found")
                }
                val body = parseBody(req)
                val call = Call(this, req, query, body)
                if (route.access != Access.OPEN) {
                    val token = req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
                    call.session = store.session(token) ?: fail(401, "unauthorized")
                }
                if (route.access == Access.MUTATION && store.lapsed(call.farm)) fail(402, "subscription_lapsed")
                val result = route.handle(call)
                if (route.access == Access.MUTATION) call.changed()
                if (call.dirty) store.save()
                call.changedFarm?.let { broadcastChanged(it.id) }
                when (result) {
                    is MockResponse -> result
                    null, Unit -> reply(200, json(mapOf("ok" to true)))
                    else -> reply(200, json(result))
                }
            } catch (e: StubError) {
                reply(e.status, JsonObject(listOfNotNull(e.error?.let { "error" to JsonPrimitive(it) }).toMap() + e.extra))
            } catch (e: Exception) {
                e.printStackTrace()
                reply(500, json(mapOf("error" to "server")))
            }
        }
        log("${req.method} $path -> ${response.status.substringAfter(' ').substringBefore(' ')}")
        return response
    }

    private fun parseBody(req: RecordedRequest): JsonObject {
        val text = req.body.readUtf8()
        if (text.isBlank()) return JsonObject(emptyMap())
        return runCatching { stubJson.parseToJsonElement(text).jsonObject }.getOrElse { fail(400, "bad_json") }
    }

    fun reply(status: Int, body: JsonElement? = null): MockResponse = MockResponse().setResponseCode(status).apply {
        setHeader("Date", httpDate())
        if (body != null) {
            setHeader("Content-Type", "application/json; charset=utf-8")
            setBody(body.toString())
        }
    }

    fun httpDate(): String = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(clock()).atOffset(ZoneOffset.UTC))

    // --- /v1/live -----------------------------------------------------------------------------

    private fun broadcastChanged(farmId: Int) {
        peers.filter { it.farmId == farmId }.forEach { it.socket.send("""{"t":"changed"}""") }
    }

    /** The websocket answer for a signed-in member; frames it sends are relayed if they are typing frames. */
    fun liveUpgrade(s: Session): MockResponse {
        val userId = s.me.int("id")!!
        val name = s.me.str("name") ?: ""
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                peers += Peer(webSocket, s.farm.id, userId, name)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val msg = runCatching { stubJson.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
                if (msg["t"]?.jsonPrimitive?.contentOrNull != "typing") return
                relayTyping(s.farm.id, userId, name, msg.str("scope"), msg.bool("stop") ?: false)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                peers.removeAll { it.socket === webSocket }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                peers.removeAll { it.socket === webSocket }
            }
        })
    }

    /**
     * Sends {"t":"typing",...} as LiveLink reads it: for a direct scope "d<id>" only to that
     * person's sockets, otherwise to everyone else in the stable.
     */
    fun relayTyping(farmId: Int, userId: Int, name: String, scope: String?, stop: Boolean) {
        val to = scope?.takeIf { it.startsWith("d") }?.drop(1)?.toIntOrNull()
        val frame = json(mapOf("t" to "typing", "user" to userId, "name" to name, "scope" to scope, "stop" to stop)).toString()
        peers.filter { it.farmId == farmId && it.userId != userId && (to == null || it.userId == to) }
            .forEach { it.socket.send(frame) }
    }

    companion object {
        private val PASSWORD = "stallen".toCharArray()
    }
}
