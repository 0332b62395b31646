/*
 * Walks the Hjem tab's jobs in the running app against a StubServer made fresh for each test,
 * after the "elset" preferences are cleared. The tests sign in, act through taps, semantics
 * actions or touch gestures, and then wait until the app's store or the stub's farm 10 tables show
 * the result. A few jobs are called directly on a FarmStore of their own, or as top-level
 * functions taking a store, because no button reaches them or their error paths. The notification
 * and update cards are checked through Robolectric shadows that capture the activity each tap
 * starts.
 */
package no.dranefen.stallen

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.map.FarmPlan
import no.dranefen.stallen.ui.AlarmBannerSpace
import no.dranefen.stallen.ui.addNoteSave
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.StubServer
import stub.dbl
import stub.int
import stub.json
import stub.str

/**
 * The Hjem tab's jobs against the stub, each reached in the running app from the home tab:
 * dashboard with weather, the Smittevern note, the notification and update cards, today's rounds and
 * the weekend, post-its, areas, help; the farm map and the error paths through the store.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * An empty rule starts no activity; RunningApp launches the app and drives it through this
     * rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        // commit writes synchronously, so the app never starts with another test's saved values.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /**
     * Read afresh on each use from the current test's stub.
     */
    private val farm get() = server.store.farm(10)!!

    /** Kari's own store, for the jobs that have no way in from the app's buttons. */
    private fun kari(): FarmStore = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login("91234567", "hesteliv")) } }

    /** A post-it dragged [dx] px past the touch slop: a short drag takes it down, a long one moves it. */
    private fun drag(id: Int, dx: Float) {
        // The board sits above the help link; with that in view the note is clear of the tab bar.
        compose.onNodeWithText("Slik bruker du appen").performScrollTo()
        // The slop is added to dx so that the gesture counts as a drag at all and only dx decides
        // how far it goes: 3 px is short and 80 px is long.
        compose.onNodeWithTag("note-$id").performTouchInput {
            down(center)
            moveBy(Offset(viewConfiguration.touchSlop + dx, 0f))
            up()
        }
        // The move is saved over the network, so the test lets the app settle before looking
        // again.
        app.idle()
    }

    @Test
    fun dashboardGreetsAndShowsTheStablesWeather() {
        app.signedIn()
        app.waitFor("VÆRET PÅ ÅS")
        assertTrue(app.shows("Kari"))
        assertTrue(app.shows("I dag"))
        // The seed stable has all its first steps done: no start checklist.
        assertFalse(app.shows("KOM I GANG"))
        val w = app.store.weather!!
        // Six hourly entries; every day's min must not exceed its max.
        assertEquals(6, w.hours.size)
        assertEquals("I dag", w.days.first().label)
        assertTrue(w.days.all { it.min <= it.max })
    }

    // On a dense screen, where 8 dp is 24 px: a 3 px drag is short.
    @Test
    @Config(qualifiers = "xxhdpi")
    fun postItIsHungMovedAndTakenDown() {
        app.signedIn()
        // The button is pressed through its semantics, so it does not matter what is drawn over
        // the point where it sits.
        compose.onNodeWithContentDescription("Nytt oppslag").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Hva vil du henge opp?")
        compose.onNodeWithTag("note-text").performTextInput("Hovslager tirsdag")
        compose.onNodeWithText("Heng opp").performClick()
        // The typed text shows in the sheet's field too: wait for the board to hold the note.
        app.until("the note is hung") { app.store.state!!.notes.size == 1 }
        val note = farm.table("notes").single()
        // A new note hangs in yellow, "gul", unless another colour is chosen.
        assertEquals("gul", note.str("color"))
        // The x position is saved before the drag, so the long drag can be shown to move the note
        // to the right.
        val x = note.dbl("x")!!
        drag(note.int("id")!!, 80f)
        // The next gesture starts once the board shows the note where it was moved to.
        app.until("the note moved") { app.store.state!!.notes.single().x > x }
        drag(note.int("id")!!, 3f)
        // The short drag took the note down: the board shows its empty text, and the stub's notes
        // table is empty.
        app.waitFor("Ingen oppslag ennå.")
        assertTrue(farm.table("notes").isEmpty())
    }

    @Test
    fun twoNewPostItsHangApart() {
        app.signedIn()
        for (text in listOf("Hovslager tirsdag", "Dugnad lørdag")) {
            compose.onNodeWithContentDescription("Nytt oppslag").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            app.waitFor("Hva vil du henge opp?")
            compose.onNodeWithTag("note-text").performTextInput(text)
            compose.onNodeWithText("Heng opp").performClick()
            // Each loop turn waits for the sheet to close, so the second note is hung only after
            // the first is placed.
            app.until("«$text» hung") { !app.shows("Hva vil du henge opp?") }
        }
        // The destructuring needs exactly the two notes just hung, measured as placed before any
        // clipping.
        val (a, b) = app.store.state!!.notes.map { compose.onNodeWithTag("note-${it.id}").getUnclippedBoundsInRoot() }
        // The two boxes are apart if one lies wholly left of, right of, above or below the other.
        assertTrue(a.right <= b.left || b.right <= a.left || a.bottom <= b.top || b.bottom <= a.top)
    }

    @Test
    fun areaCheckInShowsPresenceAndCheckOutClearsIt() {
        app.signedIn()
        app.waitFor("Ridebanen")
        // Ridebanen comes first by its sort.
        compose.onAllNodesWithText("Sjekk inn")[0].performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Kari Nordmann er her")
        val here = farm.table("presence").single()
        // Kari, user 11, is checked in on the riding arena under the key "ridebane".
        assertEquals("ridebane" to 11, here.str("area") to here.int("user_id"))
        app.tap("Sjekk ut")
        // The button shows "…" while the check-out runs: wait for the stub and the strip.
        app.until("checked out") { synchronized(server.store) { farm.table("presence").isEmpty() } && !app.shows("Kari Nordmann er her") }
    }

    @Test
    fun sittersHomeListsHisHorseAndOpensHisBoard() {
        // Ola is Blesa's fixed carer: his home lists her, and the card opens the board on his horses.
        app.signedIn("92345678", "tindra22")
        app.tap("HESTEPASSERE I DAG")
        app.waitFor("I dag, ")
        // The first unticked "Dekken på" box is ticked; the wait then checks that the tick is on
        // Blesa's task in the store.
        compose.onAllNodesWithContentDescription("Dekken på: kryss av")[0].performScrollTo().performClick()
        app.until("the task ticked") {
            app.store.state!!.carers!!.horses.single { it.horse_name == "Blesa" }.tasks.single { it.name == "Dekken på" }.isDone
        }
        // mine holds the ids of the horses this sitter cares for, so filtering by it must leave
        // Blesa alone.
        assertEquals(listOf("Blesa"), app.store.state!!.carers!!.horses.filter { it.horse_id in app.store.state!!.carers!!.mine }.map { it.horse_name })
    }

    @Test
    fun farmMapOpensFromItsCardWithTheStablesFeatures() {
        app.signedIn()
        app.tap("Kart over gården")
        // The features arrive from the network after the card opens, so the loop waits for them
        // before the plan is built.
        app.until("the map's features loaded") { app.store.features != null }
        val plan = FarmPlan.from(app.store.features, "")
        assertEquals(listOf("stable"), plan.buildings.map { it.id })
        // Paddocks come out in the order that FarmPlan.from builds them.
        assertEquals(listOf("Storhagen", "Bakkehagen"), plan.paddocks.map { it.paddockId })
        assertEquals(1 to 1, plan.paths.size to plan.signs.size)
        assertFalse(app.shows("Kartet er ikke tegnet ennå"))
    }

    @Test
    fun biosecurityNoteAndTodaysRoundsShowOnOlasHome() {
        // Kari's store sets the Smittevern flag and text before Ola signs in, so his home shows
        // them on first load.
        runBlocking { assertTrue(kari().farmPatch(mapOf("biosecurity" to true, "biosecurity_note" to "Kverke påvist – vask hender og utstyr")).isSuccess) }
        app.signedIn("92345678", "tindra22")
        app.waitFor("Smittevern: Kverke påvist – vask hender og utstyr")
        // Only the admin registers the weekend.
        assertTrue(app.shows("Helgevakt"))
        assertFalse(app.shows("Registrer helg"))
        // The earliest feeding of the day, by at_hour, is found by its label on the home and opens
        // the feeding board.
        val first = app.store.feedMeals.minBy { it.at_hour }
        app.tap(first.label)
        app.waitFor("Trykk når hesten er fôret")
    }

    @Test
    fun weekendCardRegistersThisWeekendsDuty() {
        app.signedIn()
        app.tap("Registrer helg")
        app.waitFor("Velg hvem som tar helga")
        // The name can be on screen more than once, so the last match is taken.
        compose.onAllNodesWithText("Ola Hansen").onLast().performScrollTo().performClick()
        // The sheet's own button is the last of the nodes with this text; the card's button shares
        // the label.
        compose.onAllNodesWithText("Registrer helg").onLast().performClick()
        app.until("the weekend registered") { farm.table("weekends").isNotEmpty() }
        assertEquals(12, farm.table("weekends").single().int("user_id"))
        app.waitFor("Ola Hansen")
    }

    @Test
    fun notificationWarningsOpenTheirSettings() {
        val notifications = shadowOf(app.ctx.getSystemService(NotificationManager::class.java))
        // With notifications off, the home shows the warning card whose tap opens the app's
        // notification settings.
        notifications.setNotificationsEnabled(false)
        app.signedIn()
        app.tap("Slå på varsler")
        var opened: Intent? = null
        // The shadow holds the intent the tap started, so the test can read its action without
        // leaving the activity.
        app.scenario!!.onActivity { opened = shadowOf(it).nextStartedActivity }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened!!.action)
        // Back with notifications on, while the phone could not sign up for push.
        notifications.setNotificationsEnabled(true)
        // A push problem is written directly into the preferences that the app reads on resume.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().putString("push_problem", "nett").commit()
        // Going down to CREATED and back to RESUMED makes the activity resume, so the home checks
        // notifications again.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
        app.until("notifications on") { !app.shows("Slå på varsler") }
        app.tap("Varsler er ikke koblet til denne telefonen")
        app.waitFor("Hva vil du vekkes av?")
    }

    @Test
    fun optionalUpdateDownloadsOrWaitsADay() {
        // latest_build is set on the stub's app record before sign-in, so the home reads it on
        // first load.
        server.store.app["latest_build"] = json(60)
        app.signedIn()
        app.tap("Last ned")
        var opened: Intent? = null
        app.scenario!!.onActivity { opened = shadowOf(it).nextStartedActivity }
        // The download button opens the APK link as the data of the started intent.
        assertEquals(AppUpdate.APK_URL, opened!!.dataString)
        app.tap("Senere")
        app.until("the card rests") { !app.shows("Ny versjon av Stallen") }
        // "Senere" stores in update_later a time in milliseconds later than now, and the card
        // stays away until then.
        assertTrue(app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).getLong("update_later", 0) > System.currentTimeMillis())
    }

    @Test
    fun alarmBannerLeavesTheGreetingClear() {
        // A separate store signed in as Ola raises the alarm, so it is active before Kari's app
        // loads.
        val ola = FarmStore(app.ctx as Application).also { runBlocking { assertNull(it.login("92345678", "tindra22")) } }
        // A fresh alarm key for each request.
        Api.request("/v1/alarm", "POST", """{"key":"${newAlarmKey()}","kind":"hestlos"}""", ola.idToken)
        app.signedIn()
        // The banner reports its height only after layout, so the test waits until it is above
        // zero.
        app.until("the banner measured") { AlarmBannerSpace.height.value > 0.dp }
        val greeting = compose.onNodeWithText("SOLBAKKEN STALL").getBoundsInRoot()
        // The greeting must start below the banner's full height, not under it.
        assertTrue(greeting.top >= AlarmBannerSpace.height.value)
    }

    @Test
    fun helpGuideOpensOnTheAdminTrackAndSwitches() {
        app.signedIn()
        app.tap("Slik bruker du appen")
        app.waitFor("OPPSTALLØR")
        // Kari runs the stable, so the administrator's guide comes first.
        compose.onNodeWithText("Første innlogging").assertDoesNotExist()
        compose.onNodeWithText("OPPSTALLØR").performClick()
        // The switch redraws the guide; idling lets the new track show before it is checked.
        app.idle()
        compose.onNodeWithText("Første innlogging").assertExists()
    }

    @Test
    fun failedHomeCallsComeBackAsSentences() = runBlocking {
        val store = kari()
        assertEquals(errorText("unknown_area"), areaCheckInNow(store, "månen"))
        // No note has this id, so the move answers not_found.
        assertEquals(errorText("not_found"), store.moveNote(999_999, 0.5, 0.5))
        // A note without text is refused; the sheet stays open with the error and can be retried.
        val busy = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)
        var closed = false
        // The text is only a space; the save must refuse it before any request, leave the sheet
        // open and clear the busy flag.
        addNoteSave(store, " ", 0.5 to 0.5, { closed = true }, mutableStateOf("gul"), busy, error)
        // Neither closed nor still busy: the sheet stays up, ready for another try.
        assertFalse(closed || busy.value)
        assertEquals(errorText("missing_text"), error.value)
        // The map's features are fetched once; an unchanged version keeps them.
        store.syncFeaturesIfNeeded()
        val first = store.features
        assertNotNull(first)
        // The second sync finds the same version, so the store keeps the very same features
        // object, which is checked by identity.
        store.syncFeaturesIfNeeded()
        assertTrue(first === store.features)
    }
}
