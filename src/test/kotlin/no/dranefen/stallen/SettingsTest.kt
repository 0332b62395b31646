package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import no.dranefen.stallen.ui.FeedbackSheet
import no.dranefen.stallen.ui.NotificationSettingsScreen
import no.dranefen.stallen.ui.PasswordSheet
import no.dranefen.stallen.ui.PinSheet
import no.dranefen.stallen.ui.ProfileSheet
import no.dranefen.stallen.ui.SettingsSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import stub.json

/** Settings and profile: the sheets, notifications, look, feedback, update gate, crash reports, live link. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            ctx.getSharedPreferences("stallen", Context.MODE_PRIVATE).edit().clear().commit()
            // Port 443 may still be held by another test run on this machine: wait for it.
            val until = System.currentTimeMillis() + 180_000
            while (true) {
                try {
                    server = StubServer().start()
                    break
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > until) throw e
                    Thread.sleep(2000)
                }
            }
        }

        override fun after() {
            LiveLink.stop()
            server.close()
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /** Runs the main looper (where the store's coroutines resume) and the UI until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100)
            if (done()) return
            check(System.currentTimeMillis() < end) { "still waiting after $WAIT ms" }
            Thread.sleep(20)
        }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun signedIn(phone: String = "91234567", password: String = "hesteliv", store: FarmStore? = null): FarmStore {
        val s = store ?: FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    private fun mine(store: FarmStore) = store.state!!.users.single { it.id == store.me!!.id }

    /** The app itself, as the rule started it. */
    private fun app(): Pair<ActivityScenario<MainActivity>, MainActivity> = compose.activityRule.scenario to compose.activity

    /** Shows [content] in the app's window in place of what MainActivity set. */
    private fun show(content: @Composable () -> Unit) {
        compose.runOnUiThread { compose.activity.setContent(content = content) }
        compose.waitForIdle()
    }

    /** Pause and resume the activity: its foreground hooks run again. */
    private fun ActivityScenario<MainActivity>.toFront() {
        moveToState(Lifecycle.State.CREATED)
        moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun profileSheetSavesNameAndEquipe() {
        val kari = signedIn()
        show { ProfileSheet(kari) {} }
        compose.onNode(hasText("Kari Nordmann") and hasSetTextAction()).performTextReplacement("Kari N. Nordmann")
        compose.onNodeWithText("Lagre").performClick()
        until { shows("Lagret") }
        assertEquals("Kari N. Nordmann", mine(kari).name)
    }

    @Test
    fun passwordSheetChangesThePassword() {
        val kari = signedIn()
        var closed = false
        show { PasswordSheet(kari) { closed = true } }
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("hesteliv")
        fields[1].performTextInput("nyttpass")
        fields[2].performTextInput("nyttpass")
        // The title and the button carry the same words; the button comes last.
        compose.onAllNodes(hasText("Bytt passord")).onLast().performClick()
        until { closed }
        signedIn(password = "nyttpass")
        // A wrong old password is refused with its own code and leaves the session.
        assertEquals("bad_old", runBlocking { kari.changePassword("feil", "annetpass") })
        assertTrue(kari.isLoggedIn)
    }

    @Test
    fun pinSheetSavesAPinThatIsUniqueInTheStable() {
        val kari = signedIn()
        show { PinSheet(kari) {} }
        compose.onNode(hasSetTextAction()).performTextInput("4821")
        compose.onNodeWithText("Lagre PIN-koden").performClick()
        until { shows("PIN-koden er lagret") }
        assertEquals(1, mine(kari).has_pin)
        val ola = signedIn("92345678", "tindra22")
        assertEquals("pin_taken", runBlocking { ola.setPin("4821") })
        assertNull(runBlocking { ola.setPin("1357") })
    }

    @Test
    fun logOutAndDeleteAccountEndTheSession() {
        val kari = signedIn()
        show { SettingsSheet(kari, onClose = {}) }
        compose.onNodeWithText("Logg ut").performScrollTo().performClick()
        compose.onNodeWithText("Logg ut").performClick()
        until { !kari.isLoggedIn }
        // Ola leaves the stable; the stable's owner may not.
        val ola = signedIn("92345678", "tindra22")
        assertNull(runBlocking { ola.deleteMe() })
        assertFalse(ola.isLoggedIn)
        assertNotNull(runBlocking { FarmStore(ApplicationProvider.getApplicationContext()).login("92345678", "tindra22") })
        assertEquals("owner", runBlocking { signedIn().deleteMe() })
    }

    @Test
    fun notificationSwitchesAndFarmWarningsAreSaved() {
        val kari = signedIn()
        show { NotificationSettingsScreen(kari) {} }
        compose.onNodeWithText("Morgenbrief").performScrollTo().performClick()
        until { kari.state!!.users.single { it.id == 11 }.notif_brief == 0 }
        compose.onNodeWithText("Varme").performScrollTo().performClick()
        until { kari.state!!.farm!!.warn_heat == 0 }
        assertTrue(shows("Disse har ingen bryter\u00a0— de er der så ingen hest blir glemt."))
    }

    @Test
    fun nightModeAndThemeStyleAreChosenInSettings() {
        val kari = signedIn()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        show { SettingsSheet(kari, onClose = {}) }
        compose.onNodeWithText("Mørk").performScrollTo().performClick()
        until { Spec.night }
        compose.onNodeWithText("Rosa").performScrollTo().performClick()
        until { Spec.style == ThemeStyle.ROSA }
        assertEquals(ThemeStyle.ROSA, IconSwitcher.current(ctx))
        // Both survive a restart through the preferences.
        NightWatch.setMode(ctx, NightMode.DARK)
        NightWatch.load(ctx)
        assertEquals(NightMode.DARK, NightWatch.mode)
        // Light mode: the prompt comes only when it is dark outside, and "Ikke nå" holds it back.
        NightWatch.setMode(ctx, NightMode.LIGHT)
        assertFalse(Spec.night)
        val midnight = java.time.ZonedDateTime.of(2026, 12, 20, 0, 0, 0, 0, java.time.ZoneId.of("Europe/Oslo"))
            .toInstant().toEpochMilli()
        NightWatch.check(ctx, 59.66, 10.79, now = midnight - 5 * 24 * 3600_000L)
        assertFalse(NightWatch.showPrompt.value)
        NightWatch.check(ctx, 59.66, 10.79, now = midnight + NightWatch.DECLINE_QUIET_MS)
        assertTrue(NightWatch.showPrompt.value)
    }

    @Test
    fun feedbackIsSentToTheFeedbackHost() {
        val kari = signedIn()
        show { FeedbackSheet(kari) {} }
        compose.onNode(hasSetTextAction()).performTextInput("Knappen for høy henger seg")
        compose.onNodeWithText("Send").performClick()
        until { shows("Meldingen er sendt.") }
        val sent = backend.server.store.feedback.single()
        assertEquals("[FEIL] Knappen for høy henger seg", sent["message"]!!.jsonPrimitive.content)
        assertEquals("Kari Nordmann", sent["contact"]!!.jsonPrimitive.content)
    }

    @Test
    fun updateCheckOnResumeRaisesTheGate() {
        val (scenario, activity) = app()
        val store = activity.store
        until { store.appUpdate != null }
        assertFalse(store.appUpdate!!.required)
        backend.server.store.app["min_build"] = json(60)
        scenario.toFront()
        until { store.appUpdate?.required == true }
        assertEquals(AppUpdate.APK_URL, store.appUpdate!!.url)
    }

    @Test
    fun crashReportsAreSavedAndSentWhenTheAppComesToTheFront() {
        val (scenario, ctx) = app()
        signedIn(store = ctx.store)
        CrashReports.saveProbe(ctx)
        val dir = File(ctx.filesDir, "crash-reports")
        assertEquals(1, dir.listFiles()!!.size)
        scenario.toFront()
        until { dir.listFiles()!!.isEmpty() }
        val report = backend.server.store.crashes.single()
        assertEquals("crash", report["kind"]!!.jsonPrimitive.content)
        // The scrub took the quoted name and the e-mail address out of the reason.
        assertFalse(report["reason"].toString().contains("Testperson"))
        assertFalse(report["reason"].toString().contains("probe@mail.example"))
    }

    @Test
    fun liveLinkRefreshesTheStateOnAChange() {
        val (scenario, activity) = app()
        val kari = signedIn(store = activity.store)
        scenario.toFront()
        until { LiveLink.connected }
        val ola = signedIn("92345678", "tindra22")
        ola.setPref("notif_chat", false)
        until { kari.state!!.users.single { it.id == ola.me!!.id }.notif_chat == 0 }
        scenario.moveToState(Lifecycle.State.CREATED)
        until { !LiveLink.connected }
    }

    companion object {
        const val WAIT = 30_000L
    }
}
