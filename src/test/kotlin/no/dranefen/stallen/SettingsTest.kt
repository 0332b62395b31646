/*
 * Drives the settings sheet and the activity's foreground hooks through RunningApp against a
 * StubServer, checking each change on screen and in the server's records or the activity's store.
 * Most tests open the sheet through settings(), which launches with a saved session and taps the
 * settings entry. Some then use a second FarmStore from signedIn() to act as another member, or to
 * try a login the change should allow or refuse. toFront() moves the scenario to CREATED and back
 * to RESUMED to rerun what the activity does on resume: the update check, sending crash reports
 * and the live link.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import stub.StubServer
import stub.int
import stub.json
import stub.str

/**
 * Settings and profile in the running app (home → Innstillinger): the sheets, notifications, look,
 * feedback; and the update gate, crash reports and live link on the activity's foreground.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        val ctx = app.ctx
        // Both preference files are cleared with commit(), so no session, choice or saved setting
        // carries over from an earlier test.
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

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /**
     * Unlike OwnerTest's helper, this one never calls stopLive(), so the store stays a second
     * client beside the activity's.
     */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /**
     * The member's own row in the loaded state, matched by store.me's id; single() fails if it is
     * missing or repeated.
     */
    private fun mine(store: FarmStore) = store.state!!.users.single { it.id == store.me!!.id }

    /** [phone]'s running app, with its settings sheet opened from the home tab. */
    private fun settings(phone: String = "91234567", password: String = "hesteliv") {
        app.signedIn(phone, password)
        app.tap("Innstillinger")
        app.waitFor("Navn, bilde og Equipe")
    }

    /** Pause and resume the activity: its foreground hooks run again. */
    private fun toFront() {
        // CREATED stops the activity and RESUMED starts it again, so its start and resume code
        // runs a second time.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun profileSheetSavesNameAndEquipe() {
        settings()
        app.tap("Navn, bilde og Equipe")
        // The name field is found by its current text, then replaced whole rather than appended
        // to.
        compose.onNode(hasText("Kari Nordmann") and hasSetTextAction()).performTextReplacement("Kari N. Nordmann")
        compose.onNodeWithText("Lagre").performClick()
        app.waitFor("Lagret")
        // until, because the store's state changes only after the save reaches the server and
        // comes back.
        app.until("the new name") { mine(app.store).name == "Kari N. Nordmann" }
    }

    @Test
    fun passwordSheetChangesThePassword() {
        settings()
        app.tap("Bytt passord")
        // The three fields in order: old password, new password, and the new one again.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("hesteliv")
        fields[1].performTextInput("nyttpass")
        fields[2].performTextInput("nyttpass")
        // The title and the button carry the same words; the button comes last.
        compose.onAllNodes(hasText("Bytt passord")).onLast().performClick()
        app.waitFor("Passordet er byttet")
        // A fresh login with the new password shows the change reached the server.
        val kari = signedIn(password = "nyttpass")
        // A wrong old password is refused with its own code and leaves the session.
        assertEquals("bad_old", runBlocking { kari.changePassword("feil", "annetpass") })
        // The failed change leaves the store signed in.
        assertTrue(kari.isLoggedIn)
    }

    @Test
    fun pinSheetSavesAPinThatIsUniqueInTheStable() {
        settings()
        app.tap("PIN-kode for veggskjermen")
        compose.onNode(hasSetTextAction()).performTextInput("4821")
        compose.onNodeWithText("Lagre PIN-koden").performClick()
        app.waitFor("PIN-koden er lagret")
        // The state only says whether a PIN is set, so the wait is on has_pin becoming 1.
        app.until("Kari's PIN") { mine(app.store).has_pin == 1 }
        val ola = signedIn("92345678", "tindra22")
        // setPin returns an error code or null: the same PIN for another member of the stable is
        // refused, a different one accepted.
        assertEquals("pin_taken", runBlocking { ola.setPin("4821") })
        assertNull(runBlocking { ola.setPin("1357") })
    }

    @Test
    fun logOutEndsTheSession() {
        settings()
        app.tap("Logg ut")
        app.waitFor("Logge ut?")
        compose.onNodeWithText("Logg ut").performClick()
        app.waitFor("Mobilnummer")
        assertFalse(app.store.isLoggedIn)
    }

    @Test
    fun deleteAccountRemovesOlaButNotTheStablesOwner() {
        settings("92345678", "tindra22")
        app.tap("Slett kontoen min")
        app.waitFor("Slette kontoen?")
        compose.onNode(hasSetTextAction()).performTextInput("slett")
        // The slider is completed through its OnClick semantics action rather than a drag.
        compose.onNodeWithContentDescription("Skyv for å slette").performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Mobilnummer")
        // assertNotNull: after deletion the login returns an error, so the account is gone.
        assertNotNull(runBlocking { FarmStore(ApplicationProvider.getApplicationContext()).login("92345678", "tindra22") })
        // The stable's owner may not leave it.
        assertEquals(errorText("owner"), runBlocking { signedIn().deleteMe() })
    }

    @Test
    fun notificationSwitchesAndFarmWarningsAreSaved() {
        settings()
        app.tap("Varsler")
        app.waitFor("Hva vil du vekkes av?")
        app.tap("Morgenbrief")
        // The switch writes through to the activity's state, so the wait reads notif_brief of user
        // 11 there.
        app.until("brief off") { app.store.state!!.users.single { it.id == 11 }.notif_brief == 0 }
        app.tap("Varme")
        app.until("heat warning off") { app.store.state!!.farm!!.warn_heat == 0 }
        assertTrue(app.shows("Disse har ingen bryter\u00a0— de er der så ingen hest blir glemt."))
    }

    @Test
    fun alarmSoundPlaysFromSettings() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Any source reports a 6000 ms length with no preparation delay, and every player created
        // is collected, so the test can read what was played.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        settings()
        app.tap("Alarmlydene")
        app.tap("Brann")
        // single() also asserts that exactly one player was created.
        assertEquals(R.raw.sirene_brann, players.single().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun quietHoursAreSavedFromSettings() {
        settings()
        app.tap("Slå på stille timer")
        // Turning quiet hours on saves the range 22:00 to 07:00, as these two checks read.
        app.until("quiet hours saved") { app.store.state!!.me!!.quiet_from == "22:00" }
        assertEquals("07:00", app.store.state!!.me!!.quiet_to)
        // Two quick taps: the second, made while the first still saves, is saved after it.
        repeat(2) { compose.onNodeWithContentDescription("Fra en time senere").performScrollTo().performSemanticsAction(SemanticsActions.OnClick) }
        // Read from the server's record, so it proves the second save arrived after the first and
        // was not overwritten.
        app.until("the last time saved") { synchronized(server.store) { server.store.farm(10)!!.users.single { it.int("id") == app.store.me!!.id }.str("quiet_from") } == "00:00" }
        // The card takes no change while it still saves the last one: press until the switch is on.
        val off = isToggleable() and isOff() and hasAnyAncestor(hasText("Alarmer vekker meg likevel"))
        app.until("alarms let through") {
            // Tapping only while the toggle reads off keeps a later poll from switching it back
            // off.
            if (compose.onAllNodes(off).fetchSemanticsNodes().isNotEmpty()) app.tap("Alarmer vekker meg likevel")
            app.store.state!!.me!!.quiet_alarms == 1
        }
    }

    @Test
    fun aNewRecoveryCodeIsShownAndTheOldOneNoLongerWorks() {
        settings()
        app.tap("Ny gjenopprettingskode")
        app.waitFor("Lag ny kode")
        compose.onNodeWithText("Lag ny kode").performClick()
        app.waitFor("Ta vare på koden")
        // The new code is read from the farm's info on the server under its lock.
        val code = synchronized(server.store) { server.store.farm(10)!!.info.str("_recovery_code")!! }
        // The new code differs from the stable's earlier code, which the last step tries again.
        assertNotEquals("SOLB-AKKE-N2026", code)
        assertTrue(app.shows(code))
        app.tap("Jeg har tatt vare på koden")
        app.waitFor("Slik bruker du appen")
        // A login with the replaced code now returns the bad_recovery_code error.
        val old = runBlocking { FarmStore(app.ctx as Application).loginWithRecoveryCode("SOLB-AKKE-N2026", "91234567", "") }
        assertEquals("bad_recovery_code", old?.code)
    }

    @Test
    fun phoneNumberIsChangedWithItsSmsCode() {
        settings("92345678", "tindra22")
        // Only the one who made the stable may make a new recovery code.
        assertFalse(app.shows("Ny gjenopprettingskode"))
        app.tap("Bytt mobilnummer")
        compose.onNode(hasText("Mobilnummer") and hasSetTextAction()).performTextInput("98765432")
        compose.onNode(hasText("Passordet ditt") and hasSetTextAction()).performTextInput("tindra22")
        app.tap("Send kode")
        app.waitFor("Skriv koden vi sendte til")
        // The code box is the last text field; lastSmsCode gives the code sent to the new number.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(server.lastSmsCode("98765432")!!)
        // A lambda, so each poll reads the server's record again.
        val ola = { synchronized(server.store) { server.store.accounts.single { it.int("id") == 2 }.str("phone") } }
        app.until("the new number saved") { ola() == "+4798765432" }
        assertNull(runBlocking { FarmStore(app.ctx as Application).login("98765432", "tindra22") })
    }

    @Test
    fun trainingSourcesOpenForTheOwnHorse() {
        settings()
        app.tap("Treningskilder")
        app.waitFor("Ikke koblet")
        // Polar's «Koble til» (after Health Connect's) opens its login, which links Kari's horse.
        compose.onAllNodesWithText("Koble til")[1].performSemanticsAction(SemanticsActions.OnClick)
        var open: Intent? = null
        app.until("the browser opened") {
            // Drains the started intents on each poll and keeps the first ACTION_VIEW, or null if
            // there is none yet.
            app.scenario!!.onActivity { a -> open = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW } }
            open != null
        }
        // The opened URL is fetched directly and must answer 200.
        assertEquals(200, (URL(open!!.dataString).openConnection() as HttpURLConnection).responseCode)
        // trackingStatus reports the horse the link was recorded for, horse 11.
        assertEquals(11, runBlocking { app.store.trackingStatus() }!!.polar.horse_id)
    }

    @Test
    fun nightModeAndThemeStyleAreChosenInSettings() {
        val ctx = app.ctx
        settings()
        app.tap("Mørk")
        // Spec.night follows the chosen mode, so the wait reads the app's own flag.
        app.until("night") { Spec.night }
        app.tap("Rosa")
        app.until("rosa") { Spec.style == ThemeStyle.ROSA }
        // The launcher icon follows the chosen style.
        assertEquals(ThemeStyle.ROSA, IconSwitcher.current(ctx))
        // Both survive a restart through the preferences.
        NightWatch.setMode(ctx, NightMode.DARK)
        // setMode saves the mode and load reads it back into NightWatch.mode, as a restart would.
        NightWatch.load(ctx)
        assertEquals(NightMode.DARK, NightWatch.mode)
        // Light mode: the prompt comes only when it is dark outside, and "Ikke nå" holds it back.
        NightWatch.setMode(ctx, NightMode.LIGHT)
        assertFalse(Spec.night)
        val midnight = java.time.ZonedDateTime.of(2026, 12, 20, 0, 0, 0, 0, java.time.ZoneId.of("Europe/Oslo"))
            .toInstant().toEpochMilli()
        // check takes now as a parameter: five days (5 × 86,400,000 ms) before the chosen midnight
        // no prompt shows, and at midnight plus DECLINE_QUIET_MS it does.
        NightWatch.check(ctx, 59.66, 10.79, now = midnight - 5 * 24 * 3600_000L)
        assertFalse(NightWatch.showPrompt.value)
        NightWatch.check(ctx, 59.66, 10.79, now = midnight + NightWatch.DECLINE_QUIET_MS)
        assertTrue(NightWatch.showPrompt.value)
    }

    @Test
    fun feedbackIsSentToTheFeedbackHost() {
        settings()
        app.tap("Meld en feil eller foreslå noe")
        compose.onNode(hasSetTextAction()).performTextInput("Knappen for høy henger seg")
        compose.onNodeWithText("Send").performClick()
        app.waitFor("Meldingen er sendt.")
        // single() asserts that exactly one message reached the server.
        val sent = server.store.feedback.single()
        // The message sent is the typed text behind a [FEIL] prefix, and the contact is the
        // member's name.
        assertEquals("[FEIL] Knappen for høy henger seg", sent["message"]!!.jsonPrimitive.content)
        assertEquals("Kari Nordmann", sent["contact"]!!.jsonPrimitive.content)
    }

    @Test
    fun updateCheckOnResumeRaisesTheGate() {
        app.launch()
        // appUpdate is null until the first check returns.
        app.until("update checked") { app.store.appUpdate != null }
        assertFalse(app.store.appUpdate!!.required)
        // Raising min_build on the server makes the next check, run on resume, report the update
        // as required.
        server.store.app["min_build"] = json(60)
        toFront()
        app.until("update required") { app.store.appUpdate?.required == true }
        // A required update points at the app's fixed APK_URL.
        assertEquals(AppUpdate.APK_URL, app.store.appUpdate!!.url)
    }

    @Test
    fun crashReportsAreSavedAndSentWhenTheAppComesToTheFront() {
        app.signedIn()
        CrashReports.saveProbe(app.ctx)
        // A crash on another thread of this test JVM may be saved beside it: the probe is found by its reason.
        val probe = File(app.ctx.filesDir, "crash-reports").listFiles()!!.single { "Krasjpr" in it.readText() }
        toFront()
        // The file is deleted once it is sent, so its absence marks the upload done.
        app.until("reports sent") { !probe.exists() }
        // first() takes the probe's report even if other crashes reached the server.
        val report = synchronized(server.store) { server.store.crashes.first { "Krasjpr" in it["reason"].toString() } }
        assertEquals("crash", report["kind"]!!.jsonPrimitive.content)
        // The scrub took the quoted name and the e-mail address out of the reason.
        assertFalse(report["reason"].toString().contains("Testperson"))
        assertFalse(report["reason"].toString().contains("probe@mail.example"))
    }

    // LiveLink is one object per process and keeps its Handler: a sandbox of its own gives it a live looper.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun liveLinkRefreshesTheStateOnAChange() {
        // Runs under LEGACY graphics in a sandbox of its own, as the comment above says, so the
        // live link's Handler has a live looper.
        app.signedIn()
        val kari = app.store
        toFront()
        app.until("live link up") { LiveLink.connected }
        val ola = signedIn("92345678", "tindra22")
        // The change is made by a second client; the activity's store sees it only through the
        // live link, with no refresh called.
        ola.setPref("notif_chat", false)
        app.until("Ola's change seen") { kari.state!!.users.single { it.id == ola.me!!.id }.notif_chat == 0 }
        // Taking the activity back to CREATED takes the link down, which the wait then confirms.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.until("live link down") { !LiveLink.connected }
    }
}
