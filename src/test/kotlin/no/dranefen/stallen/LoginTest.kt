/*
 * Drives the running app's login screen against a fresh stub in each test: password login, a wrong
 * password, the SMS code path for a person with two stables, and a rider joining with the stable's
 * code. The @Before step starts the stub, and the @After step closes the app before the stub.
 * Results are checked on the activity's store, app.store.
 */
package no.dranefen.stallen

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.StubServer

/**
 * The login screen of the running app against the stub, with the seed person's number
 * (stubs/seed.json); a rider joins with the stable's code and is welcomed.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        // A plain start: unlike HorsesTest, it does not wait for a busy port and does not clear
        // saved preferences.
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    @Test
    fun phoneAndPasswordLogIn() {
        // logIn's defaults are the seed person's number and password.
        app.launch().logIn()
        app.waitFor("Slik bruker du appen")
        // The home tab shows as soon as the token is saved; the stable's state follows.
        app.until("the stable's state loaded") { app.store.isLoggedIn && app.store.state != null }
    }

    @Test
    fun wrongPasswordShowsItsError() {
        app.launch().logIn(password = "feil-passord")
        app.waitFor("Feil passord.")
        assertFalse(app.store.isLoggedIn)
    }

    @Test
    fun aPersonWithTwoStablesLogsInWithAnSmsCodeAndPicksOne() {
        // A wrong password first brings up the error, and with it the link to log in by SMS code.
        app.launch().logIn("97654321", "feil-passord")
        app.waitFor("Feil passord.")
        app.tap("Logg inn med kode på SMS")
        // lastSmsCode is null until the stub has sent a code to that number.
        app.until("the code sent") { server.lastSmsCode("97654321") != null }
        // The sixth digit sends the code; its answer lists Mona's stables, and the one she picks is
        // logged in with the same code.
        compose.onNode(hasSetTextAction()).performTextInput(server.lastSmsCode("97654321")!!)
        app.tap("Lia Gård")
        app.until("logged in to Lia Gård") { app.store.isLoggedIn && app.store.state?.farm?.name == "Lia Gård" }
    }

    @Test
    fun riderJoinsWithTheStablesCodeAndConfirmsThePhone() {
        app.launch()
        // Ends any saved session, so the login screen shows.
        app.scenario!!.onActivity { it.store.logout() }
        app.waitFor("Mobilnummer")
        compose.onNode(hasSetTextAction()).performTextInput("96000002")
        compose.onNodeWithText("Fortsett").performClick()
        app.tap("Jeg har en kode fra stallen")
        app.waitFor("Koden fra stallen")
        // The join form's fields in screen order: stable code, name, password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("BALDER")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Per Olsen")
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("balder12")
        app.tap("Bli med")
        app.waitFor("Du er med i Solbakken Stall")
        app.tap("Videre")
        // The number is replaced here, and the final assert checks that the replacement was
        // stored.
        compose.onNode(hasText("Mobilnummer") and hasSetTextAction()).performTextReplacement("96000003")
        app.tap("Lagre nummeret")
        app.waitFor("Balder")
        app.tap("Ferdig")
        app.waitFor("Slik bruker du appen")
        assertEquals("96000003", app.store.state!!.me!!.phone)
    }
}
