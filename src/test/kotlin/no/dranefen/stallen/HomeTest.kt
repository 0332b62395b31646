package no.dranefen.stallen

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.map.FarmArt
import no.dranefen.stallen.map.FarmPlan
import no.dranefen.stallen.map.Proj
import no.dranefen.stallen.ui.HelpScreen
import no.dranefen.stallen.ui.HomeScreen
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

/** The Hjem tab's jobs against the stub: dashboard with weather, post-its, areas, farm map, help. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    // The app's own activity hosts the screens under test (its manifest declares no other).
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: StubServer
    private lateinit var store: FarmStore

    @Before
    fun start() {
        server = StubServer().start()
        store = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(store.login("91234567", "hesteliv")) }
    }

    @After
    fun stop() = server.close()

    private fun show(content: @Composable () -> Unit) = compose.runOnUiThread { compose.activity.setContent(content = content) }

    @Test
    fun dashboardGreetsAndShowsTheStablesWeather() {
        show { HomeScreen(store) }
        compose.onNodeWithText("Oppslagstavla", ignoreCase = true).assertExists()
        compose.waitUntil(10_000) { store.weather != null }
        compose.onNodeWithText("Været på Ås", ignoreCase = true).assertExists()
        compose.onNodeWithText("Kari", substring = true).assertExists()
        val w = store.weather!!
        assertEquals(6, w.hours.size)
        assertEquals("I dag", w.days.first().label)
        assertTrue(w.days.all { it.min <= it.max })
    }

    @Test
    fun postItIsHungMovedAndTakenDown() = runBlocking {
        var closed = false
        val busy = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)
        addNoteSave(store, "Hovslager tirsdag", 0.4 to 0.5, { closed = true }, mutableStateOf("rosa"), busy, error)
        assertTrue(closed)
        assertFalse(busy.value)
        val note = store.state!!.notes.single()
        assertEquals("rosa", note.color)
        assertNull(store.moveNote(note.id, 0.75, 0.3))
        assertEquals(0.75, store.state!!.notes.single().x, 1e-9)
        assertNull(store.deleteNote(note.id))
        assertTrue(store.state!!.notes.isEmpty())
    }

    @Test
    fun areaCheckInShowsPresenceAndCheckOutClearsIt() = runBlocking {
        assertNull(areaCheckInNow(store, "ridebane"))
        val here = store.state!!.presence.single()
        assertEquals("ridebane" to "Kari Nordmann", here.area to here.name)
        assertNull(areaCheckOutNow(store, "ridebane"))
        assertTrue(store.state!!.presence.isEmpty())
    }

    @Test
    fun farmMapDrawsTheStablesFeatures() {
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
        show { HelpScreen(store) {} }
        // Kari runs the stable, so the administrator's guide comes first.
        compose.onNodeWithText("Første innlogging").assertDoesNotExist()
        compose.onNodeWithText("OPPSTALLØR").performClick()
        compose.onNodeWithText("Første innlogging").assertExists()
    }

    @Test
    fun failedHomeCallsComeBackAsErrorCodes() = runBlocking {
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
