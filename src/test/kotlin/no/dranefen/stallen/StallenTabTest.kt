/*
 * Tests FarmStore directly, without UI. Each test starts a stub server, builds a store on the
 * Robolectric application context and logs in as the seed admin, where a null result means no
 * error. Launched actions such as markFed return at once and their effect appears only after the
 * main looper has run, so settle polls for it. Suspend calls run under runBlocking and return an
 * error text or null. Refusals are checked against errorText for the server's code, so the tests
 * follow that text table rather than fixed wording.
 */
package no.dranefen.stallen

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The Stallen tab's rules through the real FarmStore against the stub backend; the jobs themselves
 * run from MainActivity in StallenScreensTest.
 */
@RunWith(RobolectricTestRunner::class)
class StallenTabTest {
    private lateinit var server: stub.StubServer
    private lateinit var store: FarmStore

    @Before
    fun start() {
        server = stub.StubServer().start()
        store = FarmStore(ApplicationProvider.getApplicationContext())
        // login gives null on success, so a failed sign-in stops the setup with its error text as
        // the failure.
        runBlocking { assertNull(store.login("91234567", "hesteliv")) }
    }

    @After
    fun stop() = server.close()

    /** Runs the main looper until a launched store action has reloaded the state to [done]. */
    private fun settle(done: () -> Boolean) {
        // A 30-second deadline. The message includes lastError, which is where a failed launched
        // action leaves its reason.
        val until = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out; lastError=${store.lastError}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * The !! fails the test at once if the store has no meal with that key.
     */
    private fun meal(key: String) = store.meal(key)!!

    @Test
    fun feedingBoardMarksUndoesAndKeepsHistory() {
        val frokost = meal("frokost")
        val day = store.today
        assertTrue(store.nextFeeding()!!.meal in store.feedMeals)
        // markFed only launches the write, so the check waits in settle rather than asserting
        // directly.
        store.markFed(11, frokost, true, day)
        settle { store.isFed(11, frokost, day) }
        assertEquals("Kari Nordmann", store.fedBy(11, frokost))
        assertNotNull(store.fedAt(11, frokost))

        // Mark all gives only the horses it changed, and its undo takes back just those.
        val before = store.state
        val ids = store.markAllFed(frokost, true, day)
        // Horse 11 is already fed, so the round reports every other horse. With horses 11, 12 and
        // 13 the result is [12, 13].
        assertEquals(store.horsesFor(frokost).map { it.id } - 11, ids)
        settle { store.horsesFor(frokost).all { store.isFed(it.id, frokost, day) } }
        store.undoMarkAllAfter(before, ids, frokost, day)
        settle { ids.none { store.isFed(it, frokost, day) } }
        // Horse 11 was not among the returned ids, so the undo leaves it fed.
        assertTrue(store.isFed(11, frokost, day))

        runBlocking {
            store.loadFeedHistory()
            assertTrue(store.feedHistoryLoaded)
            // After the undo, the merged history holds a single entry, for horse 11.
            assertEquals(listOf(11), store.feedHistoryMerged().map { it.user_id })
            // undoRound clears the whole round for the meal and day, including horse 11, and
            // returns null on success.
            assertNull(store.undoRound(frokost, day))
        }
        assertFalse(store.isFed(11, frokost, day))
    }

    @Test
    fun hayRoundSavesNoteAndKilosAndSkipsHorses() = runBlocking {
        // Unlike the launched actions, this call has already updated state when it returns, so the
        // note and kilos are read at once.
        assertNull(store.saveHayRound("Kveldshøy", 21.0, "moon", 4, "Høy fra låven", 2.0))
        assertEquals("Høy fra låven", store.state!!.farm!!.hay_note)
        assertEquals(2.0, store.state!!.farm!!.hay_kg, 0.0)
        // single fails if the plan has no hay meal or more than one.
        val hay = store.feedMeals.single { it.isHay }
        assertNull(store.savePurring(hay, "Husk høyet"))
        assertEquals("Husk høyet", store.meal(hay.key)!!.purring)
        // The hay round leaves out away horses and those marked to skip hay.
        assertEquals(store.horses.count { !it.isAway && !it.skipsHay }, store.horsesFor(hay).size)
    }

    @Test
    fun careForTodayOverridesTheLastingCareUntilCleared() = runBlocking {
        val items = store.careItemsFor(13)
        // The first argument picks lasting care (false) or today only (true). The two item lists
        // are disjoint, so the result shows which one wins.
        assertNull(store.saveHorseCare(false, 13, null, items.take(1), "Vanlig", store.today, emptyMap()))
        assertNull(store.saveHorseCare(true, 13, null, items.drop(1), "Bare i dag", store.today, emptyMap()))
        // The third element is true while today's care is in force.
        assertEquals(Triple(items.drop(1), "Bare i dag", true), store.effectiveCare(13))
        // Once today's care is cleared, the lasting items and note come back with the flag false.
        assertNull(clearCareTodayNow(store, 13, store.today))
        assertEquals(Triple(items.take(1), "Vanlig", false), store.effectiveCare(13))
    }

    @Test
    fun shavingsExtraCountsOnceAndTheMonthIsInvoicedPerOwner() = runBlocking {
        // The same client id is sent twice. The second call is also accepted, but the month still
        // shows a single row.
        val id = store.newClientId()
        assertNull(flisExtraOnce(store, 14, 1, id))
        assertNull(flisExtraOnce(store, 14, 1, id))
        // The first seven characters of an ISO day are its year and month, the key flisMonth
        // takes.
        val month = store.today.take(7)
        val rows = store.flisMonth(month)!!.rows
        assertEquals(1, rows.size)
        assertEquals("Kari Nordmann", rows.single().owner_name)
        // Marking user 11's rows invoiced shows both in a fresh month report and in the store's
        // own state.
        assertNull(store.flisInvoiced(month, 11, true))
        assertTrue(store.flisMonth(month)!!.rows.single().isInvoiced)
        assertTrue(store.state!!.flis.single().isInvoiced)
    }

    @Test
    fun personalCareItemsAreTheHorsesOwnAndNamedOnce() {
        assertTrue(store.personalCareItems(11).isEmpty())
        // A launched save, so settle waits for the item to appear in the store.
        store.savePersonalCareItem(11, CareItem.KIND_RUG, "hest", "Regndekken 100 g")
        settle { store.personalCareItems(11).any { it.name == "Regndekken 100 g" && it.kind == CareItem.KIND_RUG } }
        // Taken by the horse's own item or by the stable's, or blank; another horse doesn't see it.
        assertEquals("«regndekken 100 g» finnes allerede", store.personalCareNameError(11, "regndekken 100 g", CareItem.KIND_RUG))
        assertEquals("«Boots» finnes allerede", store.personalCareNameError(11, "Boots", CareItem.KIND_RUG))
        assertEquals("Skriv et navn", store.personalCareNameError(11, " ", CareItem.KIND_RUG))
        assertTrue(store.personalCareItems(12).isEmpty())
        // The server refuses the same name twice.
        store.savePersonalCareItem(11, CareItem.KIND_RUG, "hest", "Regndekken 100 g")
        settle { store.lastError != null }
        assertEquals(errorText("exists"), store.lastError)
        assertEquals(1, store.personalCareItems(11).size)
    }

    @Test
    fun unknownHorsesMealsAndEmptyMonthsAreRefused() = runBlocking {
        // Horse 999 does not exist, so the launched action ends with the server's code in
        // lastError.
        store.markFed(999, meal("frokost"), true, store.today)
        settle { store.lastError != null }
        assertEquals(errorText("unknown_horse"), store.lastError)
        // A meal built on the spot, with a key the farm doesn't have.
        assertEquals(errorText("unknown_meal"), store.undoRound(Meal(key = "nope"), store.today))
        // A month with no shavings rows gives not_found.
        assertEquals(errorText("not_found"), store.flisInvoiced("2001-01", 11, true))
    }
}
