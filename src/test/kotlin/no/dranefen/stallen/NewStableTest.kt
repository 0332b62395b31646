/*
 * Creates a stable from the login screen of the running app against a fresh stub: it enters a new
 * number, fills in the stable form and confirms with the code the stub sent by SMS. It then checks
 * the recovery code and steps through the owner's guide for address, meal times and a first
 * person. The stub's new farm is checked at the end. field picks text inputs by screen order, so
 * the order of the form's fields matters.
 */
package no.dranefen.stallen

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.dbl
import stub.str

/**
 * A new stable made from the login screen of the running app, its recovery code and the owner's
 * guide.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewStableTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        // A new stub per test, so the created stable does not reach other tests.
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    @Test
    fun aNewNumberCreatesAStableThenShowsItsRecoveryCodeAndTheOwnerGuide() {
        app.launch()
        // Ends any session left in the store, so the login screen shows.
        app.scenario!!.onActivity { it.store.logout() }
        app.waitFor("Mobilnummer")
        compose.onNode(hasSetTextAction()).performTextInput("96000001")
        compose.onNodeWithText("Fortsett").performClick()
        app.tap("Opprett en ny stall")
        app.waitFor("Navnet på stallen")
        // Fields in screen order: owner name, stable name, password.
        field(0).performTextInput("Eva Dahl")
        field(1).performTextInput("Dahl Gård")
        field(2).performTextInput("dahlgard1")
        app.tap("Send kode på SMS")
        app.waitFor("Bekreft nummeret")
        // Typing the code the stub recorded for the number confirms it.
        field(0).performTextInput(server.lastSmsCode("96000001")!!)
        // The recovery code comes first, then the guide.
        app.waitFor("Videre til oppsettet")
        // The recovery code shown must equal the one the store holds.
        assertTrue(app.shows(app.store.freshRecoveryCode!!))
        app.tap("Videre til oppsettet")
        app.tap("Sett i gang")
        // The address search answers from the register; picking a match saves its place too.
        compose.onNode(hasSetTextAction()).performTextInput("Solbakkvegen 14")
        // Picking the match saves the address and its place, both checked below.
        app.tap("Solbakkvegen 14, 1430 Ås")
        app.tap("Lagre adressen")
        app.waitFor("Måltidene")
        // Moves the morgen meal later; the end checks its hour is 7.5.
        compose.onNode(hasContentDescription("Senere Morgen")).performClick()
        app.tap("Lagre tidene")
        app.waitFor("Legg inn den første personen")
        compose.onNode(hasText("Navn") and hasSetTextAction()).performTextInput("Per Dahl")
        app.tap("Legg inn")
        app.waitFor("Kode:")
        app.tap("Ferdig med folk")
        app.waitFor("Varsler")
        app.tap("Ferdig")
        app.waitFor("Slik bruker du appen")
        // Read under the stub store's lock, so the farm list is not changed mid-read.
        val farm = synchronized(server.store) { server.store.farms.single { it.name == "Dahl Gård" } }
        assertEquals("Solbakkvegen 14, 1430 Ås", farm.info.str("address"))
        assertEquals("Ås", farm.info.str("place"))
        // at_hour is stored in hours, so 7.5 means half past seven.
        assertEquals(7.5, farm.table("meals").single { it.str("key") == "morgen" }.dbl("at_hour")!!, 0.0)
        assertTrue(farm.users.any { it.str("name") == "Per Dahl" })
    }

    /** The [i]th text field on screen. */
    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]
}
