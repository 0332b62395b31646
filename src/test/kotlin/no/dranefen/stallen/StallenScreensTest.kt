package no.dranefen.stallen

import android.app.Application
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.CarePopup
import no.dranefen.stallen.ui.HesterScreen
import no.dranefen.stallen.ui.HorseCardSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.StubServer

/** The Stallen tab's boards (J25, J27-J29) and the horse card (J31), driven on screen against the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StallenScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: StubServer
    private lateinit var kari: FarmStore

    @Before
    fun start() {
        server = StubServer().start()
        kari = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(kari.login("91234567", "hesteliv")) }
    }

    @After
    fun stop() = server.close()

    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { compose.activity.setContent(content = content) }

    /** Runs the main looper (and, with the clock held, a frame) until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; lastError=${kari.lastError}" }
            ShadowLooper.idleMainLooper()
            if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** Taps the board switch's chip: the page title may carry the same word. */
    private fun board(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onFirst().performClick()

    private fun blesa() = kari.horses.single { it.horse_name == "Blesa" }

    @Test
    fun feedingBoardMarksTheRoundFedAndUndoesIt() {
        val next = kari.nextFeeding()!!
        val horses = kari.horsesFor(next.meal)
        show { HesterScreen(kari) }
        // The chosen board outlives the screen (BoardMemory), so the test picks it.
        board("Fôring")
        compose.waitForIdle()
        // The undo offer lasts four seconds: the clock is held so it stays while the test taps it.
        compose.mainClock.autoAdvance = false
        click(if (next.meal.isHay) "ALLE HAR FÅTT HØY" else "ALLE ER FÔRET")
        until { horses.all { kari.isFed(it.id, next.meal, next.day) } }
        // The offer slides in; once it stands, ANGRE is where the tap lands.
        compose.mainClock.advanceTimeBy(600)
        compose.onNodeWithText("ANGRE").performClick()
        until { horses.none { kari.isFed(it.id, next.meal, next.day) } }
    }

    @Test
    fun inOutBoardReleasesEveryHorseAfterConfirming() {
        show { HesterScreen(kari) }
        board("Inn & ut")
        compose.onNodeWithText("Alle hester står inne").assertExists()
        click("Slipp alle ut nå")
        compose.onNodeWithText("Slipp alle ut").performClick()
        until { kari.horses.filter { !it.isAway }.all { kari.isOut(it.id) } }
        compose.onNodeWithText("Alle hester er ute").assertExists()
    }

    @Test
    fun muckBoardMarksEveryBoxMucked() {
        runBlocking { assertNull(saveMealNow(kari, null, "Møkking", 9.0, "broom", 5, "muck")) }
        until { kari.hasMuck }
        val round = kari.nextMuck()!!
        show { HesterScreen(kari) }
        board("Møkking")
        click("ALLE BOKSENE ER MØKKET")
        until { kari.horsesFor(round.meal).filter { !it.mucksSelf }.all { kari.isFed(it.id, round.meal, round.day) } }
    }

    @Test
    fun carePopupSavesTodaysCare() {
        val horse = blesa()
        var closed = false
        show { CarePopup(kari, horse) { closed = true } }
        click("Boots")
        click("LAGRE FOR I DAG")
        until { closed }
        until { kari.state!!.care.any { it.user_id == horse.id && it.day == kari.today } }
        assertEquals(listOf("Boots"), kari.effectiveCare(horse.id).first.map { it.name })
    }

    @Test
    fun horseCardPutsTheHorseOutAndTakesItIn() {
        val horse = blesa()
        val paddock = kari.state!!.paddockNames.first()
        show { HorseCardSheet(kari, horse.id) {} }
        compose.onAllNodes(hasText(paddock) and hasClickAction()).onFirst().performClick()
        until { kari.isOut(horse.id) && kari.paddockOf(horse.id)?.paddock == paddock }
        click("Ta inn")
        until { !kari.isOut(horse.id) }
    }
}
