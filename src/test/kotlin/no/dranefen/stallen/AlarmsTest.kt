package no.dranefen.stallen

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.ui.AlarmCountdown
import no.dranefen.stallen.ui.AlarmTopBanners
import no.dranefen.stallen.ui.QuietHoursCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import stub.str

/** Alarms and push (raise, escalate, retry, clear, quiet hours, push messages) against the stub. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            app.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            server = startStub()
        }

        override fun after() {
            server.close()
            app.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { compose.activity.setContent(content = content) }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * A signed-in store on this test's application. (The activity only hosts the screens: its own
     * store may be bound to an earlier test's application, as the view-model factory keeps the first.)
     */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(app)
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /** A stub on 127.0.0.1:443, once the port is free (other test runs on this machine use it too). */
    private fun startStub(seed: File = File("stubs/seed.json")): StubServer {
        repeat(150) {
            try {
                return StubServer(seedFile = seed).start()
            } catch (e: java.net.BindException) {
                Thread.sleep(2000)
            }
        }
        return StubServer(seedFile = seed).start()
    }

    /** Waits for [done], letting the main looper run what the outbox and the service post to it. */
    private fun until(done: () -> Boolean) = compose.waitUntil(WAIT) {
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    /** The countdown's seconds (and one more), as the phone's clock would let them pass. */
    private fun countDown() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AlarmOutbox.COUNTDOWN + 1L))

    @Test
    fun sosCountsDownGoesOutWithThePositionAndTurnsIntoFire() {
        val kari = signedIn()
        // The host's part: a granted position from GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 59.6632
            longitude = 10.7921
            accuracy = 12f
            time = System.currentTimeMillis()
        })
        var closed = false
        show { AlarmCountdown(kari, "sos") { closed = true } }
        compose.onNodeWithText("Sendes om 5 sekunder").assertExists()
        // The alarm holds the app in the foreground through AlarmService.
        val started = shadowOf(app).nextStartedService
        assertEquals(AlarmService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(AlarmService.running)
        assertEquals("SOS", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        countDown()
        until { shows("Varslet 2 telefoner") }
        runBlocking { kari.refresh() }
        val sos = kari.state!!.alarms.single()
        assertEquals("sos" to 11, sos.kind to sos.user_id)
        assertEquals(59.6632, sos.lat!!, 1e-6)

        compose.onNodeWithText("JEG ER OK — DET BRENNER").performClick()
        until { AlarmOutbox.phase == AlarmOutbox.Phase.DONE && shows("RING 110") }
        runBlocking { kari.refresh() }
        assertEquals(listOf("brann"), kari.state!!.alarms.map { it.kind })
        compose.onNodeWithText("Lukk").performClick()
        assertTrue(closed)
        assertEquals(AlarmOutbox.Phase.IDLE, AlarmOutbox.phase)
    }

    @Test
    fun unsentAlarmWaitsInTheBannerAndGoesOutOnRetry() {
        val kari = signedIn()
        var screen by mutableStateOf(true)
        show { if (screen) AlarmCountdown(kari, "hestlos") { screen = false } else AlarmTopBanners(kari) }
        compose.onNodeWithText("HEST LØS").assertExists()
        // The stable's server is out of reach when the countdown ends.
        backend.server.close()
        countDown()
        until { shows("Alarmen ble ikke sendt!") }
        assertTrue(shows("Prøver igjen om"))
        compose.onNodeWithText("Lukk").performClick()
        until { shows("Alarmen er ikke sendt ennå") }
        assertEquals(listOf("hestlos"), kari.pendingAlarms.map { it.kind })

        // Back up with what it had stored; the retry goes out at once.
        backend.server = startStub(File("target/stub/state.json"))
        compose.onNodeWithText("PRØV IGJEN NÅ").performClick()
        until { kari.pendingAlarms.isEmpty() && !AlarmOutbox.sending }
        runBlocking { kari.refresh() }
        assertEquals(listOf("hestlos"), kari.state!!.alarms.map { it.kind })
    }

    @Test
    fun quietHoursAreSavedFromTheCard() {
        val kari = signedIn()
        show { QuietHoursCard(kari, kari.state!!.me!!) }
        compose.onNodeWithText("Slå på stille timer").performClick()
        until { kari.state!!.me!!.quiet_from == "22:00" }
        assertEquals("07:00", kari.state!!.me!!.quiet_to)
        compose.onNodeWithText("Alarmer kommer likevel").performClick()
        until { kari.state!!.me!!.quiet_alarms == 1 }
    }

    @Test
    fun pushTokenIsRegisteredAndMessagesRingOnTheirChannel() {
        signedIn()
        val service = Robolectric.buildService(StallenMessagingService::class.java).create().get()
        service.onNewToken("kari-phone")
        until { synchronized(backend.server.store) { backend.server.store.pushTokens.any { it.str("token") == "kari-phone" } } }

        // The host hands over what Firebase delivered: an alarm and a chat message.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "hestlos"); putString("body", "Ola Hansen: hest løs"); putString("alarm", "a77")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "chat"); putString("title", "Felles"); putString("body", "Hei"); putString("scope", "c51")
        }))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(setOf(CH_HEST, CH_BARN), shown.map { it.channelId }.toSet())
        val alarm = shown.single { it.channelId == CH_HEST }
        assertEquals("HEST LØS", shadowOf(alarm).contentTitle)
        assertEquals("a77", shadowOf(alarm.contentIntent).savedIntent.getStringExtra("alarm"))
    }

    @Test
    fun alarmRules() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        val ingrid = signedIn("93456789", "stormen1")
        // At 23.00 Ingrid is in her quiet hours: Kari's alarm reaches Ola's phone only, unless
        // Ingrid lets alarms through.
        backend.server.clock = { ZonedDateTime.now(ZoneId.of("Europe/Oslo")).withHour(23).toInstant().toEpochMilli() }
        runBlocking { assertNull(setQuietHoursNow(ingrid, "22:00", "07:00", false)) }
        assertEquals(1, raise(kari, "sos")["sent"])
        runBlocking { assertNull(setQuietHoursNow(ingrid, "22:00", "07:00", true)) }
        assertEquals(2, raise(kari, "brann")["sent"])
        // A second alarm of a kind that stands answers with the standing one.
        assertEquals(true, raise(ola, "sos")["duplicate"])
        // Only its sender or an admin may take an alarm down.
        raise(ola, "hestlos")
        runBlocking { ola.refresh() }
        val byKind = ola.state!!.alarms.associateBy { it.kind }
        runBlocking { assertEquals("not_allowed", ingrid.clearAlarm(byKind.getValue("sos").id)) }
        runBlocking { assertNull(ola.clearAlarm(byKind.getValue("hestlos").id)) }
        // A countdown that is swiped away sends nothing.
        AlarmOutbox.begin(app, "hestlos")
        AlarmOutbox.cancel()
        countDown()
        assertFalse(AlarmOutbox.sending)
        runBlocking { kari.refresh() }
        assertEquals(setOf("sos", "brann"), kari.state!!.alarms.map { it.kind }.toSet())
    }

    /** Raises an alarm as [who] straight at the server, as AlarmOutbox posts it. */
    private fun raise(who: FarmStore, kind: String): Map<String, Any?> {
        val body = buildJsonObject { put("key", newAlarmKey()); put("kind", kind) }.toString()
        val o = org.json.JSONObject(Api.request("/v1/alarm", "POST", body, who.idToken))
        return mapOf("sent" to o.getInt("sent"), "duplicate" to o.getBoolean("duplicate"))
    }

    companion object {
        const val WAIT = 30_000L
    }
}
