package no.dranefen.stallen

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.StubServer

/** J4: the login screen against the stub, with the seed person's number (stubs/seed.json). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val stub = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            server = StubServer().start()
        }

        override fun after() = server.close()
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** The number step, then the password step with [password]. */
    private fun logIn(password: String) {
        // A token saved by an earlier test in this sandbox would skip the login screen.
        compose.runOnUiThread { compose.activity.store.logout() }
        compose.onNode(hasSetTextAction()).performTextInput("91234567")
        compose.onNodeWithText("Fortsett").performClick()
        compose.waitUntil(WAIT) { shows("Velkommen tilbake") }
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("Logg inn").performClick()
    }

    @Test
    fun phoneAndPasswordLogIn() {
        val store = compose.activity.store
        logIn("hesteliv")
        // waitForIdle runs the main looper, where the store's coroutines resume.
        compose.waitUntil(WAIT) {
            compose.waitForIdle()
            store.isLoggedIn && store.state != null
        }
    }

    @Test
    fun wrongPasswordShowsItsError() {
        logIn("feil-passord")
        compose.waitUntil(WAIT) { shows("Feil passord.") }
        assertFalse(compose.activity.store.isLoggedIn)
    }

    private companion object {
        // The first state load decodes FarmState in a cold sandbox, which takes a while.
        const val WAIT = 30_000L
    }
}
