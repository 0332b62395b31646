package no.dranefen.stallen

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.json

/** Issue 17: MainActivity hosts RootScaffold; its tabs, overlays, deep links and the update gate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private var app: ActivityScenario<MainActivity>? = null
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app?.close()
        LiveLink.stop()
        server.close()
    }

    /** Runs the main looper (where the store's coroutines resume) and the UI until [text] shows. */
    private fun waitFor(text: String) {
        val end = System.currentTimeMillis() + WAIT
        while (!shows(text)) {
            check(System.currentTimeMillis() < end) {
                "«$text» not shown after $WAIT ms\n" + compose.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE)
            }
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** A button in a scrolling page: scrolled to, then pressed (the tab bar may cover the page's foot). */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /** The tab bar is drawn over the page, so its item is the last node with the label. */
    private fun tab(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onLast().performClick()

    private fun launch(intent: Intent = Intent(ctx, MainActivity::class.java)) {
        app = ActivityScenario.launch(intent)
    }

    /** The seed person (or [phone]) logs in through the login screen of the running app. */
    private fun logIn(phone: String = "91234567", password: String = "hesteliv") {
        // A session left by an earlier test in this sandbox would skip the login screen.
        app!!.onActivity { it.store.logout() }
        waitFor("Mobilnummer")
        compose.onNode(hasSetTextAction()).performTextInput(phone)
        compose.onNodeWithText("Fortsett").performClick()
        waitFor("Velkommen tilbake")
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("Logg inn").performClick()
    }

    @Test
    fun loginShowsHomeAndEachTabAndOverlayOpensFromItsButton() {
        launch()
        logIn()
        waitFor("Slik bruker du appen")

        // Home's overlays: help, settings → notifications, and the admin's tools.
        tap("Slik bruker du appen")
        waitFor("OPPSTALLØR")
        compose.onNodeWithText("Slik bruker du appen").assertExists()
        app!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Innstillinger")
        tap("Innstillinger")
        waitFor("Varsler")
        tap("Varsler")
        waitFor("Hva vil du vekkes av?")
        app!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Administrasjon")
        tap("Administrasjon")
        waitFor(ADMIN_TEXT)
        app!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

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
        app!!.onActivity { assertNull(it.pendingRoute) }
    }

    @Test
    fun anInstructorLogsInToHerOwnLessons() {
        launch()
        logIn("95678901", "ridetime")
        waitFor("Hei, Mari — her er timene dine")
        waitFor("Emma Solberg")
    }

    @Test
    fun aRequiredUpdateGatesTheAppButKeepsTheAlarmChips() {
        launch()
        logIn()
        waitFor("Slik bruker du appen")
        server.store.app["min_build"] = json(60)
        app!!.moveToState(Lifecycle.State.CREATED)
        app!!.moveToState(Lifecycle.State.RESUMED)
        waitFor("Oppdater Stallen")
        waitFor("SOS")
        compose.onNodeWithText("HEST LØS").performClick()
        waitFor("Sendes om")
        AlarmOutbox.cancel()
    }

    private companion object {
        // The first state load decodes FarmState in a cold sandbox, which takes a while.
        const val WAIT = 60_000L
        const val ADMIN_TEXT = "Stallen, folka, modulene og registrene."
        const val STALLEN_TEXT = "Trykk når hesten er fôret"
    }
}
