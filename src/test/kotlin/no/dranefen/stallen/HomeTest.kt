package no.dranefen.stallen

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.map.FarmArt
import no.dranefen.stallen.map.FarmPlan
import no.dranefen.stallen.map.Proj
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
import stub.StubServer
import stub.dbl
import stub.int
import stub.str

/**
 * The Hjem tab's jobs against the stub, each reached in the running app from the home tab:
 * dashboard with weather, post-its, areas, help; the farm map and the error paths through the store.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    private val farm get() = server.store.farm(10)!!

    /** Kari's own store, for the jobs that have no way in from the app's buttons. */
    private fun kari(): FarmStore = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login("91234567", "hesteliv")) } }

    /** A post-it dragged [dx] px past the touch slop: a short drag takes it down, a long one moves it. */
    private fun drag(id: Int, dx: Float) {
        // The board sits above the help link; with that in view the note is clear of the tab bar.
        compose.onNodeWithText("Slik bruker du appen").performScrollTo()
        compose.onNodeWithTag("note-$id").performTouchInput {
            down(center)
            moveBy(Offset(viewConfiguration.touchSlop + dx, 0f))
            up()
        }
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
        assertEquals(6, w.hours.size)
        assertEquals("I dag", w.days.first().label)
        assertTrue(w.days.all { it.min <= it.max })
    }

    @Test
    fun postItIsHungMovedAndTakenDown() {
        app.signedIn()
        compose.onNodeWithContentDescription("Nytt oppslag").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Hva vil du henge opp?")
        compose.onNodeWithTag("note-text").performTextInput("Hovslager tirsdag")
        compose.onNodeWithText("Heng opp").performClick()
        // The typed text shows in the sheet's field too: wait for the board to hold the note.
        app.until("the note is hung") { app.store.state!!.notes.size == 1 }
        val note = farm.table("notes").single()
        assertEquals("gul", note.str("color"))
        val x = note.dbl("x")!!
        drag(note.int("id")!!, 80f)
        // The next gesture starts once the board shows the note where it was moved to.
        app.until("the note moved") { app.store.state!!.notes.single().x > x }
        drag(note.int("id")!!, 3f)
        app.waitFor("Ingen oppslag ennå.")
        assertTrue(farm.table("notes").isEmpty())
    }

    @Test
    fun areaCheckInShowsPresenceAndCheckOutClearsIt() {
        app.signedIn()
        app.waitFor("Ridebanen")
        // Ridebanen comes first by its sort.
        compose.onAllNodesWithText("Sjekk inn")[0].performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Kari Nordmann er her")
        val here = farm.table("presence").single()
        assertEquals("ridebane" to 11, here.str("area") to here.int("user_id"))
        app.tap("Sjekk ut")
        app.until("checked out") { !app.shows("Sjekk ut") }
        assertTrue(farm.table("presence").isEmpty())
    }

    @Test
    fun sittersHomeListsHisHorseAndOpensHisBoard() {
        // Ola is Blesa's fixed carer: his home lists her, and the card opens the board on his horses.
        app.signedIn("92345678", "tindra22")
        app.tap("HESTEPASSERE I DAG")
        app.waitFor("I dag, ")
        compose.onAllNodesWithContentDescription("Dekken på: kryss av")[0].performScrollTo().performClick()
        app.until("the task ticked") {
            app.store.state!!.carers!!.horses.single { it.horse_name == "Blesa" }.tasks.single { it.name == "Dekken på" }.isDone
        }
        assertEquals(listOf("Blesa"), app.store.state!!.carers!!.horses.filter { it.horse_id in app.store.state!!.carers!!.mine }.map { it.horse_name })
    }

    // The dashboard never shows the map card (FarmInfo.hasMap is false in the first commit), so
    // the map is drawn here from the store's features.
    @Test
    fun farmMapDrawsTheStablesFeatures() {
        val store = kari()
        runBlocking { store.syncFeaturesIfNeeded() }
        val plan = FarmPlan.from(store.features, "")
        assertFalse(plan.isEmpty)
        assertEquals(listOf("stable"), plan.buildings.map { it.id })
        assertEquals(listOf("Storhagen", "Bakkehagen"), plan.paddocks.map { it.paddockId })
        assertEquals(1 to 1, plan.paths.size to plan.signs.size)
        val bitmap = FarmArt.render(
            ApplicationProvider.getApplicationContext(), 400, 300, Proj(4f, originX = 200f, originY = 150f),
            plan, "", mapOf("Storhagen" to listOf("Blesa")),
        )
        assertEquals(400 to 300, bitmap.width to bitmap.height)
    }

    @Test
    fun helpGuideOpensOnTheAdminTrackAndSwitches() {
        app.signedIn()
        app.tap("Slik bruker du appen")
        app.waitFor("OPPSTALLØR")
        // Kari runs the stable, so the administrator's guide comes first.
        compose.onNodeWithText("Første innlogging").assertDoesNotExist()
        compose.onNodeWithText("OPPSTALLØR").performClick()
        app.idle()
        compose.onNodeWithText("Første innlogging").assertExists()
    }

    @Test
    fun failedHomeCallsComeBackAsErrorCodes() = runBlocking {
        val store = kari()
        assertEquals("unknown_area", areaCheckInNow(store, "månen"))
        assertEquals("not_found", store.moveNote(999_999, 0.5, 0.5))
        // A note without text is refused; the sheet stays open with the error and can be retried.
        val busy = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)
        var closed = false
        addNoteSave(store, " ", 0.5 to 0.5, { closed = true }, mutableStateOf("gul"), busy, error)
        assertFalse(closed || busy.value)
        assertEquals("missing_text", error.value)
        // The map's features are fetched once; an unchanged version keeps them.
        store.syncFeaturesIfNeeded()
        val first = store.features
        assertNotNull(first)
        store.syncFeaturesIfNeeded()
        assertTrue(first === store.features)
    }
}
