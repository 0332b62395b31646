package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.ImportHorseCard
import no.dranefen.stallen.ui.OnboardingKind
import no.dranefen.stallen.ui.OwnerPlanCard
import no.dranefen.stallen.ui.RecoveryCodeScreen
import no.dranefen.stallen.ui.RiderWelcome
import no.dranefen.stallen.ui.StartChecklistCard
import no.dranefen.stallen.ui.SubInfoSheet
import no.dranefen.stallen.ui.settingsSheetNewRecoveryCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.int
import stub.str

/** J5 phone, J6 recovery code, J7 owner guide / rider welcome / start checklist, J44 solo owner plan and import, the paywall sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnerTest {
    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            val ctx = ApplicationProvider.getApplicationContext<Context>()
            ctx.getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            ctx.getSharedPreferences("stallen", Context.MODE_PRIVATE).edit().clear().commit()
            server = StubServer().start()
        }

        override fun after() {
            LiveLink.stop()
            server.close()
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private val server get() = backend.server

    /** Runs the main looper (where the store's coroutines resume) and the UI until [done]. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(100)
            if (done()) return
            check(System.currentTimeMillis() < end) { "still waiting after $WAIT ms" }
            Thread.sleep(20)
        }
    }

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun newStore() = FarmStore(ApplicationProvider.getApplicationContext<Application>())

    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore =
        newStore().also { runBlocking { assertNull(it.login(phone, password)) } }

    /** Mona: a solo owner with her own stable, and a horse in Lia Gård. */
    private fun mona(): FarmStore = newStore().also { s ->
        runBlocking {
            assertNull(s.login("97654321", "stjerne5"))
            val own = s.farmChoices!!.single { it.personal == 1 }
            assertNull(s.chooseFarm(own))
        }
    }

    private fun show(content: @Composable () -> Unit) {
        compose.runOnUiThread { compose.activity.setContent(content = content) }
        compose.waitForIdle()
    }

    @Test
    fun riderWelcomeConfirmsThePhone() {
        val store = newStore()
        runBlocking { assertNull(store.joinStable("BALDER", "Per Olsen", "96000002", "balder12")) }
        assertEquals(OnboardingKind.RIDER, store.pendingOnboarding)
        show { RiderWelcome(store) }
        until { shows("Du er med i Solbakken Stall") }
        click("Videre")
        compose.onNode(hasText("Mobilnummer") and hasSetTextAction()).performTextReplacement("96000003")
        click("Lagre nummeret")
        until { shows("Balder") }
        click("Ferdig")
        until { store.pendingOnboarding == null }
        assertEquals("96000003", store.state!!.me!!.phone)
    }

    @Test
    fun recoveryCodeForTheOwnerOnly() {
        val kari = signedIn()
        assertNull(runBlocking { settingsSheetNewRecoveryCode(kari) })
        val code = kari.freshRecoveryCode!!
        assertNotEquals("SOLB-AKKE-N2026", code)
        var done = false
        show { RecoveryCodeScreen(code, kari.state?.farm?.name, false) { done = true } }
        assertTrue(shows(code))
        click("Jeg har tatt vare på koden")
        assertTrue(done)
        // Only the one who created the stable may make a new code.
        val ola = signedIn("92345678", "tindra22")
        assertTrue(runBlocking { settingsSheetNewRecoveryCode(ola) }!!.startsWith("Fikk ikke laget en ny kode"))
        assertNull(ola.freshRecoveryCode)
    }

    @Test
    fun phoneNumberChangesWithItsSmsCode() {
        val kari = signedIn()
        runBlocking {
            // Another person's login number in the same stable can't be taken.
            assertEquals("phone_taken", kari.requestPhoneCode("92345678"))
            assertNull(kari.requestPhoneCode("98765432"))
            val code = server.lastSmsCode("98765432")!!
            val wrong = kari.setPhone("98765432", "hesteliv", if (code == "000000") "111111" else "000000")
            assertEquals("bad_code", wrong?.code)
            assertEquals(4, wrong?.attemptsLeft)
            assertNull(kari.setPhone("98765432", "hesteliv", code))
            assertNull(newStore().login("98765432", "hesteliv"))
        }
    }

    @Test
    fun soloOwnerImportsAHorseAndSeesThePlan() {
        val mona = mona()
        assertEquals("stable", mona.state!!.owner!!.access)
        show {
            Column {
                ImportHorseCard(mona)
                OwnerPlanCard(mona)
            }
        }
        until { shows("Hent Mira fra stallen") }
        assertTrue(shows("Gratis — stallen din bruker appen"))
        compose.onNode(hasContentDescription("Hent Mira fra Lia Gård")).performClick()
        until { mona.state!!.users.any { it.horse_name == "Mira" } && !shows("Hent Mira") }
        // The copy is hers in her own stable, with its journal; Lia Gård keeps its own.
        val copy = server.store.farm(70)!!.users.single { it.str("horse_name") == "Mira" }
        assertEquals(72, copy.int("managed_by"))
        assertEquals(1, server.store.farm(70)!!.table("journal").count { it.int("user_id") == copy.int("id") })
        assertTrue(server.store.farm(20)!!.users.any { it.str("horse_name") == "Mira" })
    }

    @Test
    fun lockedSoloOwnerIsReadOnlyUntilPaid() {
        val mona = mona()
        // A month on, both her trial and Lia Gård's have ended: nothing is free any more.
        val start = System.currentTimeMillis()
        server.clock = { start + 31 * 86_400_000L }
        runBlocking { mona.refresh() }
        assertEquals("locked", mona.state!!.owner!!.access)
        assertEquals("subscription_lapsed", runBlocking { mona.postErr("/v1/notes", """{"text":"Hei"}""") })
        assertTrue(mona.blockedByPaywall)
        show { SubInfoSheet(mona) {} }
        click("LESEMODUS")
        // The card says it too; the sheet's button comes last.
        until { compose.onAllNodesWithText("Fortsett for 39 kr i måneden").fetchSemanticsNodes().size == 2 }
        shadowOf(compose.activity).clearNextStartedActivities()
        compose.onAllNodesWithText("Fortsett for 39 kr i måneden").onLast().performScrollTo().performClick()
        until { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.startsWith("https://app.example/betaling/"))
        // The checkout link pays nothing by itself: still locked, and no portal to manage.
        runBlocking { mona.refresh() }
        assertEquals("locked", mona.state!!.owner!!.access)
        assertEquals("Du har ikke noe abonnement å endre ennå.", runBlocking { mona.ownerPortal() }.second)
        // Only the test marks it paid: then writing works and the portal opens.
        server.setPaid(70, true)
        runBlocking { mona.refresh() }
        assertEquals("paid", mona.state!!.owner!!.access)
        assertNull(runBlocking { mona.postErr("/v1/notes", """{"text":"Hei"}""") })
        assertEquals("https://app.example/konto/70", runBlocking { mona.ownerPortal() }.first)
    }

    @Test
    fun startChecklistUntilDoneOrHidden() {
        val store = newStore()
        runBlocking {
            assertNull(store.requestLoginCode("96000004"))
            assertNull(store.createStable("Eva Dahl", "Dahl Gård", "96000004", "dahlgard1", server.lastSmsCode("96000004")!!))
        }
        show { StartChecklistCard(store) }
        assertTrue(shows("KOM I GANG"))
        // Meals come with a new stable; the address and the people don't yet.
        assertTrue(shows("1 av 4") || shows("2 av 4"))
        compose.onNodeWithText("Skjul listen").performClick()
        until { store.state!!.farm!!.setup_hidden == 1 && !shows("KOM I GANG") }
        // The seed stable has everything: no list.
        val kari = signedIn()
        show { StartChecklistCard(kari) }
        assertFalse(shows("KOM I GANG"))
    }

    private companion object {
        const val WAIT = 30_000L
    }
}
