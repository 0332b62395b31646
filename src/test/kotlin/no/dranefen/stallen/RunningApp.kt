/*
 * Wraps ActivityScenario<MainActivity> and the compose rule into the steps a user takes. launch()
 * resets process-wide state left by earlier tests in the sandbox and starts the activity; logIn()
 * or signedIn() bring it to a session; tap, tab, back and waitFor drive it. Every wait goes
 * through until(), which alternates running the main looper and advancing the compose clock until
 * a condition holds or WAIT runs out, and then fails with the whole semantics tree. store reads
 * the activity's own FarmStore through the scenario, so it needs launch() first, and close() ends
 * both the activity and the live link.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity as a user runs it, against the stub: started from its intent, logged in through the
 * login screen or from a saved session, and driven through its buttons. Pair it with
 * createEmptyComposeRule() and close it in @After.
 */
class RunningApp(private val compose: ComposeTestRule) {
    /**
     * Null until launch(); the !! uses in store, logIn and back fail if called before it.
     */
    var scenario: ActivityScenario<MainActivity>? = null
    val ctx: Context get() = ApplicationProvider.getApplicationContext()

    /** The activity's own store, the one its screens read and write. */
    val store: FarmStore get() {
        var s: FarmStore? = null
        // onActivity runs the block on the main thread and returns after it, so s is set before
        // the return.
        scenario!!.onActivity { s = it.store }
        return s!!
    }

    fun launch(intent: Intent = Intent(ctx, MainActivity::class.java)): RunningApp {
        wakeComposeDispatcher()
        // The activity's FarmStore comes from AndroidViewModelFactory, whose shared instance keeps
        // the Application of the sandbox's first test (its preferences and token): forget it, so
        // the store reads this test's session.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // After dark the app asks about night mode over the screen: start from the answer a user
        // gives it («Ikke nå»), saved as the app saves it, so the tests hold at any hour.
        NightWatch.decline(ctx, null, null)
        scenario = ActivityScenario.launch(intent)
        return this
    }

    /**
     * Compose's main dispatcher posts one wake-up to the main looper and no more until it has run.
     * Robolectric empties the looper between tests, so one lost there left it silent for the rest of
     * the JVM: state written outside composition was never handed on (GlobalSnapshotManager runs on
     * it) and Compose never went idle (AppNotIdle, "pending recompositions"). Let it post again.
     */
    private fun wakeComposeDispatcher() {
        // Main's context holds the dispatcher under the ContinuationInterceptor key; the cast
        // fails if it is anything else.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(AndroidUiDispatcher::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(dispatcher)) {
            // Both flags are cleared under the dispatcher's private lock object, so it no longer
            // counts a wake-up as pending.
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
        }
        // With both flags false, dispatching an empty Runnable makes the dispatcher post a fresh
        // wake-up to the main looper.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** [phone] logs in through the login screen of the running app. */
    fun logIn(phone: String = "91234567", password: String = "hesteliv") {
        // A session left by an earlier test in this sandbox would skip the login screen.
        scenario!!.onActivity { it.store.logout() }
        waitFor("Mobilnummer")
        // onNode fails unless exactly one text field matches, so each step expects the screen to
        // show a single field.
        compose.onNode(hasSetTextAction()).performTextInput(phone)
        compose.onNodeWithText("Fortsett").performClick()
        waitFor("Velkommen tilbake")
        compose.onNode(hasSetTextAction()).performTextInput(password)
        compose.onNodeWithText("Logg inn").performClick()
    }

    /**
     * [phone] has logged in before (the session MainActivity finds saved), then the app starts;
     * it waits for the stable's state and [shown] (the home tab's help link unless told).
     */
    fun signedIn(
        phone: String = "91234567", password: String = "hesteliv",
        intent: Intent = Intent(ctx, MainActivity::class.java), shown: String? = "Slik bruker du appen",
    ): RunningApp {
        // A separate store logs in first so the session is saved before the activity reads it;
        // stopLive() is called on it before launch.
        val first = FarmStore(ctx as Application)
        runBlocking { assertNull(first.login(phone, password)) }
        first.stopLive()
        launch(intent)
        // Some screens read the stable's state once, when they open (the help guide's track).
        until("the stable's state loaded") { store.state != null }
        // Passing shown = null skips the wait for text and returns as soon as the state has
        // loaded.
        shown?.let { waitFor(it) }
        return this
    }

    /** Runs the main looper (where the store's coroutines resume) and the UI until [text] shows. */
    fun waitFor(text: String) = until("«$text» shown") { shows(text) }

    /** Runs the main looper and the UI until [done] holds. */
    fun until(what: String, done: () -> Boolean) {
        // One deadline for the whole wait, WAIT ms from now.
        val end = System.currentTimeMillis() + WAIT
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                "$what: not after $WAIT ms\n" + compose.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE)
            }
            idle()
            // The 20 ms sleep gives work on other threads, such as server replies, time to finish
            // between polls.
            Thread.sleep(20)
        }
        // A last idle after the condition holds lets the effects of the latest change run before
        // the caller acts.
        idle()
    }

    fun idle() {
        // Runs every task queued on the main looper, then moves the compose clock 100 ms so
        // delayed effects and animations advance.
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeBy(100)
    }

    /**
     * Substring match on any number of nodes; true as soon as one node contains the text.
     */
    fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * A button in a scrolling page, once it shows: scrolled to, then pressed (the tab bar may cover
     * the page's foot).
     */
    fun tap(text: String) {
        // waitFor first, since onNodeWithText fails at once when no node or more than one node
        // matches.
        waitFor(text)
        compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        idle()
    }

    /** The tab bar is drawn over the page, so its item is the last node with the label. */
    fun tab(label: String) {
        compose.onAllNodes(hasText(label) and hasClickAction()).onLast().performClick()
        idle()
    }

    fun back() {
        // Back goes through the activity's OnBackPressedDispatcher, so the screens' own back
        // handlers run.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        idle()
    }

    fun close() {
        scenario?.close()
        // LiveLink is stopped even when no scenario was launched, since it outlives the activity.
        LiveLink.stop()
    }

    companion object {
        // The first state load decodes FarmState in a cold sandbox, which takes a while.
        const val WAIT = 60_000L
    }
}
