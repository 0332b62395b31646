/*
 * Drives the alarm flow end to end under Robolectric. Each test clears the preferences, starts a
 * stub server on the shared port, and then either taps the alarm chips through RunningApp or calls
 * FarmStore and Api directly. The UI tests advance the main looper in small steps so the outbox
 * countdown can run out. They then read the stub's alarms table under its store lock to check what
 * the server received. The push test builds the messaging service by hand and reads what the
 * NotificationManager shadow holds. In stop, RunningApp and the server are closed before the
 * preferences are cleared again.
 */
package no.dranefen.stallen

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import stub.dbl
import stub.int
import stub.str

/**
 * Alarms and push (raise, escalate, retry, clear, quiet hours, push messages) against the stub; the
 * alarm runs from the app's own SOS and HEST LØS chips.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    /**
     * This is a getter, so each use reads the application that Robolectric set up for the current
     * test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    /**
     * It shares the compose rule, so its screens are driven and awaited through the same rule the
     * tests use.
     */
    private val running = RunningApp(compose)

    @Before
    fun start() {
        // The preferences are cleared both here and in stop, so neither a leftover from an aborted
        // run nor this test's own sign-in reaches another test.
        app.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = startStub()
    }

    @After
    fun stop() {
        running.close()
        server.close()
        app.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun shows(text: String) = running.shows(text)

    /** A signed-in store on this test's application, for the jobs the app's buttons don't reach. */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(app)
        // login returns null on success, so any returned text is an error and fails the test at
        // once.
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /** A stub on 127.0.0.1:443, once the port is free (other test runs on this machine use it too). */
    private fun startStub(seed: File = File("stubs/seed.json")): StubServer {
        // 150 tries with a 2 s pause bound the wait at about five minutes. The final start outside
        // the loop lets its BindException escape, so the test fails with the real cause.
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
    private fun until(done: () -> Boolean) = running.until("the alarm's step", done)

    /** The countdown's seconds (and one more), as the phone's clock would let them pass. */
    private fun countDown() = repeat((AlarmOutbox.COUNTDOWN + 1) * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        running.idle()
    }

    @Test
    fun sosCountsDownGoesOutWithThePositionAndTurnsIntoFire() {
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
        running.signedIn()
        // The stable's pages carry the alarm chips in their header.
        running.tab("Stallen")
        running.waitFor("SOS")
        compose.onNodeWithText("SOS").performClick()
        running.waitFor("Sendes om 5 sekunder")
        // The alarm holds the app in the foreground through AlarmService.
        val started = shadowOf(app).nextStartedService
        assertEquals(AlarmService::class.java.name, started.component?.className)
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1. The asserts after
        // it need that call to have set the running flag and a foreground notification titled SOS.
        val service = Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(AlarmService.running)
        assertEquals("SOS", shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)

        countDown()
        // The banner that counts the phones reached only appears after the post has returned, so
        // the alarm row is in the stub before the table is read.
        until { shows("Varslet 2 telefoner") }
        // This is a lambda, not a value, so each call copies the table afresh under the store's
        // lock while the stub's threads may still be writing.
        val alarms = { synchronized(server.store) { server.store.farm(10)!!.table("alarms").toList() } }
        val sos = alarms().single()
        assertEquals("sos" to 11, sos.str("kind") to sos.int("user_id"))
        // The stored latitude matches the simulated GPS fix to within 1e-6, which shows that the
        // position went out with the alarm.
        assertEquals(59.6632, sos.dbl("lat")!!, 1e-6)

        compose.onNodeWithText("JEG ER OK — DET BRENNER").performClick()
        until { AlarmOutbox.phase == AlarmOutbox.Phase.DONE && shows("RING 110") }
        // Afterwards the table holds only a "brann" row, so the SOS row was replaced rather than
        // kept beside the fire alarm.
        assertEquals(listOf("brann"), alarms().map { it.str("kind") })
        compose.onNodeWithText("Lukk").performClick()
        until { running.store.alarmCountdown == null }
        assertEquals(AlarmOutbox.Phase.IDLE, AlarmOutbox.phase)
    }

    @Test
    fun unsentAlarmWaitsInTheBannerAndGoesOutOnRetry() {
        running.signedIn()
        running.tab("Stallen")
        running.waitFor("HEST LØS")
        compose.onNodeWithText("HEST LØS").performClick()
        running.waitFor("Sendes om")
        // The stable's server is out of reach when the countdown ends.
        server.close()
        countDown()
        until { shows("Alarmen ble ikke sendt!") }
        assertTrue(shows("Prøver igjen om"))
        compose.onNodeWithText("Lukk").performClick()
        until { shows("Alarmen er ikke sendt ennå") }
        assertEquals(listOf("hestlos"), running.store.pendingAlarms.map { it.kind })

        // Back up with what it had stored; the retry goes out at once.
        server = startStub(File("target/stub/state.json"))
        compose.onNodeWithText("PRØV IGJEN NÅ").performClick()
        // The test also waits for sending to go false, so the table is not read while a post is
        // still in flight.
        until { running.store.pendingAlarms.isEmpty() && !AlarmOutbox.sending }
        val sent = synchronized(server.store) { server.store.farm(10)!!.table("alarms").map { it.str("kind") } }
        assertEquals(listOf("hestlos"), sent)
        // The sender's banner shows the alarm now, without the app going to the background.
        until { shows("Utløst av Kari Nordmann") }
    }

    @Test
    fun pushTokenIsRegisteredAndMessagesRingOnTheirChannel() {
        // The store signs in first, so the token the service hands over has an account to be saved
        // under.
        signedIn()
        val service = Robolectric.buildService(StallenMessagingService::class.java).create().get()
        service.onNewToken("kari-phone")
        // onNewToken sends the token in the background, so the stub's pushTokens list is polled
        // until it appears.
        until { synchronized(server.store) { server.store.pushTokens.any { it.str("token") == "kari-phone" } } }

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
        // The notification's tap intent carries the alarm id, so opening it can lead to that
        // alarm.
        assertEquals("a77", shadowOf(alarm.contentIntent).savedIntent.getStringExtra("alarm"))
    }

    @Test
    fun alarmRules() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        val ingrid = signedIn("93456789", "stormen1")
        // At 23.00 Ingrid is in her quiet hours: Kari's alarm reaches Ola's phone only, unless
        // Ingrid lets alarms through.
        server.clock = { ZonedDateTime.now(ZoneId.of("Europe/Oslo")).withHour(23).toInstant().toEpochMilli() }
        runBlocking { assertNull(setQuietHoursNow(ingrid, "22:00", "07:00", false)) }
        // With alarms not let through, the quiet member is skipped and only one phone is sent to.
        // Allowing them in the next call raises the count to 2.
        assertEquals(1, raise(kari, "sos")["sent"])
        runBlocking { assertNull(setQuietHoursNow(ingrid, "22:00", "07:00", true)) }
        assertEquals(2, raise(kari, "brann")["sent"])
        // A second alarm of a kind that stands answers with the standing one.
        assertEquals(true, raise(ola, "sos")["duplicate"])
        // Only its sender or an admin may take an alarm down.
        raise(ola, "hestlos")
        runBlocking { ola.refresh() }
        val byKind = ola.state!!.alarms.associateBy { it.kind }
        // The third member is neither the sender nor an admin, so clearing the standing SOS is
        // refused with the not_allowed text.
        runBlocking { assertEquals(errorText("not_allowed"), ingrid.clearAlarm(byKind.getValue("sos").id)) }
        runBlocking { assertNull(ola.clearAlarm(byKind.getValue("hestlos").id)) }
        // A countdown that is swiped away sends nothing.
        AlarmOutbox.begin(app, "hestlos")
        AlarmOutbox.cancel()
        // The looper is run a second past the countdown, so a timer left behind by begin would
        // have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AlarmOutbox.COUNTDOWN + 1L))
        assertFalse(AlarmOutbox.sending)
        runBlocking { kari.refresh() }
        // Only "sos" and "brann" remain. The "hestlos" alarm raised earlier was cleared by its
        // sender, and the cancelled one never went out.
        assertEquals(setOf("sos", "brann"), kari.state!!.alarms.map { it.kind }.toSet())
    }

    /** Raises an alarm as [who] straight at the server, as AlarmOutbox posts it. */
    private fun raise(who: FarmStore, kind: String): Map<String, Any?> {
        // Every call uses a fresh key, so the duplicate answer for a second SOS comes from the
        // standing alarm of that kind, not from a repeated key.
        val body = buildJsonObject { put("key", newAlarmKey()); put("kind", kind) }.toString()
        val o = org.json.JSONObject(Api.request("/v1/alarm", "POST", body, who.idToken))
        // getInt and getBoolean throw when a field is missing, so an answer without "sent" or
        // "duplicate" fails the test.
        return mapOf("sent" to o.getInt("sent"), "duplicate" to o.getBoolean("duplicate"))
    }

    companion object {
        const val WAIT = 30_000L
    }
}
