package no.dranefen.stallen

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.ui.CalDate
import no.dranefen.stallen.ui.PendingEntry
import no.dranefen.stallen.ui.confirmBookingEntry
import no.dranefen.stallen.ui.togglePresent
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

/**
 * Booking: events and lessons with the instructor's home against the stub, run from
 * MainActivity (the events and the lessons from the home tab); the pending sign-ups have no opener
 * in the app, so they are called directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private lateinit var kari: FarmStore
    private val app = RunningApp(compose)

    @Before
    fun start() {
        server = StubServer().start()
        kari = login("91234567", "hesteliv")
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    private fun login(phone: String, password: String) = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        .also { runBlocking { assertNull(it.login(phone, password)) } }

    private fun until(done: () -> Boolean) = app.until("done", done)

    /** The first of the buttons labelled [text], scrolled to and pressed. */
    private fun tapFirst(text: String) {
        compose.onAllNodesWithText(text)[0].performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.idle()
    }

    /** A new event a week ahead, from Kari, with [capacity] places. */
    private fun newEvent(capacity: Int): Pair<EventSaved?, String?> = runBlocking {
        kari.saveEvent(
            buildJsonObject {
                put("title", "Kurs i sprang"); put("about", "Ta med hjelm"); put("day", CalDate.add(kari.today, 7))
                put("start", "18:00"); put("minutes", 120); put("capacity", capacity); put("price_text", "300 kr")
                put("public", true); put("area_id", "ridebane"); put("instructor_id", 16); put("announce", false)
            }.toString(),
        )
    }

    @Test
    fun instructorPicksAHorseAndMarksAttendanceInHerLessons() {
        // Today's lesson has begun (its fixed time moved to midnight), so its attendance is open.
        server.store.farm(10)!!.info.let { it["_lesson_times"] = Json.parseToJsonElement(it["_lesson_times"].toString().replace("17:00", "00:00")) }
        app.signedIn("95678901", "ridetime", shown = "Hei, Mari — her er timene dine")
        app.waitFor("Emma Solberg")
        // The first chip is Emma's in today's lesson.
        tapFirst("Hest")
        app.waitFor("Hvilken hest rir Emma?")
        // «Avbryt» waits while the pick is saved (the stub held), so the card's buttons come back.
        synchronized(server.store) {
            compose.onNodeWithText("Blesa").performClick()
            compose.onNodeWithText("Avbryt").performClick()
        }
        until { !app.shows("Hvilken hest rir Emma?") && app.shows("Blesa") }
        compose.onAllNodesWithText("Møtte")[0].assertIsEnabled()
        val mari = app.store
        fun emma() = runBlocking { mari.bookingSessions()!! }.first().coming.single { it.rider == "Emma Solberg" }
        assertEquals("Blesa", emma().horse)
        tapFirst("Møtte")
        until { emma().attended == 1 }
        // togglePresent (no button calls it): a second press takes the mark back.
        val error = mutableStateOf<String?>(null)
        runBlocking { togglePresent(emma(), mari, {}, mutableStateOf(null), error) }
        assertEquals(null to null, error.value to emma().attended)
    }

    @Test
    fun eventIsPublishedJoinedAndCancelledFromTheHome() {
        app.signedIn()
        app.tap("Ny aktivitet")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Kurs i sprang")
        // A price with «Vis pris» turned off is not shown on the event.
        compose.onNode(hasSetTextAction() and hasText("Pris")).performScrollTo().performTextInput("300 kr")
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        compose.onNodeWithText("Publiser aktivitet").performScrollTo().performClick()
        until { app.store.state!!.bookingEvents.isNotEmpty() }
        compose.onNodeWithText("Aktiviteten er lagret.").assertExists()
        val event = app.store.state!!.bookingEvents.single()
        assertEquals(listOf("Kurs i sprang", CalDate.add(kari.today, 7), "18:00–20:00", ""), listOf(event.title, event.day, event.span, event.price))

        // Ola, a boarder, finds it on his home and signs up.
        app.close()
        app.signedIn("92345678", "tindra22")
        app.tap("Kurs i sprang")
        app.tap("Meld meg på")
        until { app.store.state!!.bookingEvents.single().iAmGoing }
        app.waitFor("Meld meg av")
        assertFalse(app.shows("Ny aktivitet"))
        runBlocking {
            assertEquals(listOf("Ola Hansen"), kari.eventEntries(event)!!.map { it.rider })
            assertNull(kari.cancelEvent(event.id))
        }
        app.waitFor("Avlyst")
    }

    @Test
    fun homeOpensTheLessonsForWhoRunsTheBooking() {
        app.signedIn()
        app.tap("Timene")
        app.waitFor("Alle timene de neste to ukene")
        app.waitFor("Emma Solberg")
        tapFirst("Hest")
        app.waitFor("Hvilken hest rir Emma?")
        // The home behind lists Blesa on the carer board too.
        compose.onAllNodesWithText("Blesa").onLast().performClick()
        until { runBlocking { kari.bookingSessions()!! }.first().coming.single { it.rider == "Emma Solberg" }.horse == "Blesa" }
    }

    @Test
    fun managerConfirmsAPendingSignUp() = runBlocking {
        kari.bookingSessions()
        val pending = mutableStateOf(kari.fetchPendingAll())
        val nora = pending.value.first()
        assertEquals(listOf("Nora Vik", "Ridetime nybegynnere", kari.today), listOf(nora.rider, nora.title, nora.day))
        val error = mutableStateOf<String?>(null)
        val deciding = mutableStateOf<PendingEntry?>(nora)
        confirmBookingEntry(kari, nora, error, pending, deciding)
        assertEquals(null to null, error.value to deciding.value)
        assertTrue(pending.value.none { it.id == nora.id })
        val lesson = kari.bookingSessions()!!.first()
        assertEquals("confirmed", lesson.coming.single { it.id == nora.id }.status)
    }

    @Test
    fun bookingRulesHoldOnTheServer() = runBlocking {
        val ola = login("92345678", "tindra22")
        // Only those who run the booking make events; a boarder sees no lessons and marks none.
        assertEquals(null to errorText("not_booking_admin"), ola.saveEvent("""{"title":"Fest","day":"${kari.today}","start":"18:00"}"""))
        assertEquals(emptyList<BookingSession>(), ola.bookingSessions())
        val lesson = kari.bookingSessions()!!.first()
        val emma = lesson.coming.single { it.rider == "Emma Solberg" }
        assertEquals(errorText("not_your_lesson"), ola.setAttendance(emma.id, 1))
        // One horse carries one rider in a lesson.
        assertNull(kari.setHorse(emma.id, 11))
        assertEquals(errorText("horse_taken"), kari.setHorse(lesson.coming.single { it.rider == "Jonas Lie" }.id, 11))
        // A full event takes no more, but one who runs the booking can put herself in.
        newEvent(capacity = 1)
        ola.refresh()
        val event = ola.state!!.bookingEvents.single()
        assertNull(ola.attend(event))
        assertEquals(errorText("full"), kari.attend(event))
        assertEquals(errorText("full"), login("93456789", "stormen1").attendEvent(event.session_id, true))
        assertNull(kari.attendEvent(event.session_id, true))
        assertEquals(2, kari.eventEntries(event)!!.size)
    }
}
