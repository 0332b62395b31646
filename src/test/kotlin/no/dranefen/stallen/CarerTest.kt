/*
 * Tests the carer board by replacing MainActivity's content with a single screen (CarerBoardScreen
 * or FeatureSwitchesCard) bound to the admin's FarmStore at a fresh stub. Taps go through the
 * store to the stub. until then polls the store's state while idling the main looper, since the
 * store's results arrive there. The rule tests call the store directly under runBlocking and read
 * horse rows from state.carers by name, in the seed's order by name.
 */
package no.dranefen.stallen

import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.CarerBoardScreen
import no.dranefen.stallen.ui.FeatureSwitchesCard
import no.dranefen.stallen.ui.FixedPatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.StubServer

/**
 * The carer board against the stub: the seed has the task "Vann" on every horse and
 * "Dekken på" on Blesa, Ola Hansen as Blesa's fixed carer, and one open message on Blesa.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CarerTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: StubServer
    private lateinit var kari: FarmStore

    @Before
    fun start() {
        server = StubServer().start()
        kari = signedIn("91234567", "hesteliv")
    }

    @After
    fun stop() = server.close()

    private fun signedIn(phone: String, password: String) = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login(phone, password)) } }

    /**
     * setContent runs on the UI thread and replaces whatever MainActivity composed, so only the
     * given screen is tested.
     */
    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { compose.activity.setContent(content = content) }

    /**
     * Polls every 20 ms for up to 30 s, idling the main looper each time. A timeout throws "timed
     * out", and waitForIdle at the end lets compose catch up before the next assertion.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    /**
     * single fails if the name is missing or appears twice, so each lookup also checks that the
     * board holds that horse exactly once.
     */
    private fun horse(store: FarmStore, name: String) = store.state!!.carers!!.horses.single { it.horse_name == name }

    // Horses stand in name order: Balder, Blesa, Lyn, Storm, Tindra; Blesa is the second card.

    @Test
    fun boardTicksATaskAndTakesAMessage() {
        show { CarerBoardScreen(kari, mine = false) {} }
        compose.onNodeWithText("Ola Hansen · fast").assertExists()
        // Index 0 is the only box with this task, since only one horse carries it in the seed.
        compose.onAllNodesWithContentDescription("Dekken på: kryss av")[0].performScrollTo().performClick()
        until { horse(kari, "Blesa").tasks.single { it.name == "Dekken på" }.isDone }
        // The horse now has 1 of 2 tasks done: the ticked one, with the other still open.
        assertEquals(1 to 2, horse(kari, "Blesa").done to horse(kari, "Blesa").total)
        compose.onNodeWithText("Tatt").performScrollTo().performClick()
        until { horse(kari, "Blesa").messages.isEmpty() }
    }

    @Test
    fun boardGivesAHorseToSomeoneElseForTheDay() {
        show { CarerBoardScreen(kari, mine = false) {} }
        // Index 1 is the second card in name order.
        compose.onAllNodesWithText("Endre")[1].performScrollTo().performClick()
        compose.onNodeWithText("Ingrid Berg").performClick()
        compose.onNodeWithText("Lagre").performClick()
        // User 13 is the one picked in the dialog. The source becomes "override", since the choice
        // holds for this day only.
        until { horse(kari, "Blesa").carer_id == 13 }
        assertEquals("override", horse(kari, "Blesa").carer_source)
        // The day's carer takes the horse's tasks with it.
        assertTrue(horse(kari, "Blesa").tasks.all { it.user_id == 13 })
    }

    @Test
    fun messageToTheCarerIsLeftOnTheHorse() {
        show { CarerBoardScreen(kari, mine = false) {} }
        compose.onAllNodesWithText("Beskjed til passeren")[1].performScrollTo().performClick()
        compose.onNodeWithText("Ola får den med en gang.").assertExists()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Heng fram vinterdekkenet")
        compose.onNodeWithText("Send").performClick()
        until { horse(kari, "Blesa").messages.any { it.text == "Heng fram vinterdekkenet" } }
        // Ola was told, so the popup closes without the nobody-was-told note.
        until { compose.onAllNodesWithText("Send").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun featureSwitchesTurnModulesOff() {
        show { FeatureSwitchesCard(kari) }
        // The first toggle on the card switches off the module that weekendOn reports.
        compose.onAllNodes(isToggleable())[0].performClick()
        until { kari.state!!.farm!!.weekendOn == false }
        compose.onNodeWithText("Bare kanaler").performClick()
        until { kari.state!!.farm!!.chat_mode == "channels" }
    }

    @Test
    fun standingTasksAndFixedCarersAreAddedChangedAndRemoved() = runBlocking {
        // A null id creates a task, and passing the task's id updates it. A new task appears on
        // every horse after the existing one.
        assertNull(kari.carerSaveTask(null, "Høy", "hay", "", 15))
        val hay = kari.state!!.carers!!.tasks.single { it.name == "Høy" }
        assertEquals(listOf("Vann", "Høy"), horse(kari, "Balder").tasks.map { it.name })
        assertNull(kari.carerSaveTask(hay.id, "Høy inn", "hay", "middag", 15))
        assertEquals("middag", horse(kari, "Balder").tasks.last().meal_key)
        assertNull(kari.carerDeleteTask(hay.id))
        assertEquals(listOf("Vann"), horse(kari, "Balder").tasks.map { it.name })

        // There are seven flags, one per weekday; all true means every day.
        val everyDay = List(7) { true }
        // addFixed and patchFixed report failure by throwing, not by returning an error, as
        // carerRules shows with bad_weekdays.
        kari.addFixed(15, 13, everyDay)
        val fixed = kari.state!!.carers!!.standing.single { it.horse_id == 15 }
        assertEquals(13 to "fixed", horse(kari, "Balder").carer_id to horse(kari, "Balder").carer_source)
        kari.patchFixed(fixed.id, FixedPatch(12, everyDay))
        assertEquals(12, horse(kari, "Balder").carer_id)
        assertNull(kari.carerDeleteStanding(fixed.id))
        // Deleting the only standing rule leaves the horse with no carer, so carer_id becomes
        // null.
        assertNull(horse(kari, "Balder").carer_id)
    }

    @Test
    fun farmHorseJoinsTheBoard() = runBlocking {
        assertNull(kari.addFarmHorse("Svarten", "Nord"))
        val svarten = horse(kari, "Svarten")
        assertTrue(svarten.isFarmHorse)
        // A farm horse has an empty owner name and a null owner id, and it is also flagged as a
        // farm horse among the users.
        assertEquals("" to null, svarten.owner_name to svarten.owner_id)
        assertTrue(kari.state!!.users.single { it.horse_name == "Svarten" }.isFarmHorse)
    }

    @Test
    fun carerRules() = runBlocking {
        val ola = signedIn("92345678", "tindra22")
        // Only leaders plan every horse; others their own.
        assertEquals(errorText("not_allowed"), ola.carerAssign(13, null, 12, ola.today))
        assertNull(ola.carerAssign(12, null, 13, ola.today))
        // Only leaders keep the list of tasks.
        assertEquals(errorText("not_admin"), ola.carerSaveTask(null, "Høy", "hay", "", null))
        // A fixed carer needs at least one weekday.
        val failure = runCatching { kari.addFixed(15, 13, List(7) { false }) }.exceptionOrNull()
        assertEquals(errorText("bad_weekdays"), failure?.message)

        // A day's override holds that day only, and taking it back returns the horse to its fixed carer.
        assertNull(kari.carerAssign(11, null, 13, kari.today))
        // getCarer returns a Result, so getOrThrow turns a failed fetch for tomorrow into a test
        // failure.
        val tomorrow = kari.getCarer(java.time.LocalDate.parse(kari.today).plusDays(1).toString()).getOrThrow()
        assertEquals(12 to "fixed", tomorrow.horses.single { it.horse_id == 11 }.let { it.carer_id to it.carer_source })
        // A null carer for today removes the day's override, so the horse falls back to its fixed
        // carer, user 12.
        assertNull(kari.carerAssign(11, null, null, kari.today))
        assertEquals(12 to "fixed", horse(kari, "Blesa").carer_id to horse(kari, "Blesa").carer_source)
        // Ola has Blesa today (Tindra went to Ingrid), so Blesa is his only horse on the board.
        ola.refreshAll()
        // mine lists only horse 11: user 12 gave horse 12 away for today and is the fixed carer of
        // horse 11 again.
        assertEquals(listOf(11), ola.state!!.carers!!.mine)
    }
}
