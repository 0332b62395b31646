package no.dranefen.stallen

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The live event link: a reconnecting `WebSocket` to `/v1/live` that turns a server `changed` frame into [onChanged] and
 * surfaces `typing` frames through [onTyping].
 *
 * Auth rides the upgrade request's `Authorization` header. Backs off on drops.
 */
object LiveLink {
  private val client = OkHttpClient.Builder()
    .pingInterval(25, TimeUnit.SECONDS)
    .readTimeout(0, TimeUnit.MILLISECONDS)
    .build()
  private val handler = Handler(Looper.getMainLooper())
  private var socket: WebSocket? = null
  private var attempt = 0
  private var reconnect: Runnable? = null
  private var url: String? = null
  private var token: String? = null
  private var wanted = false
  /** True from the socket's open until the link drops. */
  @Volatile var connected = false
  private set
  private var onChanged: (() -> Unit)? = null
  private var onTyping: ((user: Int, name: String, scope: String?, stop: Boolean) -> Unit)? = null
  /** Called with true when the link actually opens (not when a connect merely started), and with false when an open link drops. */
  private var onConnected: ((up: Boolean) -> Unit)? = null

  fun start(baseUrl: String, token: String, onChanged: () -> Unit, onTyping: (user: Int, name: String, scope: String?, stop: Boolean) -> Unit = { _, _, _, _ -> }, onConnected: (up: Boolean) -> Unit = {}) {
    this.url =
      baseUrl.replace("https://", "wss://").replace("http://", "ws://") + "/v1/live"
    this.token = token
    this.onChanged = onChanged
    this.onTyping = onTyping
    this.onConnected = onConnected
    wanted = true
    connect()
  }

  fun stop() {
    wanted = false
    // Cancel any pending reconnect first so it cannot reopen the link after teardown.
    reconnect?.let(handler::removeCallbacks)
    reconnect = null
    teardown()
  }

  private fun connect() {
    val url = url ?: return; val token = token ?: return
    // A live or pending socket blocks a second connect, and after stop() a queued reconnect does
    // nothing.
    if (!wanted || socket != null) return
    val request = Request.Builder().url(url).header("Authorization", "Bearer $token").header("X-Stallen-Client", "android").build()
    socket = client.newWebSocket(request, object : WebSocketListener() {
      // Every callback hops onto the main looper and only acts if this socket is still the current one, so events from a
      // torn-down connection are ignored.
      override fun onOpen(webSocket: WebSocket, response: Response) {
        // A successful open resets the backoff, so the next drop starts again from two seconds.
        handler.post { if (socket === webSocket) { connected = true; attempt = 0; onConnected?.invoke(true) } }
      }
      override fun onMessage(webSocket: WebSocket, text: String) {
        // Frames that are not JSON objects are dropped silently rather than failing the socket.
        val msg = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        when (msg["t"]?.jsonPrimitive?.contentOrNull) {
          "changed" -> handler.post { if (socket === webSocket) onChanged?.invoke() }
          "typing" -> {
            // A typing frame without a numeric user or a name is ignored; a missing stop counts as
            // false.
            val user = msg["user"]?.jsonPrimitive?.intOrNull ?: return
            val name = msg["name"]?.jsonPrimitive?.contentOrNull ?: return
            val scope = msg["scope"]?.jsonPrimitive?.contentOrNull
            val stop = msg["stop"]?.jsonPrimitive?.booleanOrNull ?: false
            handler.post { if (socket === webSocket) onTyping?.invoke(user, name, scope, stop) }
          }
        }
      }
      override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { handler.post { if (socket === webSocket) dropped() } }
      override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { handler.post { if (socket === webSocket) dropped() } }
    })
  }

  /**
   * Clearing socket before the listener's posted callbacks run makes them fail the identity check,
   * so a close we started never schedules a reconnect.
   */
  private fun teardown() { socket?.close(1001, null); socket = null; if (connected) { onConnected?.invoke(false) }; connected = false }

  private fun dropped() {
    teardown()
    if (!wanted) return
    // Each drop doubles the wait from two seconds: 2s, 4s, 8s, 16s, 32s, then the shift stops at 5
    // so it holds at 64s, which the cap trims to 60s.
    val delay = minOf(60_000L, 2_000L shl minOf(attempt++, 5)) // exponential backoff, capped at a minute
    Runnable { reconnect = null; connect() }.also { reconnect = it; handler.postDelayed(it, delay) }
  }
}
