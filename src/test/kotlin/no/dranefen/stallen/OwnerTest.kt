/*
 * Drives the owner-facing flows end to end against a StubServer, either through MainActivity
 * launched by RunningApp or by calling FarmStore methods directly and checking their error codes
 * and the server's records. A test that needs a session builds its own FarmStore, logs in, chooses
 * a farm or creates a stable, and calls stopLive() on that store before launch, so the activity
 * starts from the saved session. start() clears the saved preferences before a new server starts.
 * stop() closes the activity and the live link before the server, so every test begins with fresh
 * server records and no session left behind.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.settingsSheetNewRecoveryCode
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.int
import stub.str

/**
 * The phone, the recovery code, the start checklist, the solo owner's plan and import,
 * the paywall sheet: each reached in the running app where a button or the start leads to it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnerTest {
    /**
     * An empty rule: RunningApp launches the activity through ActivityScenario, and the rule only
     * finds and drives its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    /**
     * Built with the rule so its waits can advance the compose clock; it holds the scenario from
     * launch() until close().
     */
    private val app = RunningApp(compose)

    @Before
    fun start() {
        // commit() writes synchronously, so nothing saved by an earlier test in this sandbox is
        // read when the app or a store starts.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /**
     * Each call builds a separate FarmStore on the application context; it is never the activity's
     * store, which RunningApp.store reads.
     */
    private fun newStore() = FarmStore(ApplicationProvider.getApplicationContext<Application>())

    /**
     * login returns null on success, which every assertNull around these calls relies on; any
     * error text fails the test here.
     */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore =
        newStore().also { runBlocking { assertNull(it.login(phone, password)) } }

    /** Mona: a solo owner with her own stable, and a horse in Lia Gård. */
    private fun mona(): FarmStore = newStore().also { s ->
        runBlocking {
            assertNull(s.login("97654321", "stjerne5"))
            // farmChoices is read right after login; the !! and single() fail the test unless it
            // holds exactly one entry with personal == 1.
            val own = s.farmChoices!!.single { it.personal == 1 }
            // chooseFarm also returns null on success; the session saved after it is the one the
            // activity finds at launch.
            assertNull(s.chooseFarm(own))
        }
    }

    /** A screen that no button in the app opens, shown in the running activity in its place. */
    private fun show(content: @Composable () -> Unit) {
        app.launch()
        app.scenario!!.onActivity { it.setContent(content = content) }
        app.idle()
    }

    @Test
    fun recoveryCodeForTheOwnerOnly() {
        // Only the one who created the stable may make a new code (SettingsTest makes Kari's).
        val ola = signedIn("92345678", "tindra22")
        // settingsSheetNewRecoveryCode returns the message the sheet would show; for this member
        // it is the refusal text, and the store keeps no fresh code.
        assertTrue(runBlocking { settingsSheetNewRecoveryCode(ola) }!!.startsWith("Fikk ikke laget en ny kode"))
        assertNull(ola.freshRecoveryCode)
    }

    @Test
    fun aPersonWithoutALoginNumberIsAskedForOneWithItsSmsCode() {
        val first = signedIn("92345678", "tindra22")
        // stopLive() on the preparing store before launch leaves the saved session for the
        // activity's own store.
        first.stopLive()
        // Ola's account has no login number yet.
        synchronized(server.store) { server.store.accounts.single { it.int("id") == 2 }.remove("phone") }
        app.launch()
        // With no phone on the account, the app opens its phone prompt at start instead of the
        // home tab.
        app.waitFor("Mobilnummeret ditt")
        // Kari's number is taken: the prompt says so in words.
        compose.onNode(hasText("Mobilnummer") and hasSetTextAction()).performTextInput("91234567")
        app.tap("Send kode")
        app.waitFor("Nummeret er allerede i bruk av en annen.")
        // The number field is the first text field; it is cleared so the next input does not
        // append to the refused number.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextClearance()
        compose.onNode(hasText("Mobilnummer") and hasSetTextAction()).performTextInput("98765432")
        app.tap("Send kode")
        app.waitFor("Skriv koden vi sendte til")
        // The code box is the last field; six digits save the number.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(server.lastSmsCode("98765432")!!)
        app.until("the prompt closed") { !app.shows("Mobilnummeret ditt") }
        // The number typed without a prefix is stored with +47: 98765432 becomes +4798765432.
        assertEquals("+4798765432", synchronized(server.store) { server.store.accounts.single { it.int("id") == 2 }.str("phone") })
        // A fresh store logging in with the new number and the old password shows the number now
        // works as a login.
        assertNull(runBlocking { newStore().login("98765432", "tindra22") })
    }

    @Test
    fun phoneNumberRefusesATakenNumberAndAWrongCode() {
        val kari = signedIn()
        runBlocking {
            // Another person's login number in the same stable can't be taken.
            assertEquals(errorText("phone_taken"), kari.requestPhoneCode("92345678"))
            assertNull(kari.requestPhoneCode("98765432"))
            val code = server.lastSmsCode("98765432")!!
            // The wrong code always differs from the real one: 000000, or 111111 if the real code
            // happens to be 000000.
            val wrong = kari.setPhone("98765432", "hesteliv", if (code == "000000") "111111" else "000000")
            assertEquals("bad_code", wrong?.code)
            assertEquals(4, wrong?.attemptsLeft)
        }
    }

    @Test
    fun soloOwnersHomeBringsHerHorseAndShowsHerCards() {
        mona().stopLive()
        app.launch()
        // The state is awaited before any text, since the home's rows are built from it.
        app.until("her stable's state") { app.store.state != null }
        app.waitFor("Hent Mira fra stallen")
        // Free while Lia Gård uses the app: the plan's quiet row, and no tip to the stable.
        assertEquals("stable", app.store.state!!.owner!!.access)
        assertTrue(app.shows("Gratis — stallen din bruker appen"))
        // The stable's trial banner does not contradict her plan.
        assertFalse(app.shows("30 dager gratis"))
        assertFalse(app.shows("Tips stallen om Stallen"))
        // The row is scrolled into view and its OnClick action sent directly, which works even
        // where the tab bar covers it.
        compose.onNode(hasContentDescription("Hent Mira fra Lia Gård")).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The copy is hers in her own stable, with its journal, whose next farrier the home shows.
        app.waitFor("Smed 4. januar")
        // The copy in farm 70 records managed_by 72, while farm 20 still lists the horse, so
        // bringing it copies it rather than moving it.
        val copy = server.store.farm(70)!!.users.single { it.str("horse_name") == "Mira" }
        assertEquals(72, copy.int("managed_by"))
        assertTrue(server.store.farm(20)!!.users.any { it.str("horse_name") == "Mira" })
        // The invite opens her people; «Senere» puts it away for a week.
        app.tap("LEGG INN FOLK")
        app.waitFor("Folk og hester")
        // Back returns from the people screen to the home, where the invite card with its dismiss
        // button sits.
        app.back()
        app.tap("Senere")
        // until rather than waitFor, because the check is for text that has gone.
        app.until("the invite put away") { !app.shows("Få med folkene i stallen") }
    }

    @Test
    fun lockedSoloOwnerIsReadOnlyUntilPaid() {
        mona().stopLive()
        // A month on, both her trial and Lia Gård's have ended: nothing is free any more.
        val start = System.currentTimeMillis()
        // Only the server's clock moves: it reads 31 days ahead (31 × 86,400,000 ms), past both
        // trials.
        server.clock = { start + 31 * 86_400_000L }
        app.launch()
        app.until("her stable's state") { app.store.state != null }
        app.waitFor("Slik bruker du appen")
        assertEquals("locked", app.store.state!!.owner!!.access)
        // A new post-it is refused, and the app says why.
        compose.onNodeWithContentDescription("Nytt oppslag").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Hva vil du henge opp?")
        compose.onNodeWithTag("note-text").performTextInput("Hei")
        compose.onNodeWithText("Heng opp").performClick()
        app.waitFor("Stallen er i lesemodus")
        // LESEMODUS appears more than once; the last node is the one pressed to open the plan
        // sheet.
        compose.onAllNodesWithText("LESEMODUS").onLast().performScrollTo().performClick()
        // The home's card and the sheet's say it too; the plan sheet's button comes last.
        app.until("the plan sheet") { compose.onAllNodesWithText("Fortsett for 39 kr i måneden").fetchSemanticsNodes().size == 3 }
        compose.onAllNodesWithText("Fortsett for 39 kr i måneden").onLast().performScrollTo().performClick()
        // The app asked for the notification permission at its start; the page comes after it.
        var opened: Intent? = null
        app.until("the payment page opened") {
            app.scenario!!.onActivity { a ->
                generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.let { opened = it }
            }
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened!!.dataString!!.startsWith("https://app.example/betaling/"))
        // The note typed while locked never reached farm 70's table.
        assertTrue(server.store.farm(70)!!.table("notes").isEmpty())
        // The checkout link pays nothing by itself: still locked, and no portal to manage.
        val mona = app.store
        runBlocking { mona.refresh() }
        assertEquals("locked", mona.state!!.owner!!.access)
        // ownerPortal returns a pair of a link and a message; with no subscription only the
        // message is given.
        assertEquals("Du har ikke noe abonnement å endre ennå.", runBlocking { mona.ownerPortal() }.second)
        // Only the test marks it paid: then writing works and the portal opens.
        server.setPaid(70, true)
        runBlocking { mona.refresh() }
        assertEquals("paid", mona.state!!.owner!!.access)
        // postErr returns null when the write is accepted.
        assertNull(runBlocking { mona.postErr("/v1/notes", """{"text":"Hei"}""") })
        assertEquals("https://app.example/konto/70", runBlocking { mona.ownerPortal() }.first)
    }

    @Test
    fun newStablesOwnerSeesTheStartChecklistUntilHidden() {
        val first = newStore()
        runBlocking {
            // requestLoginCode sends a code to the new number, and createStable uses the code the
            // server recorded; both return null on success.
            assertNull(first.requestLoginCode("96000004"))
            assertNull(first.createStable("Eva Dahl", "Dahl Gård", "96000004", "dahlgard1", server.lastSmsCode("96000004")!!))
        }
        // The creating store is stopped before launch, so the activity opens this new stable from
        // the saved session.
        first.stopLive()
        // She comes back to the app later, with the guide skipped.
        app.launch()
        app.waitFor("KOM I GANG")
        // Meals come with a new stable; the address and the people don't yet.
        assertTrue(app.shows("1 av 4") || app.shows("2 av 4"))
        app.tap("Skjul listen")
        // Both must hold: the flag saved in the farm's state and the card gone from the screen.
        app.until("the list hidden") { app.store.state!!.farm!!.setup_hidden == 1 && !app.shows("KOM I GANG") }
    }
}
