/*
 * Drives the admin pages of the running app through Compose semantics under Robolectric, and
 * checks each action against farm 10 in the StubServer's store and against the app's FarmStore.
 * Each test starts from cleared "elset" preferences and a newly started server. It signs in and
 * reaches a page through openAdmin, then reaches further pages with openRow, which goes back to
 * the menu first. Saves come back asynchronously, so most checks are polled with until, and server
 * tables are read under the store's lock. The last test skips the UI and calls FarmStore methods
 * directly to check the rules the server enforces.
 */
package no.dranefen.stallen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.int
import stub.str

/**
 * The admin overlay from the running app: Kari opens Administrasjon on the home tab, then
 * the menu's page (people, the farm and its logo, modules, the feed store with barcodes, the
 * journal, biosecurity, care items, channels, the dragging plan, booking, standing duties, posts).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdminTest {
    /**
     * The empty rule launches no activity itself, so RunningApp decides when the app starts,
     * closes and starts again.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned in start(), so every test talks to a freshly started server.
     */
    private lateinit var server: StubServer
    private val app = RunningApp(compose)
    /**
     * A getter, so every use reads app.store at that moment instead of a value captured when the
     * test object was built.
     */
    private val kari get() = app.store
    /**
     * Re-reads farm 10's info on every access, so polled conditions see the server's latest
     * values; the !! throws if farm 10 is missing.
     */
    private val farm get() = server.store.farm(10)!!.info

    @Before
    fun start() {
        // commit() writes synchronously, so the cleared preferences are in place before the app
        // reads them.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        // The app is closed before the server that answers its calls.
        app.close()
        server.close()
    }

    /** Kari starts the app, opens Administrasjon from the home tab and then the menu's [row]. */
    private fun openAdmin(row: String) {
        // Must come first: the Administrasjon link only appears after the signed-in state reports
        // an admin.
        app.signedIn()
        // The admin's link shows once the state has told the app she is one.
        app.waitFor("Administrasjon")
        app.tap("Administrasjon")
        app.waitFor("Stallen, folka, modulene og registrene.")
        // A row's label may also stand as its group's heading; the row is the clickable one.
        compose.onAllNodes(hasText(row) and hasClickAction()).onFirst().performScrollTo()
            .performSemanticsAction(SemanticsActions.OnClick)
        // Lets the chosen page compose before the caller looks for its nodes.
        app.idle()
    }

    /**
     * Thin alias for app.until; the label names the condition being waited for.
     */
    private fun until(what: String, done: () -> Boolean) = app.until(what, done)

    /**
     * Returns null when there is no report; single() throws unless the farm holds exactly one
     * stock kind.
     */
    private fun stockUnits() = runBlocking { kari.stockReport()?.kinds?.single()?.stock_units }

    @Test
    fun peopleGetsANewPersonWithAJoinCode() {
        openAdmin("Folk og hester")
        app.waitFor("Ny person")
        app.tap("Ny person")
        // The name is the first text field on the new-person form.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Siri Dahl")
        app.tap("Lag person og kode")
        until("join code shown") { compose.onAllNodes(hasTestTag("joinCode")).fetchSemanticsNodes().isNotEmpty() }
        // A joined value of 0 means the person exists on the server but has not used the code yet.
        assertEquals(0, server.store.farm(10)!!.users.single { it.str("name") == "Siri Dahl" }.int("joined"))
    }

    @Test
    fun aHorseNameEmptiedInPeopleLeavesThePersonWithoutAHorse() {
        // Tindra has left: Kari empties Ola's horse name.
        openAdmin("Folk og hester")
        app.tap("Ola Hansen")
        // The horse name is replaced with an empty string rather than the person being removed.
        compose.onNode(hasSetTextAction() and hasText("Hestens navn")).performTextReplacement("")
        app.tap("Lagre")
        // User 12 must come back with an empty horse_name, not with a null one.
        until("Ola saved without a horse") { kari.state?.users?.single { it.id == 12 }?.horse_name == "" }
        until("Ola listed without a horse") { app.shows("Ola Hansen") && !app.shows("Tindra") }
        // The stable's state still loads after a restart, and Tindra is off the boards.
        app.close()
        // After the relaunch the state loads asynchronously, so the check below is polled again.
        app.launch()
        until("the stable's state loaded") { kari.state?.users?.single { it.id == 12 }?.horse_name == "" }
        app.tab("Stallen")
        // On each board, waiting for another horse's name proves the list has loaded, so the
        // absence check cannot pass on a page that is still empty.
        for (board in listOf("Fôring", "Inn & ut")) {
            app.waitFor(board)
            compose.onAllNodes(hasText(board) and hasClickAction()).onFirst().performClick()
            app.waitFor("Blesa")
            assertFalse(board, app.shows("Tindra"))
        }
    }

    @Test
    fun farmPageRenamesTheBarnAndTheLogoComesAndGoes() {
        openAdmin("Gården")
        app.waitFor("Navn på låven")
        // The barn name is the fourth text field on the farm page, so this index breaks if fields
        // are added above it.
        compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("Høyloftet")
        app.tap("Lagre")
        until("barn renamed") { farm.str("barn_name") == "Høyloftet" }

        // The system's image picker answers the logo card's "Velg logo" with a PNG file.
        val file = java.io.File(app.ctx.cacheDir, "logo.png")
        // Writes an 800×400 PNG to the cache directory, so Uri.fromFile can hand it back as the
        // picker's result.
        file.outputStream().use { Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        app.tap("Velg logo")
        app.scenario!!.onActivity { a ->
            val shadow = shadowOf(a)
            // Pulls started activities until the GET_CONTENT request; the sequence ends at null,
            // and first() then throws if no such request was made.
            val ask = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
            // Delivers RESULT_OK with the file's URI as data, as a picker would.
            shadow.receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // "Fjern logoen" only appears once the logo is stored, so the state can be asserted
        // without polling.
        app.waitFor("Fjern logoen")
        assertTrue(kari.state!!.farm!!.hasLogo)
        app.tap("Fjern logoen")
        app.waitFor("Velg logo")
        assertFalse(kari.state!!.farm!!.hasLogo)
    }

    /** Back to the menu, then its [row]. */
    private fun openRow(row: String) {
        // Leaves the current page so the menu's subtitle can be awaited before the next row is
        // tapped.
        app.back()
        app.waitFor("Stallen, folka, modulene og registrene.")
        compose.onAllNodes(hasText(row) and hasClickAction()).onFirst().performScrollTo()
            .performSemanticsAction(SemanticsActions.OnClick)
        app.idle()
    }

    /**
     * Locks the server store while copying the table with toList, so the copy is not read while
     * the server writes to it.
     */
    private fun table(name: String) = synchronized(server.store) { server.store.farm(10)!!.table(name).toList() }

    @Test
    fun modulesSwitchTheWeekendDutyAndMucking() {
        openAdmin("Moduler")
        app.waitFor("Møking i helgene")
        // Helgevakt, Ledige vakter, Passere, Møking, Møking i helgene.
        val switches = { compose.onAllNodes(isToggleable()) }
        switches()[0].performClick()
        // Waits for both the server's flag and the app's own farm state.
        until("weekend duty off") { farm.int("weekend_on") == 0 && kari.state!!.farm!!.weekendOn == false }
        switches()[4].performClick()
        until("mucking at weekends") { farm.int("muck_weekend") == 1 }
        switches()[3].performClick()
        // Turning mucking off must also hide the weekend-mucking switch.
        until("mucking off") { farm.int("muck_on") == 0 && !app.shows("Møking i helgene") }
    }

    @Test
    fun careItemsAndChannelsAreAddedRemovedAndRenamed() {
        openAdmin("Stell")
        app.waitFor("Boots")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Hovfett")
        app.tap("Legg til")
        until("care item added") { table("careItems").any { it.str("name") == "Hovfett" } }
        // A long press opens the item's menu with the remove action.
        compose.onNodeWithText("Boots").performTouchInput { longClick() }
        app.idle()
        compose.onNodeWithText("Fjern").performClick()
        // The removal must show both in the server table and on the screen.
        until("care item removed") { table("careItems").none { it.str("name") == "Boots" } && !app.shows("Boots") }

        openRow("Kanaler")
        // The sheet's name field, once the sheet has come up holding [name].
        val field = { name: String ->
            until("sheet with «$name»") { compose.onAllNodes(hasSetTextAction() and hasText(name)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction())
        }
        app.tap("Ny kanal")
        // An empty string matches the new-channel sheet, whose field starts blank.
        field("").performTextInput("Ridepraten")
        compose.onNodeWithText("Lagre").performClick()
        // The sheet closes once the save came back.
        until("channel made") { table("channels").any { it.str("name") == "Ridepraten" } && compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
        app.tap("Felles")
        field("Felles").performTextReplacement("Fellesprat")
        compose.onNodeWithText("Lagre").performClick()
        // The channel with id 51 is the one whose sheet opened holding "Felles".
        until("channel renamed") { table("channels").single { it.int("id") == 51 }.str("name") == "Fellesprat" }
    }

    @Test
    fun sloddPlanBookingStandingDutiesAndPostsOpenFromTheMenu() {
        openAdmin("Slodd")
        app.waitFor("Ridebanen")
        app.tap("Velg baner")
        // Each area's switch is found by its test tag.
        compose.onNodeWithTag("switch:Ridehuset").performClick()
        until("the hall is dragged") { table("areas").single { it.str("id") == "ridehus" }.int("takes_prepping") == 1 }

        openRow("Booking")
        // Her sign-up waits on each of the lessons' days listed; the first is confirmed.
        app.waitFor("Nora Vik")
        // Counts the rows carrying the name; each waiting day shows it once.
        val waiting = { compose.onAllNodes(hasText("Nora Vik")).fetchSemanticsNodes().size }
        val before = waiting()
        compose.onAllNodes(hasText("Nora Vik")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Bekreft").performClick()
        // If three rows were waiting, both the screen and the server's pending list must drop to
        // two.
        until("sign-up confirmed") { waiting() == before - 1 && runBlocking { kari.fetchPendingAll() }.size == before - 1 }

        openRow("Faste vakter")
        app.waitFor("Ny fast vakt")
        // Deletes the first standing duty; two must remain, so the farm starts with three.
        compose.onAllNodes(hasContentDescription("Slett fast vakt"))[0].performClick()
        until("a standing duty deleted") { table("standing").size == 2 }

        openRow("Oppslag")
        app.waitFor("Publiser")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Hovslager tirsdag")
        app.tap("Publiser")
        until("post published") { table("posts").any { it.str("title") == "Hovslager tirsdag" } }
    }

    @Test
    fun stockBuysAndLearnsABarcodeThatThenFillsTheStore() {
        openAdmin("Fôrlager")
        app.waitFor("Kjøpt inn")
        app.tap("Kjøpt inn")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("10")
        compose.onNodeWithText("Lagre").performClick()
        // The purchase sheet closes once its save came back.
        until("10 bought") { stockUnits() == 10.0 && !app.shows("Kjøpt inn: ") }

        // A package code the store doesn't know is taught once, then buys with one tap.
        app.tap("Skann en pakke")
        // runCatching turns a failed assertExists into false, so the check can be polled.
        until("barcode field") { runCatching { compose.onNodeWithTag("barcode").assertExists() }.isSuccess }
        compose.onNodeWithTag("barcode").performTextInput("7038010000010")
        compose.onNodeWithText("Slå opp").performClick()
        app.waitFor("Hvilken vare er dette?")
        // Several nodes carry the kind's name; the last one is taken.
        compose.onAllNodesWithText("Rundball høy").onLast().performClick()
        until("match") { runCatching { compose.onNodeWithTag("match").assertExists() }.isSuccess }
        compose.onNodeWithText("Legg på lageret").performClick()
        // One tap on the matched code adds one unit to the 10 bought above.
        until("11 in store") { stockUnits() == 11.0 }

        // The kind's editor archives it.
        app.tap("Endre")
        app.tap("Arkiver")
        // Archiving removes the kind from the stockKinds table read here.
        until("kind archived") { table("stockKinds").isEmpty() }
    }

    @Test
    fun journalRecordsAStayAndItsRegistration() {
        openAdmin("Dyreholdsjournal")
        until("facility field") { runCatching { compose.onNodeWithTag("anleggsnr").assertExists() }.isSuccess }
        compose.onNodeWithTag("anleggsnr").performTextInput("123456")
        compose.onNodeWithText("Lagre anleggsnummeret").performClick()
        app.tap("Ny forflytning")
        compose.onAllNodesWithText("Tindra").onLast().performClick()
        compose.onNodeWithText("Lagre").performScrollTo().performClick()
        // Fetches the report again on every call; the !! throws if the fetch fails.
        val stay = { runBlocking { kari.journalReport()!! } }
        until("stay open") { stay().open.isNotEmpty() }
        // The facility number and the horse name are checked together as one pair.
        assertEquals("123456" to "Tindra", stay().anleggsnr to stay().open.single().horse_name)
        val id = stay().open.single().id
        // The stay's row is tagged with its id.
        until("stay row") { compose.onAllNodes(hasTestTag("registered:$id")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("registered:$id").performScrollTo().performClick()
        until("registered") { stay().open.single().registered == 1 }
    }

    @Test
    fun biosecurityLogsWhoWasActive() {
        // Kari was active today: she bought feed.
        val before = signedIn("91234567", "hesteliv")
        // A null result means the purchase was accepted.
        runBlocking { assertNull(stockEventOnce(before, 71, "purchase", 2.0, "c1")) }
        before.stopLive()
        openAdmin("Smittevern")
        app.waitFor("Melding til alle")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Kvarke i stallen")
        // The message is typed before the switch is turned on, so it is saved together with it.
        compose.onNodeWithTag("switch:Smittevern er på").performClick()
        until("biosecurity on") { farm.int("biosecurity") == 1 }
        assertEquals("Kvarke i stallen", farm.str("biosecurity_note"))
        until("log") { runCatching { compose.onNodeWithTag("biosecLog").assertExists() }.isSuccess }
        // The log entry holds more than the name, so only a substring match is asked for.
        compose.onNodeWithText("Kari Nordmann", substring = true).assertExists()
        compose.onNodeWithTag("switch:Smittevern er på").performClick()
        // Turning the switch off must also clear the note to an empty string.
        until("biosecurity off") { farm.int("biosecurity") == 0 && farm.str("biosecurity_note") == "" }
    }

    @Test
    fun registersAndStockKeepTheirRules() = runBlocking {
        val kari = signedIn("91234567", "hesteliv")
        val ola = signedIn("92345678", "tindra22")

        // The journal and the checks are for admins; the facility number is digits only.
        assertNull(ola.journalReport())
        // A call that fails leaves its error text in lastError.
        assertEquals(errorText("not_admin"), ola.lastError)
        assertEquals(errorText("bad_anleggsnr"), kari.setAnleggsnr("12-34"))
        // A day far ahead is rejected before the horse is even looked up.
        assertEquals(errorText("future_day"), kari.addMovement(12, "inn", "2999-01-01", "", "", "", false))
        assertEquals(errorText("unknown_horse"), kari.addMovement(999, "inn", kari.today, "", "", "", false))

        // Moving the horse out again closes its stay.
        assertNull(kari.addMovement(13, "inn", kari.today, "Innleie", "", "", false))
        assertNull(kari.addMovement(13, "ut", kari.today, "Hjem", "", "", false))
        // After an "inn" and an "ut" on the same day, no open stay remains.
        assertTrue(kari.journalReport()!!.open.isEmpty())

        assertNull(kari.addFarmCheck("brann", kari.today, "Slokkeapparat sjekket"))
        assertEquals("brann", kari.farmChecks()!!.rows.single().kind)

        // A stock event counts once per client id; the setup only runs on an empty store.
        assertNull(stockEventOnce(kari, 71, "purchase", 3.0, "same"))
        assertNull(stockEventOnce(kari, 71, "purchase", 3.0, "same"))
        assertEquals(3.0, kari.stockReport()!!.kinds.single().stock_units)
        // The defaults are refused because the store already holds a kind.
        assertFalse(kari.stockSetupDefaults())
        assertEquals(errorText("already_set_up"), kari.lastError)

        // A stock kind written under the editor's names reads back under StockKindRow's.
        assertNull(kari.stockKindWriteNow(null, "Kraftfôr", "feed", "square", 20.0, 0, 22, 1.0, 50.0, 350.0, 2))
        val feed = kari.stockReport()!!.kinds.single { it.name == "Kraftfôr" }
        assertEquals(listOf(20.0, 5.0, 350.0), listOf(feed.unit_kg, feed.mix_pct, feed.price_per_unit))

        // Only a demo stable may show another subscription status.
        assertEquals(errorText("not_demo"), setDemoSubNow(kari, "active"))
    }

    /**
     * Each call builds a new FarmStore on the application context and fails the test unless login
     * returns null.
     */
    private fun signedIn(phone: String, password: String) = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login(phone, password)) } }
}
