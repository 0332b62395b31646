/*
 * Launches MainActivity against a fresh stub in each test, with saved preferences cleared first,
 * and walks RootScaffold. It covers the home overlays and back, every tab, routes passed as intent
 * extras, an instructor's start page, clearing an alarm from the banner and the required-update
 * gate. The short private wrappers forward to RunningApp. The alarm tests act through a second
 * FarmStore or raw Api.request calls outside the UI.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.json
import stub.row

/** MainActivity hosts RootScaffold; its tabs, overlays, deep links and the update gate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)
    /**
     * A getter, so it reads app.ctx at each use.
     */
    private val ctx get() = app.ctx

    @Before
    fun start() {
        // Cleared before the stub starts, so no saved session skips the login screen.
        ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    private fun waitFor(text: String) = app.waitFor(text)
    private fun tap(text: String) = app.tap(text)
    private fun tab(label: String) = app.tab(label)
    /**
     * The default intent starts MainActivity without any route.
     */
    private fun launch(intent: Intent = Intent(ctx, MainActivity::class.java)) = app.launch(intent)
    private fun logIn(phone: String = "91234567", password: String = "hesteliv") = app.logIn(phone, password)

    @Test
    fun loginShowsHomeAndEachTabAndOverlayOpensFromItsButton() {
        launch()
        logIn()
        waitFor("Slik bruker du appen")

        // Home's overlays: help, settings → notifications, and the admin's tools.
        tap("Slik bruker du appen")
        // The help overlay is checked by its content, while its title stays on screen; back
        // returns to home.
        waitFor("OPPSTALLØR")
        compose.onNodeWithText("Slik bruker du appen").assertExists()
        app.back()
        waitFor("Innstillinger")
        tap("Innstillinger")
        waitFor("Varsler")
        tap("Varsler")
        waitFor("Hva vil du vekkes av?")
        app.back()
        waitFor("Administrasjon")
        tap("Administrasjon")
        // Reaching the admin tools shows that the signed-in seed person has the admin entry.
        waitFor(ADMIN_TEXT)
        app.back()

        // The tabs, each from the tab bar.
        waitFor("Kalender")
        tab("Stallen")
        waitFor(STALLEN_TEXT)
        tab("Min hest")
        waitFor("Blesa")
        tab("Prat")
        waitFor("Felles")
        tab("Kalender")
        waitFor("Mine vakter")

        // The duty lists open over the Kalender tab.
        tap("Ledige vakter")
        waitFor("Vakter")
        // The duty list is closed by its Lukk control, and the Kalender tab shows beneath it.
        compose.onNodeWithContentDescription("Lukk").performClick()
        waitFor("Mine vakter")
        tab("Hjem")
        waitFor("Slik bruker du appen")
    }

    @Test
    fun aNotificationRouteOpensItsScreen() {
        // A chat message's notification: the route and the chat it belongs to, kept until the app
        // shows its logged-in content.
        launch(Intent(ctx, MainActivity::class.java).putExtra("route", "chat").putExtra("scope", "c51"))
        logIn()
        waitFor("Skriv en melding")
        waitFor("Noen som har sett hovkrokken min?")
        // pendingRoute is null once the route has been opened.
        app.scenario!!.onActivity { assertNull(it.pendingRoute) }
    }

    @Test
    fun aPeopleRouteOpensTheAdminsPeoplePageOnAColdStart() {
        // A notification about a new person, tapped while the app is not running.
        app.signedIn(intent = Intent(ctx, MainActivity::class.java).putExtra("route", "people"), shown = "Ny person")
    }

    @Test
    fun aMuckRouteOpensTheMuckBoardOnAColdStart() {
        // The seed stable has no muck round, so one is added before launch to give the route a
        // board to open.
        server.store.farm(10)!!.table("meals") += row("key" to "mokking", "name" to "Møkking", "at_hour" to 9.0, "sort" to 5, "kind" to "muck")
        app.signedIn(intent = Intent(ctx, MainActivity::class.java).putExtra("route", "muck"), shown = "Trykk når det er møkket")
    }

    @Test
    fun anInstructorLogsInToHerOwnLessons() {
        launch()
        logIn("95678901", "ridetime")
        waitFor("Hei, Mari — her er timene dine")
        waitFor("Emma Solberg")
    }

    @Test
    fun anAdminClearsAnotherPersonsAlarmFromTheBanner() {
        // A second store, signed in as another person, raises the alarm outside the UI.
        val ola = FarmStore(ctx as Application)
        runBlocking { assertNull(ola.login("92345678", "tindra22")) }
        ola.stopLive()
        // The alarm is posted straight to the API with that store's token and a fresh key.
        Api.request("/v1/alarm", "POST", buildJsonObject { put("key", newAlarmKey()); put("kind", "hestlos") }.toString(), ola.idToken)
        app.signedIn()
        waitFor("Utløst av Ola Hansen")
        compose.onNodeWithText("AVBLÅS").performClick()
        // The slide control answers a click action in place of the swipe.
        compose.onNodeWithContentDescription("Skyv for å avblåse").performSemanticsAction(SemanticsActions.OnClick)
        app.until("the alarm is cleared") {
            // The alarm must be gone both from the stub's table and from the banner.
            synchronized(server.store) { server.store.farm(10)!!.table("alarms").isEmpty() } && !app.shows("Utløst av Ola Hansen")
        }
    }

    @Test
    fun aRequiredUpdateGatesTheAppButKeepsTheAlarmChips() {
        launch()
        logIn()
        waitFor("Slik bruker du appen")
        // Raises the build the stub requires. The app reads it again on the resume below.
        server.store.app["min_build"] = json(60)
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
        waitFor("Oppdater Stallen")
        waitFor("SOS")
        compose.onNodeWithText("HEST LØS").performClick()
        // The alarm chip still starts its countdown under the gate.
        waitFor("Sendes om")
        // Cancels the alarm the chip queued, so it is not sent after the test ends.
        AlarmOutbox.cancel()
    }

    private companion object {
        const val ADMIN_TEXT = "Stallen, folka, modulene og registrene."
        const val STALLEN_TEXT = "Trykk når hesten er fôret"
    }
}
