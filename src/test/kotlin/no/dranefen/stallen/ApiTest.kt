package no.dranefen.stallen

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** Api.request at the code's own URL, answered by a local HTTPS server that the hosts file points at. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        // The same password opens the PKCS12 file and unlocks its key for the KeyManagerFactory,
        // so both must match the file.
        val keys = KeyStore.getInstance("PKCS12").apply {
            FileInputStream("stubs/stub.p12").use { load(it, "stallen".toCharArray()) }
        }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(keys, "stallen".toCharArray())
        }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server.useHttps(tls.socketFactory, false)
        // Port 443 is used so the code's own https URL reaches this server with no port in it.
        server.start(InetAddress.getByName("127.0.0.1"), 443)
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun answersCarryBodyErrorCodeOrNoAnswer() {
        server.enqueue(MockResponse().setBody("""{"ok":true}"""))
        assertEquals("""{"ok":true}""", Api.request("/v1/app/status", token = "t1"))
        val sent = server.takeRequest()
        assertEquals("Bearer t1", sent.getHeader("Authorization"))
        // The request keeps the code's own host name, so it was routed here by name resolution
        // rather than by a rewritten URL.
        assertEquals("api.booking-service.example", sent.requestUrl?.host)

        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"error":"wrong_password","attempts_left":2}"""))
        val err = assertThrows(ApiError::class.java) { Api.request("/v1/auth/login", "POST", "{}") }
        assertEquals(403, err.status)
        assertEquals("wrong_password", err.serverError)
        // Besides the status, the error parses the server's error code and the attempts_left count
        // from the JSON body.
        assertEquals(2, err.attemptsLeft)

        server.enqueue(MockResponse().setResponseCode(402))
        // The 402 status alone, with no body, is enough to mark the error as read-only.
        assertTrue(assertThrows(ApiError::class.java) { Api.request("/v1/state") }.isReadOnly)

        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        assertThrows(NoAnswer::class.java) { Api.request("/v1/feed/mark", "POST", "{}") }
    }
}
