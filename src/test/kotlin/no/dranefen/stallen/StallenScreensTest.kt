/*
 * Drives the Stallen tab through MainActivity with RunningApp, against a fresh StubServer for each
 * test, after clearing the "elset" preferences so that nothing saved by an earlier test carries
 * over. Each test picks a board and acts by real taps, long presses or semantics clicks. It then
 * waits on the app's FarmStore or on the stub farm's tables rather than asserting at once, because
 * store actions finish later on the main looper. The undo test holds the Compose clock and steps
 * it frame by frame, so the timed undo offer can't run out while the test is still acting.
 */
package no.dranefen.stallen

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.StubServer
import stub.int
import stub.row
import stub.str

/**
 * The Stallen tab's boards and the horse card, run from MainActivity as Kari
 * (admin) reaches them: the tab bar, the board switch, a horse's box, its peek and card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StallenScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)
    /**
     * A getter, so the farm is looked up only after server is set in start(). Each read sees the
     * stub's current tables, and the !! fails at once if farm 10 is absent.
     */
    private val farm get() = server.store.farm(10)!!

    @Before
    fun start() {
        // commit() writes synchronously, so the preferences are empty before anything in the test
        // reads them.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /** Kari's Stallen tab on [label]'s board (the chosen board outlives the screen, so it is picked). */
    private fun board(label: String) {
        app.signedIn()
        app.tab("Stallen")
        app.waitFor(label)
        // A board's label can also show as plain text. Requiring a click action picks the switch
        // button, and the first match wins if several remain.
        compose.onAllNodes(hasText(label) and hasClickAction()).onFirst().performClick()
        app.idle()
    }

    /** A button in a dialog or sheet (the peek card doesn't scroll): its click action. */
    private fun press(text: String) {
        app.waitFor(text)
        compose.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        app.idle()
    }

    /** A horse's box answers taps and long presses ([hold]) through its own pointer handler, not a click action. */
    private fun touch(text: String, hold: Boolean = false) {
        // The box is scrolled into view first because touch input is delivered at the node's
        // on-screen position.
        compose.onAllNodesWithText(text).onFirst().performScrollTo().performTouchInput { if (hold) longClick() else click() }
        app.idle()
    }

    /** Runs the main looper and one frame at a time (for a clock held still) until [done]. */
    private fun frames(done: () -> Boolean) {
        // Reuses the app helper's timeout. The failure message carries the store's lastError, so a
        // refused call shows why the wait never ended.
        val end = System.currentTimeMillis() + RunningApp.WAIT
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; lastError=${app.store.lastError}" }
            ShadowLooper.idleMainLooper()
            // With autoAdvance off, Compose time moves only here, one frame per loop. Timed UI
            // therefore ages only as fast as this loop runs.
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
    }

    @Test
    fun feedingBoardMarksAHorseThenTheRoundAndUndoesIt() {
        board("Fôring")
        val store = app.store
        val next = store.nextFeeding()!!
        // Away horses don't count toward the board's tally. With three horses present, one tap
        // moves the counter to "1/3".
        val horses = store.horsesFor(next.meal).filter { !it.isAway }
        touch("Blesa")
        app.until("Blesa fed") { store.isFed(11, next.meal, next.day) }
        app.waitFor("1/${horses.size}")
        // The store records the signed-in user's name as the one who fed.
        assertEquals("Kari Nordmann", store.fedBy(11, next.meal, next.day))

        // The undo offer lasts four seconds: the clock is held so it stays while the test taps it.
        compose.mainClock.autoAdvance = false
        // The round button's wording depends on whether the next meal is hay.
        app.tap(if (next.meal.isHay) "ALLE HAR FÅTT HØY" else "ALLE ER FÔRET")
        frames { horses.all { store.isFed(it.id, next.meal, next.day) } }
        // 600 ms on the held clock lets the undo offer appear, well short of its four seconds.
        compose.mainClock.advanceTimeBy(600)
        compose.onNodeWithText("ANGRE").performClick()
        // Undo takes back only the horses the round changed. Horse 11, fed before the round, stays
        // fed, and the counter returns to "1/N".
        frames { horses.none { it.id != 11 && store.isFed(it.id, next.meal, next.day) } }
        compose.mainClock.autoAdvance = true
        app.waitFor("1/${horses.size}")
    }

    @Test
    fun inOutBoardReleasesEveryHorseAndKariClaimsTheEvening() {
        board("Inn & ut")
        app.waitFor("Alle hester står inne")
        app.tap("Slipp alle ut nå")
        press("Slipp alle ut")
        app.waitFor("Alle hester er ute")
        app.tap("JEG HENTER INN I KVELD")
        app.waitFor("JEG KAN LIKEVEL IKKE")
        // Only user 11 holds a claim for today in the stub's claims table after the button is
        // pressed.
        assertEquals(listOf(11), farm.table("claims").filter { it.str("day") == app.store.today }.map { it.int("user_id") })
    }

    @Test
    fun muckBoardMarksEveryBoxMucked() {
        // The meal row of kind "muck" goes into the stub's table before the tab is opened, so that
        // a Møkking board exists to pick.
        farm.table("meals") += row("key" to "mokking", "name" to "Møkking", "at_hour" to 9.0, "icon" to "broom", "sort" to 5, "kind" to "muck")
        board("Møkking")
        app.tap("ALLE BOKSENE ER MØKKET")
        val store = app.store
        val round = store.nextMuck()!!
        app.until("all boxes mucked") {
            // Horses that muck their own box or are away are outside the round, so only the rest
            // must be marked.
            store.horsesFor(round.meal).filter { !it.mucksSelf && !it.isAway }.all { store.isFed(it.id, round.meal, round.day) }
        }
    }

    @Test
    fun carePopupFromTheInOutBoardSavesTodaysCare() {
        board("Inn & ut")
        // A long press opens the peek, whereas a tap on the same box moves the horse in or out.
        touch("Blesa", hold = true)
        press("Endre stell")
        press("Boots")
        press("LAGRE FOR I DAG")
        // The sheet closes; Blesa's box on the board shows today's care.
        app.until("care sheet closed") { !app.shows("LAGRE FOR I DAG") }
        app.waitFor("I DAG")
        // effectiveCare's first element is the list of items in force, here just the one picked.
        assertEquals(listOf("Boots"), app.store.effectiveCare(11).first.map { it.name })
        // Exactly one care row for horse 11 today, so saving wrote a single day-only record.
        assertEquals(1, farm.table("care").count { it.int("user_id") == 11 && it.str("day") == app.store.today })
    }

    @Test
    fun inOutBoxTapPutsTheHorseOutAndTakesItIn() {
        board("Inn & ut")
        val store = app.store
        touch("Blesa")
        app.until("Blesa out") { store.isOut(11) }
        // Under UTE, as its hint says, a tap takes the horse in; no peek opens.
        app.waitFor("Trykk for å ta inn")
        touch("Blesa")
        app.until("Blesa in") { !store.isOut(11) }
        // A tap under UTE only moves the horse, so the peek's profile button must not be on
        // screen.
        assertFalse(app.shows("Åpne hesteprofilen"))
    }

    @Test
    fun horseCardPutsTheHorseOutAndTakesItIn() {
        board("Inn & ut")
        touch("Blesa", hold = true)
        press("Åpne hesteprofilen")
        // The first paddock name from the stub farm. Clicking it on the card must both put the
        // horse out and set that paddock.
        val paddock = farm.paddockNames.first()
        app.waitFor(paddock)
        compose.onAllNodes(hasText(paddock) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        val store = app.store
        app.until("Blesa out") { store.isOut(11) && store.paddockOf(11)?.paddock == paddock }
        press("Ta inn")
        app.until("Blesa in") { !store.isOut(11) }
    }

    @Test
    fun shavingsCardAddsAnExtraSack() {
        // No board is picked: the shavings card is reached on the tab itself.
        app.signedIn()
        app.tab("Stallen")
        app.tap("+1 ekstra sekk")
        app.waitFor("Lagt til — én sekk til?")
        app.waitFor("Ekstra denne måneden: 1 sekker")
        // One extra sack gives exactly one row in the stub's flis table.
        assertEquals(1, farm.table("flis").size)
    }
}
