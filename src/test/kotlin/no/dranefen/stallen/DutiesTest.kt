/*
 * Drives the duty calendar and the standing-duty overlay through the running app, and checks the
 * swap, help, weekend, event and ledger rules through two FarmStore instances signed in as Kari
 * and Ola. Each test starts with a cleared "elset" preferences file, a fresh StubServer and Kari's
 * store logged in. UI steps go through RunningApp and wait for text on screen. Store calls run
 * under runBlocking, and their results are read back from the store's state or from the stub's
 * farm 10 tables under the stub store's lock. Teardown closes the app before the stub.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.time.DayOfWeek
import java.time.LocalDate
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.int
import stub.str

/** The duty calendar and the duties overlay against the stub's rota. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
// Native graphics give this class a sandbox of its own: UI tests here hung in a sandbox shared with
// earlier test classes whose leftover state kept Compose from going idle.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DutiesTest {
    /**
     * An empty rule launches no activity of its own; RunningApp is handed it and reaches whatever
     * activity it starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RunningApp(compose)
    private lateinit var server: StubServer
    /**
     * Kari's own store, signed in by start before every test, so the rule checks can set what she
     * may do against what Ola may do.
     */
    private lateinit var kari: FarmStore

    @Before
    fun start() {
        // commit writes synchronously, so the app launched later in the test never sees a previous
        // test's saved preferences.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        // A new stub per test gives every test the same seed rota, standing duties and empty
        // events table.
        server = StubServer().start()
        kari = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        // login answers null when it succeeds, which is why every sign-in here asserts null.
        runBlocking { assertNull(kari.login("91234567", "hesteliv")) }
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /**
     * A second, separate store on the same application context, so Ola and Kari act side by side
     * against the same stub.
     */
    private fun ola() = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login("92345678", "tindra22")) } }

    /** Runs the main looper until [done]: the store's calls come back to it from the network. */
    private fun until(done: () -> Boolean) = app.until("condition", done)

    /**
     * single fails the test if the rota has no cell, or more than one, for that day and meal;
     * state must already be loaded.
     */
    private fun cell(store: FarmStore, day: String, meal: String) = store.state!!.rota.single { it.day == day && it.meal == meal }

    /** Coming days Kari feeds breakfast by her standing duty (Monday to Friday). */
    private fun karisMornings() = kari.state!!.rota.filter { it.meal == "frokost" && it.day > kari.today && it.source == "standing" }.map { it.day }

    /** The stable's standing duties as the stub holds them. */
    private fun standing() = synchronized(server.store) { server.store.farm(10)!!.table("standing").toList() }

    /** Kari's app on the Kalender tab. */
    private fun onCalendarTab() {
        app.signedIn()
        app.tab("Kalender")
        // Waiting for the tab's heading keeps the test from acting before the calendar is drawn.
        app.waitFor("Mine vakter")
    }

    @Test
    fun calendarShowsTheRotaAndAddsAnEvent() {
        onCalendarTab()
        // Ola feeds dinner every day by his standing duty.
        app.waitFor("Ola Hansen")
        app.tap("Ny begivenhet")
        app.waitFor("Hva skjer?")
        // The first text field of the new-event sheet is the title.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Høstdugnad")
        compose.onNodeWithText("Legg til").performClick()
        // The add goes to the network asynchronously, so the loop waits until the stub holds the
        // event before reading it.
        until { synchronized(server.store) { server.store.farm(10)!!.table("events").isNotEmpty() } }
        val event = synchronized(server.store) { server.store.farm(10)!!.table("events").single() }
        // The author is the signed-in user's name, which the app sends without being typed in.
        assertEquals("Høstdugnad" to "Kari Nordmann", event.str("title") to event.str("author"))
        app.waitFor("Høstdugnad")
    }

    @Test
    fun dutiesOverlayAddsAndDeletesAStandingDuty() {
        onCalendarTab()
        app.tap("Turnus")
        app.waitFor("Ny fast vakt")
        compose.onNodeWithText("Ny fast vakt").performClick()
        app.waitFor("HVEM")
        compose.onNodeWithText("Per Olsen").performClick()
        compose.onNodeWithText("Lunsj").performClick()
        compose.onNodeWithText("lø").performClick()
        compose.onNodeWithText("Lagre fast vakt").performClick()
        // The seed holds three standing duties, so four means the new one reached the stub.
        until { standing().size == 4 }
        val added = standing().single { it.int("user_id") == 15 }
        // Only lø was picked, and the stored mask has its single 1 at the sixth of seven places,
        // so the mask counts the week from Monday at index 0.
        assertEquals("lunsj" to "0000010", added.str("meal") to added.str("weekdays"))
        // Rows are in name order, so Per Olsen's is the last once the app shows it.
        app.waitFor("Lunsj · lø")
        // The delete button is only labelled by its content description, so the last such button
        // belongs to the last row.
        compose.onAllNodesWithContentDescription("Slett fast vakt").onLast().performClick()
        until { standing().none { it.int("user_id") == 15 } }
    }

    @Test
    fun swapsAndHelpPassTheRoundOnlyThroughWhoeverHasIt() {
        val ola = ola()
        // The destructuring takes the first two coming mornings, so Kari's standing duty must give
        // at least two before the week is out.
        val (swapDay, helpDay) = karisMornings()
        val breakfast = kari.dutyMeals.first { it.key == "frokost" }

        // Only the person on duty asks for a swap or puts a round out.
        assertFalse(runBlocking { ola.putOutHelpNow(helpDay, listOf(breakfast), "") })
        assertEquals(errorText("not_your_duty"), ola.lastError)

        assertTrue(runBlocking { kari.askSwapNow(swapDay, "frokost", 12) })
        // Ola's state only holds Kari's request once it is fetched again.
        runBlocking { ola.refresh() }
        // answerSwap returns at once and finishes over the network, so the loop waits for the swap
        // list to empty.
        ola.answerSwap(ola.state!!.swaps.single(), true)
        until { ola.state!!.swaps.isEmpty() }
        // User 12 is Ola; an accepted swap puts him on the cell with source "override" instead of
        // "standing".
        assertEquals(12 to "override", cell(ola, swapDay, "frokost").let { it.user_id to it.source })

        assertTrue(runBlocking { kari.putOutHelpNow(helpDay, listOf(breakfast), "Bortreist") })
        runBlocking { ola.refresh() }
        ola.applyHelp(helpDay, breakfast, true)
        until { ola.state!!.helpApps.isNotEmpty() }
        runBlocking {
            kari.refresh()
            // Only Kari, whose round it is, may approve; decideHelp answers an error sentence for
            // Ola and null for her.
            assertEquals(errorText("not_your_duty"), ola.decideHelp(helpDay, breakfast, 12, true))
            assertNull(kari.decideHelp(helpDay, breakfast, 12, true))
        }
        assertTrue(kari.state!!.helpApps.single().isApproved())
        assertEquals(12, cell(kari, helpDay, "frokost").user_id)
    }

    @Test
    fun weekendsEventsAndTheLedgerKeepTheirRules() = runBlocking {
        val ola = ola()
        // Starting one day ahead finds the first Friday strictly after today: if today is a
        // Friday, the loop starts on Saturday and stops seven days on.
        var friday = LocalDate.parse(kari.today).plusDays(1)
        while (friday.dayOfWeek != DayOfWeek.FRIDAY) friday = friday.plusDays(1)
        val saturday = friday.plusDays(1).toString()

        // Weekend duty: admins only, and it takes the rounds of Friday to Sunday over.
        assertFalse(ola.setWeekendNow(friday.toString(), 12))
        assertEquals(errorText("not_admin"), ola.lastError)
        // A weekend set on Friday covers the rounds through Sunday, so Saturday's dinner shows
        // user 13 with source "weekend".
        assertTrue(kari.setWeekendNow(friday.toString(), 13))
        assertEquals(13 to "weekend", cell(kari, saturday, "middag").let { it.user_id to it.source })
        // Passing null with the flag set takes the weekend off again, and Saturday's dinner falls
        // back to Ola's standing duty.
        assertTrue(kari.setWeekendNow(friday.toString(), null, true))
        assertEquals(12, cell(kari, saturday, "middag").user_id)

        // An event goes only by its author or an admin.
        assertTrue(kari.addEventNow("Dugnad", System.currentTimeMillis(), "", "e1"))
        ola.refresh()
        assertFalse(ola.deleteEventNow("e1"))
        assertEquals(errorText("not_yours"), ola.lastError)
        assertTrue(kari.deleteEventNow("e1"))

        // The ledger answers once the stable has it on; Ola fed dinner each of the last 30 days.
        assertNull(kari.loadLedger())
        assertEquals(errorText("ledger_off"), kari.lastError)
        // setLedgerNow answers null when the switch is saved.
        assertNull(kari.setLedgerNow(true))
        // Ola's standing dinner every day gives exactly one fed dinner per day, so 30 over the
        // ledger's last 30 days.
        assertEquals(30, kari.loadLedger()!!.rows.single { it.user_id == 12 }.count)
    }
}
