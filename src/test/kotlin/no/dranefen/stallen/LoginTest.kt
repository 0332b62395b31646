package no.dranefen.stallen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.StubServer

/** J4: the login screen of the running app against the stub, with the seed person's number (stubs/seed.json). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)

    @Before
    fun start() {
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    @Test
    fun phoneAndPasswordLogIn() {
        app.launch().logIn()
        app.waitFor("Slik bruker du appen")
        assertTrue(app.store.isLoggedIn && app.store.state != null)
    }

    @Test
    fun wrongPasswordShowsItsError() {
        app.launch().logIn(password = "feil-passord")
        app.waitFor("Feil passord.")
        assertFalse(app.store.isLoggedIn)
    }
}
