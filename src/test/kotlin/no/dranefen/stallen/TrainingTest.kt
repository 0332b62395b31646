package no.dranefen.stallen

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.Gait
import no.dranefen.stallen.ui.GaitAnalysis
import no.dranefen.stallen.ui.retryRejectedRecording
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Training log, GPS rides and the training sources (Polar, Garmin, Health Connect) against the stub;
 * the jobs from MainActivity's Min hest tab.
 */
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
            app.close()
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
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private val app = RunningApp(compose)
    private val ctx get() = ApplicationProvider.getApplicationContext<Application>()

    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(ctx)
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    private fun settle(done: () -> Boolean) = app.until("settled") { ShadowLooper.idleMainLooper(); done() }

    private fun log(store: FarmStore, horse: Int) = runBlocking { store.horseLogOrNull(horse, true)!!.training }

    /** The [n]th button labelled [text] on the page, scrolled to and pressed. */
    private fun tapNth(text: String, n: Int = 0) {
        compose.onAllNodesWithText(text)[n].performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.idle()
    }

    private fun type(label: String, text: String) {
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)
    }

    /** Plays the phone's GPS: the recorder's service listens, and fixes ~22 m apart arrive 5 s apart. */
    private val service by lazy {
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildService(RideService::class.java).create().startCommand(0, 1)
    }

    private fun ride(fixes: Int) {
        service
        val lm = shadowOf(ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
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
        app.signedIn()
        app.tab("Min hest")
        app.waitFor("Dressur")
        app.tap("Ny økt")
        app.waitFor("Lagre økta")
        app.tap("Sprang")
        app.tap("60")
        app.tap("4")
        type("Kilometer (valgfritt)", "6,5")
        type("Notat", " Oksere ")
        app.tap("Lagre økta")
        app.until("the form closed and the session listed") { !app.shows("Lagre") && app.shows("60 min · 6,5 km") }
        val added = log(app.store, 11).single { it.kind == "sprang" }
        assertEquals(listOf(60, 6500, 4), listOf(added.minutes, added.distance_m, added.intensity))
        assertEquals("Oksere", added.note)

        app.tap("Sprang")
        app.waitFor("Slett økta")
        app.tap("Slett økta")
        app.waitFor("Ja, slett")
        app.tap("Ja, slett")
        app.until("the session gone") { !app.shows("Sprang") }
        assertTrue(log(app.store, 11).none { it.id == added.id })
    }

    @Test
    fun rideIsRecordedPausedAndSavedWithItsTrack() {
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.signedIn()
        app.tab("Min hest")
        // RideOverlays checks whose session it is once the state has come (sessionChanged clears
        // startHorse), which may close a start popup opened just before: press until it stays.
        app.until("the ride's start popup") { app.shows("Ritt med Blesa") || run { app.tap("Start ritt"); false } }
        // A real touch: the start popup must lie over the tab it was opened from.
        compose.onNodeWithText("Start").performClick()
        // The countdown (3-2-1) starts the ride, which starts its location service and goes live.
        settle { RideRecorder.phase == RidePhase.RECORDING }
        assertEquals(RideService::class.java.name, shadowOf(ctx).nextStartedService.component!!.className)
        settle { backend.server.store.farm(10)!!.table("rides").any { it["horse_id"].toString() == "11" } }
        ride(8)
        assertTrue(RideRecorder.distance > 100)
        app.waitFor("Pause")
        app.tap("Pause")
        app.waitFor("Fortsett")
        assertEquals(RidePhase.PAUSED, RideRecorder.phase)
        app.tap("Fortsett")
        ride(3)
        app.tap("Avslutt")
        app.tap("Ja, avslutt")
        app.waitFor("Lagre rittet")
        app.tap("3")
        type("Notat", " Rolig ")
        tapNth("Lagre rittet", 1) // the button under the title
        app.until("the ride saved") { RideRecorder.phase == RidePhase.IDLE && !app.shows("Lagre rittet") }
        val saved = log(app.store, 11).single { it.isGPS }
        assertTrue(saved.hasTrack && saved.distance_m!! > 100)
        assertEquals("Rolig" to 3, saved.note to saved.intensity)
        assertTrue(runBlocking { app.store.rideTrack(saved.id) }!!.route.size >= 2)
        assertTrue(backend.server.store.farm(10)!!.table("rides").isEmpty())
    }

    @Test
    fun aStoredRideWithoutSpeedsIsClassifiedFromItsDistances() {
        // A minute at a trot (3 m a second), sampled each second, with no measured speed.
        val pts = (0..60).map { listOf<Double?>(it.toDouble(), it * 3.0) }
        val gaits = GaitAnalysis.from(RideTrack(samples = RideSamples(pts = pts)))!!
        assertEquals(60.0, gaits[Gait.TRAV].sec, 0.1)
    }

    @Test
    fun offlineRideIsQueuedAndARefusedOneRetried() {
        val ola = signedIn("92345678", "tindra22")
        RideRecorder.attach(ctx, ola)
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
        app.signedIn()
        app.tab("Min hest")
        app.waitFor("Koble til treningen din")
        tapNth("KOBLE TIL")
        app.waitFor("Ikke koblet")
        // Health Connect is not on this phone: its "Koble til" says so and links no horse.
        tapNth("Koble til")
        app.waitFor("Health Connect finnes ikke på denne telefonen.")
        assertFalse(app.shows("Koblet til"))
        assertNull(HealthSync.linkedHorse(ctx))
        // On a phone with Health Connect, a refused permission links no horse either.
        app.scenario!!.onActivity { a -> Shadow.extract<ShadowContextImpl>(a.baseContext).setSystemService("healthconnect", Any()) }
        tapNth("Koble til")
        app.scenario!!.onActivity { a ->
            val asked = shadowOf(a).lastRequestedPermission
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            Shadow.extract<ShadowContextImpl>(a.baseContext).removeSystemService("healthconnect")
        }
        app.idle()
        assertFalse(app.shows("Koblet til"))
        assertNull(HealthSync.linkedHorse(ctx))
        // Polar's and Garmin's "Koble til" (after Health Connect's) open their login in the browser.
        for (service in listOf(1, 2)) {
            tapNth("Koble til", service)
            var open: Intent? = null
            // (The notification permission asked at start is another started activity.)
            app.until("the browser opened") {
                app.scenario!!.onActivity { a -> open = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW } }
                open != null
            }
            // The browser's part: the service's login page links the account.
            val page = URL(open!!.dataString).openConnection() as HttpURLConnection
            assertEquals(200, page.responseCode)
        }
        // Back from the browser, the links are read anew.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
        app.waitFor("Hent nå")
        val kari = app.store
        val status = runBlocking { kari.trackingStatus() }!!
        assertTrue(status.polar.linked && status.garmin.linked)
        assertEquals(11, status.polar.horse_id)
        app.tap("Hent nå")
        app.waitFor("1 ny økt hentet fra Polar.")
        app.tap("Hent nå")
        app.waitFor("Ingen nye økter fra Polar.")
        assertEquals(52, log(kari, 11).single { it.source == "polar" }.minutes)

        // Health Connect is no service here: without a linked horse nothing is fetched; linked, the
        // missing Health Connect is a failure. What it would hand over is imported once.
        assertEquals(0, runBlocking { HealthSync.sync(ctx, kari) })
        HealthSync.setLinkedHorse(ctx, 11)
        assertEquals(-1, runBlocking { HealthSync.sync(ctx, kari) })
        val session = mapOf("external_id" to "hc-1", "started_at" to System.currentTimeMillis(), "minutes" to 30, "device" to "Equilab")
        assertEquals(1, runBlocking { kari.importTraining(11, "equilab", listOf(session)) })
        assertEquals(0, runBlocking { kari.importTraining(11, "equilab", listOf(session)) })
    }
}
