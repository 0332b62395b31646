package no.dranefen.stallen

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.MinHestScreen
import no.dranefen.stallen.ui.RideOverlays
import no.dranefen.stallen.ui.deleteSession
import no.dranefen.stallen.ui.loadSourcesStatus
import no.dranefen.stallen.ui.retryRejectedRecording
import no.dranefen.stallen.ui.saveNewSession
import no.dranefen.stallen.ui.saveRideFromScreen
import no.dranefen.stallen.ui.startGarminLogin
import no.dranefen.stallen.ui.startPolarLogin
import no.dranefen.stallen.ui.syncPolarData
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Training log, GPS rides and the training sources (Polar, Garmin, Health Connect) against the stub. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TrainingTest {
    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            ApplicationProvider.getApplicationContext<Context>()
                .getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            server = startWhenFree()
        }

        override fun after() {
            if (RideRecorder.isActive) RideRecorder.discard()
            server.close()
        }

        fun startWhenFree(): StubServer {
            val until = System.currentTimeMillis() + 600_000
            while (true) {
                try {
                    return StubServer().start()
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > until) throw e
                    Thread.sleep(1_000)
                }
            }
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun show(content: @Composable () -> Unit) {
        compose.runOnUiThread { compose.activity.setContent(content = content) }
    }

    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(app)
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    private fun settle(done: () -> Boolean) = compose.waitUntil(WAIT) { ShadowLooper.idleMainLooper(); done() }

    private fun log(store: FarmStore, horse: Int) = runBlocking { store.horseLogOrNull(horse, true)!!.training }

    /** Plays the phone's GPS: the recorder's service listens, and fixes ~22 m apart arrive 5 s apart. */
    private val service by lazy {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildService(RideService::class.java).create().startCommand(0, 1)
    }

    private fun ride(fixes: Int) {
        service
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        repeat(fixes) { i ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            lm.simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 59.6632 + i * 0.0002; longitude = 10.7921; accuracy = 5f; altitude = 100.0 + i
                    time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                },
            )
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun sessionIsLoggedAndDeleted() {
        val kari = signedIn()
        runBlocking { kari.horseLogOrNull(11, true) }
        show { MinHestScreen(kari) }
        compose.waitUntil(WAIT) { shows("Fin form i trav.") || shows("Dressur") }
        compose.onAllNodes(hasText("Ny økt")).onFirst().performScrollTo().performClick()
        compose.waitUntil(WAIT) { shows("Lagre økta") }
        show { }

        val blesa = kari.state!!.users.single { it.id == 11 }
        val closed = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        runBlocking {
            saveNewSession(
                kari, blesa, 6.5, "form-1", { closed.value = true }, mutableStateOf("sprang"), mutableIntStateOf(40),
                mutableStateOf(" Oksere "), mutableIntStateOf(4), mutableStateOf(true), error,
            )
        }
        assertTrue(closed.value)
        val added = log(kari, 11).single { it.kind == "sprang" }
        assertEquals(listOf(40, 6500, 4), listOf(added.minutes, added.distance_m, added.intensity))
        assertEquals("Oksere", added.note)
        runBlocking { assertNull(deleteSession(kari, added) { closed.value = false }) }
        assertFalse(closed.value)
        assertTrue(log(kari, 11).none { it.id == added.id })
    }

    @Test
    fun rideIsRecordedPausedAndSavedWithItsTrack() {
        val kari = signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        RideRecorder.attach(app, kari)
        show { RideOverlays(kari) }
        RideRecorder.startHorse = kari.state!!.users.single { it.id == 11 }
        compose.waitUntil(WAIT) { shows("Ritt med Blesa") }
        compose.onAllNodes(hasText("Start")).onFirst().performClick()
        // The countdown (3-2-1) starts the ride, which starts its location service and goes live.
        settle { RideRecorder.phase == RidePhase.RECORDING }
        assertEquals(RideService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        settle { backend.server.store.farm(10)!!.table("rides").any { it["horse_id"].toString() == "11" } }
        ride(8)
        assertTrue(RideRecorder.distance > 100)
        compose.waitUntil(WAIT) { shows("Pause") }
        RideRecorder.pause()
        assertEquals(RidePhase.PAUSED, RideRecorder.phase)
        RideRecorder.resume()
        ride(3)
        RideRecorder.finish()
        compose.waitUntil(WAIT) { shows("Lagre rittet") }
        show { }

        val failed = mutableStateOf(false)
        runBlocking { saveRideFromScreen(RideRecorder, mutableStateOf("tur"), mutableIntStateOf(3), mutableStateOf(" Rolig "), mutableStateOf(true), failed) }
        assertFalse(failed.value)
        assertEquals(RidePhase.IDLE, RideRecorder.phase)
        val saved = log(kari, 11).single { it.isGPS }
        assertTrue(saved.hasTrack && saved.distance_m!! > 100)
        assertEquals("Rolig", saved.note)
        assertTrue(runBlocking { kari.rideTrack(saved.id) }!!.route.size >= 2)
        assertTrue(backend.server.store.farm(10)!!.table("rides").isEmpty())
    }

    @Test
    fun offlineRideIsQueuedAndARefusedOneRetried() {
        val ola = signedIn("92345678", "tindra22")
        RideRecorder.attach(app, ola)
        val users = ola.state!!.users
        // Two rides while the server can't be reached: Tindra (Ola's) and Blesa (Kari's).
        backend.server.close()
        for (id in listOf(12, 11)) {
            RideRecorder.start(users.single { it.id == id })
            ride(3)
            assertEquals(RideSave.QUEUED, runBlocking { RideRecorder.save("tur", null, "") })
        }
        assertEquals(2, RideRecorder.pendingCount)
        backend.server = backend.startWhenFree()
        runBlocking { assertNull(ola.login("92345678", "tindra22")) }
        // Back online: Tindra's ride uploads; Blesa isn't Ola's to log on, so hers is set aside.
        runBlocking { RideRecorder.flushPending() }
        assertEquals(0, RideRecorder.pendingCount)
        assertEquals(1, RideRecorder.rejectedCount)
        assertEquals(1, log(ola, 12).count { it.isGPS })
        // Once Kari lets Ola help with Blesa, "Prøv igjen" gets it through.
        val kari = signedIn()
        ola.askToHelp(11)
        settle { ola.myHelperStatus(11) == "pending" }
        runBlocking { kari.refresh() }
        kari.answerHelper(11, 12, true)
        settle { runBlocking { ola.refresh() }; ola.myHelperStatus(11) == "approved" }
        runBlocking { retryRejectedRecording() }
        assertEquals(0, RideRecorder.rejectedCount)
        assertEquals(1, log(kari, 11).count { it.isGPS })
    }

    @Test
    fun polarAndGarminLinkThroughTheirLoginAndHealthConnectImports() {
        val kari = signedIn()
        show { MinHestScreen(kari) }
        compose.waitUntil(WAIT) { shows("Koble til treningen din") }
        show { }
        val blesa = kari.state!!.users.single { it.id == 11 }
        val busy = mutableStateOf<String?>("polar")
        val message = mutableStateOf<String?>(null)
        for (start in listOf(::startPolarLogin, ::startGarminLogin)) {
            runBlocking { start(kari, blesa, compose.activity, busy, message) }
            val open = shadowOf(compose.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            // The browser's part: the service's login page links the account.
            val page = URL(open.dataString).openConnection() as HttpURLConnection
            assertEquals(200, page.responseCode)
        }
        val status = mutableStateOf<TrackingStatus?>(null)
        runBlocking { loadSourcesStatus(kari, status) }
        assertTrue(status.value!!.polar.linked && status.value!!.garmin.linked)
        assertEquals(11, status.value!!.polar.horse_id)
        runBlocking { syncPolarData(kari, message, busy) }
        assertEquals("1 ny økt hentet fra Polar.", message.value)
        runBlocking { syncPolarData(kari, message, busy) }
        assertEquals("Ingen nye økter fra Polar.", message.value)
        assertEquals(52, log(kari, 11).single { it.source == "polar" }.minutes)

        // Health Connect is no service here: without a linked horse nothing is fetched; linked, the
        // missing Health Connect is a failure. What it would hand over is imported once.
        assertEquals(0, runBlocking { HealthSync.sync(app, kari) })
        HealthSync.setLinkedHorse(app, 11)
        assertEquals(-1, runBlocking { HealthSync.sync(app, kari) })
        val session = mapOf("external_id" to "hc-1", "started_at" to System.currentTimeMillis(), "minutes" to 30, "device" to "Equilab")
        assertEquals(1, runBlocking { kari.importTraining(11, "equilab", listOf(session)) })
        assertEquals(0, runBlocking { kari.importTraining(11, "equilab", listOf(session)) })
    }

    private companion object {
        const val WAIT = 20_000L
    }
}
