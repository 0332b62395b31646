/*
 * Tests the chat features, both from the PRAT tab and straight through several signed-in
 * FarmStores against a fresh stub. The UI tests sign in through RunningApp, tap through the
 * screens, and check the stub's tables under its store lock. The rule tests make stores for
 * several seed accounts and check what each of them can see, send or is refused. The live-link
 * test stops any leftover link first and stops its own at the end, because LiveLink's connected
 * flag is global.
 */
package no.dranefen.stallen

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.StubServer
import stub.int
import stub.str
import stub.tinyPng
import java.util.Base64

/** The PRAT tab's jobs (stable chat, posts, contacts across stables) against the stub (stubs/seed.json). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RunningApp(compose)
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The preferences are cleared before RunningApp starts, so no stored values from an
        // earlier test reach this one.
        app.ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /** Waits for [condition], running what was posted to the main looper (live link, store actions) meanwhile. */
    private fun until(condition: () -> Boolean) = app.until("condition", condition)

    private fun shows(text: String) = app.shows(text)

    /** A store of the app signed in as the seed person or another, for the rules checked without a screen. */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /** Kari's app on the PRAT tab. */
    private fun onChatTab() {
        app.signedIn()
        app.tab("Prat")
        app.waitFor("Innboks")
    }

    /**
     * This copies the table under the stub's lock, so the assertions never iterate a list the
     * stub's threads are writing.
     */
    private fun stubTable(name: String) = synchronized(server.store) { server.store.farm(10)!!.table(name).toList() }

    @Test
    fun channelMessageIsSentFromTheChatTab() {
        onChatTab()
        app.waitFor("#Felles")
        compose.onNodeWithText("#Felles").performClick()
        app.waitFor("Noen som har sett hovkrokken min?")
        compose.onNode(hasSetTextAction()).performTextInput("Den ligger i sadelbua.")
        compose.onNodeWithContentDescription("Send").performClick()
        // The test also waits for the channel's draft to be empty, which shows the composer was
        // cleared after the send, not just that the text appeared.
        until { shows("Den ligger i sadelbua.") && app.store.draft(ChatScope.Channel(51)).isEmpty() }
        // The stored message belongs to user 11, the account the app signed in as.
        assertEquals(11, stubTable("messages").single { it.str("text") == "Den ligger i sadelbua." }.int("user_id"))
    }

    @Test
    fun directRepliesStayPrivateAndReportSeenReactionsAndTyping() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        val ingrid = signedIn("93456789", "stormen1")
        val asked = kari.state!!.messages.single { it.id == "m81" }
        // sendChat returns true on success. Here it sends a direct message to user 12 that quotes
        // message m81.
        runBlocking { assertTrue(kari.sendChat("Den ligger i sadelbua.", null, ChatScope.Direct(12), asked)) }
        runBlocking { ola.refresh(); ingrid.refresh() }
        val dm = ola.state!!.messages.single { it.dm_key == "11-12" }
        // The receiver's copy keeps the quoted id and the quoted text, so the quote shows without
        // fetching m81.
        assertEquals(asked.id, dm.reply_to)
        assertEquals("Noen som har sett hovkrokken min?", dm.reply_text)
        // The third member sees no direct messages at all, so the reply stays between its two
        // parties.
        assertTrue(ingrid.state!!.messages.none { it.dm_key != null })

        runBlocking { assertNull(ola.markChatRead(ChatScope.Direct(11), dm.at)) }
        // Marking the chat read up to the message's time makes the reader appear in chatSeen's
        // list for that message.
        val seen = runBlocking { kari.chatSeen(dm.id) }!!
        assertEquals(listOf("Ola Hansen"), seen.seen.map { it.name })

        ola.react(dm.id, "👍")
        // The store is refreshed inside the loop, because the reaction is only seen after a new
        // fetch.
        until { runBlocking { kari.refresh() }; kari.state!!.reactions.any { it.msg_id == dm.id && it.author == "Ola Hansen" } }

        // Ola's typing reaches Kari over the live link, filed under their direct chat.
        LiveLink.stop() // a link left over from an earlier test in this sandbox
        kari.startLive()
        until { LiveLink.connected }
        ola.sendTyping(ChatScope.Direct(11))
        // Typing is filed under the key "d12", the direct scope with user 12; the first element of
        // each pair is the person typing.
        until { kari.typing["d12"]?.any { it.first.name == "Ola Hansen" } == true }
        kari.stopLive()
    }

    @Test
    fun adminWritesAPostAndLeavingTheInboxMarksItRead() {
        onChatTab()
        compose.onNodeWithText("Innboks").performClick()
        app.waitFor("Velkommen til Solbakken")
        compose.onNodeWithText("Ny melding").performClick()
        app.waitFor("Publiser")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Vannet er stengt i dag")
        compose.onNodeWithText("Publiser").performScrollTo().performClick()
        until { shows("Vannet er stengt i dag") && !shows("Publiser") }
        // The stub now has two posts: the one already in the seed and the one just published.
        assertEquals(2, stubTable("posts").size)
        // The chat mode's button comes before the tab bar's "Prat".
        compose.onAllNodes(hasText("Prat")).onFirst().performClick()
        // Leaving the inbox for the chat mode must mark every post as read.
        until { app.store.state!!.postsRead.containsAll(app.store.state!!.posts.map { it.id }) }
    }

    @Test
    fun openedStallNoticeKeepsItsSheetWhileTheBannerMovesOn() {
        // Two pinned posts Ola hasn't read; the Stallen tab's banner shows the newest.
        runBlocking { assertTrue(signedIn().savePostNow(0, "Vannet stenges onsdag", "Fra kl. 8 til 12.", "warning", "signal", true, 0.0, false)) }
        app.signedIn("92345678", "tindra22")
        app.tab("Stallen")
        app.tap("Vannet stenges onsdag")
        // Reading it moves the banner on to the welcome post; the sheet keeps the opened post.
        until { shows("Velkommen til Solbakken") }
        assertTrue(shows("Vannet stenges onsdag"))
        compose.onAllNodes(hasContentDescription("Lukk")).onLast().performClick()
        until { !shows("Vannet stenges onsdag") }
        assertFalse(61 in app.store.state!!.postsRead)
    }

    @Test
    fun contactRequestIsAnsweredAndTheThreadWritten() {
        onChatTab()
        compose.onNodeWithContentDescription("Kontakter").performClick()
        app.waitFor("Godta")
        app.tap("Godta")
        // The request leaves the list of requests and the new contact appears with their stable.
        until { !shows("Godta") && shows("Sofie Lund · Lia Gård") }
        app.tap("Sofie Lund · Lia Gård")
        app.waitFor("Skriv en melding")
        compose.onNode(hasSetTextAction()).performTextInput("Hei Sofie!")
        compose.onNodeWithContentDescription("Send").performClick()
        until { shows("Hei Sofie!") }
    }

    @Test
    fun contactsNeedAYesBeforeWritingAndTakePicturesAndReports() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        runBlocking {
            // Before any request has been accepted, sending to the contact is refused with
            // not_contact.
            assertEquals(errorText("not_contact"), kari.sendContactMessage(2, "Hei", null, "c1"))
            assertNull(kari.setUsername("kari.solbakken"))
            val found = ola.findContact("@kari.solbakken")!!
            // The search finds the account by username, with status "none" since the two are not
            // yet connected.
            assertEquals("none", found.status)
            assertNull(ola.requestContact(found.found!!.account_id, "Hei nabo"))
            val request = kari.contactsOverview()!!.requests_in.single { it.name == "Ola Hansen" }
            assertNull(kari.answerContactRequest(request.id, true))

            val png = Base64.getEncoder().encodeToString(tinyPng("hovkrok"))
            // A picture is sent as Base64 with empty text, and a new client key distinguishes it
            // from the first try.
            assertNull(kari.sendContactMessage(2, "", png, "c2"))
            val sent = ola.contactThread(1)!!.messages.single()
            // mine is 0 in the receiver's view of the thread.
            assertEquals(0, sent.mine)
            assertNotNull(ola.chatImage("k${sent.id}"))
            // A reason made of only a space counts as missing and is refused; a real reason is
            // accepted.
            assertEquals(errorText("missing_reason"), kari.reportContact(2, " "))
            assertNull(kari.reportContact(2, "Sender bilder jeg ikke vil ha."))
        }
    }
}
