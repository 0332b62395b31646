package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.EquipeCard
import no.dranefen.stallen.ui.MinHestScreen
import no.dranefen.stallen.ui.calEntryDelete
import no.dranefen.stallen.ui.calEntryFinish
import no.dranefen.stallen.ui.HorsePdf
import no.dranefen.stallen.ui.helperCardAction
import no.dranefen.stallen.ui.saveHorseProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The horse jobs (Min hest, wizard, plan, helpers, delete, PDF, health journal, Equipe) against the stub. */
@RunWith(RobolectricTestRunner::class)
class HorsesTest {
    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            ApplicationProvider.getApplicationContext<Context>()
                .getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            server = startWhenFree()
        }

        override fun after() = server.close()

        /** Port 443 is shared with other runs on this machine: waits (up to 10 min) until it is free. */
        private fun startWhenFree(): StubServer {
            val until = System.currentTimeMillis() + 600_000
            while (true) {
                try {
                    return StubServer().start()
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > until) throw e
                    Thread.sleep(1_000)
                }
            }
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun show(content: @Composable () -> Unit) {
        compose.runOnUiThread { compose.activity.setContent(content = content) }
    }

    /** A signed-in store of its own (the activity's store only hosts the screens shown). */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        val s = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /** Waits for [done], running what launched store actions left on the main looper. */
    private fun settle(done: () -> Boolean) = compose.waitUntil(WAIT) { ShadowLooper.idleMainLooper(); done() }

    private fun horse(store: FarmStore, id: Int) = store.state!!.users.single { it.id == id }

    // The composables' own coroutines (rememberCoroutineScope) resume off the main thread under the
    // compose test rule, so screens are shown with their data loaded, and their saves are called here
    // as the screens call them.

    @Test
    fun myHorseTabShowsMyHorsesAndSavesTheProfile() {
        val kari = signedIn()
        runBlocking { kari.loadEquipe(); kari.horseLogOrNull(11, true); kari.horseLogOrNull(14, true) }
        show { MinHestScreen(kari) }
        compose.onAllNodesWithText("Blesa").onFirst().assertExists()
        compose.onNodeWithText("Lyn").performClick()
        compose.waitUntil(WAIT) { compose.onAllNodesWithText("Lyn").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("ENDRE").onFirst().performClick()
        compose.onNode(hasSetTextAction() and hasText("Hverdagsnavn")).assertExists()
        show { }

        val lyn = horse(kari, 14)
        fun field(v: String?) = mutableStateOf(v.orEmpty())
        val closed = mutableStateOf(false)
        val busy = mutableStateOf(true)
        val error = mutableStateOf<String?>(null)
        runBlocking {
            saveHorseProfile(
                kari, lyn, { closed.value = true }, field(lyn.horse_name), field("Lynet av Solbakken"), field("Vallak"),
                field(lyn.chip_no), field(lyn.passport_no), field(lyn.insurance_co), field(lyn.insurance_no), field(lyn.vet_name),
                field(lyn.vet_phone), busy, error,
            )
        }
        assertTrue(closed.value)
        assertEquals("Lynet av Solbakken", horse(kari, 14).full_name)
        assertEquals("Vallak", horse(kari, 14).sex)
    }

    @Test
    fun horseIsRegisteredStepByStepWithAPhoto() {
        val kari = signedIn()
        // The wizard's saves: the name step makes the horse, the next steps go to it.
        runBlocking {
            assertNull(kari.saveHorse(null, mapOf("horse_name" to "Kvikk", "full_name" to ""), false, null, null))
            val kvikk = kari.state!!.users.single { it.horse_name == "Kvikk" }
            assertEquals(11, kvikk.managed_by)
            assertNull(kari.saveHorse(kvikk.id, mapOf("sex" to "Hoppe", "breed" to "Fjording"), false, null, null))
            // A cover picked before the horse had an id is put on it by the next save.
            val url = kari.uploadHorsePhoto(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).asImageBitmap(), true)!!
            assertNull(kari.saveHorse(kvikk.id, mapOf("coat" to "Brunblakk"), false, null, url))
            assertEquals("Fjording", horse(kari, kvikk.id).breed)
            assertNotNull(horse(kari, kvikk.id).coverUrl)
            // A second horse of the same name is not made: the save finds it.
            assertNull(kari.saveHorse(null, mapOf("horse_name" to "Kvikk"), false, null, null))
            assertEquals(1, kari.state!!.users.count { it.horse_name == "Kvikk" })
        }
    }

    @Test
    fun feedPlanIsSavedPerMeal() {
        val kari = signedIn()
        kari.saveFeedPlan(14, "frokost", mapOf(21 to 2.5, 22 to 0.0), "Bløtlegges")
        settle { kari.state!!.plans.any { it.user_id == 14 && it.note == "Bløtlegges" } }
        assertEquals(listOf("2,5 kg høy"), kari.state!!.planLines(14, "frokost"))
    }

    @Test
    fun helpIsAskedAnsweredAndEnded() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        ola.askToHelp(11)
        settle { ola.myHelperStatus(11) == "pending" }
        runBlocking { kari.refresh() }
        helperCardAction(kari, horse(kari, 11), kari.state!!.helpers.single())
        settle { runBlocking { ola.refresh() }; ola.myHelperStatus(11) == "approved" }
        ola.stopHelping(11)
        settle { ola.myHelperStatus(11) == null }
    }

    @Test
    fun horseIsDeleted() {
        val kari = signedIn()
        var made: Int? = null
        kari.createHorseOrFind("Kvikk") { id, _ -> made = id }
        settle { made != null }
        runBlocking { assertNull(deleteHorseAfterYes(kari, made!!)) }
        assertTrue(kari.state!!.users.none { it.id == made })
    }

    // android.graphics.pdf.PdfDocument has no working natives under Robolectric ("document is
    // closed!" on its first page), so the export's rendering is not run here; its share is.
    @Test
    fun horseCardPdfIsSharedThroughTheFileProvider() {
        val pdf = File(File(compose.activity.cacheDir, "delt").apply { mkdirs() }, "Blesa.pdf").apply { writeText("%PDF-1.4") }
        HorsePdf.share(compose.activity, pdf, "Blesa")
        val chooser = shadowOf(compose.activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        assertEquals("${compose.activity.packageName}.fileprovider", uri.authority)
    }

    @Test
    fun healthJournalEntryIsLoggedFinishedAndDeleted() {
        val kari = signedIn()
        val failed = mutableStateOf(false)
        val busy = mutableStateOf(true)
        runBlocking {
            assertTrue(kari.saveCalendarEntry(11, null, "hovslager", true, "2099-01-10", "Skoing", "", "", "", true, false, "f1"))
            // The same form sent again is saved once.
            assertTrue(kari.saveCalendarEntry(11, null, "hovslager", true, "2099-01-10", "Skoing", "", "", "", true, false, "f1"))
            val planned = kari.horseLogOrNull(11, true)!!.health.single()
            assertTrue(planned.isPlanned)
            var said = ""
            calEntryFinish(kari, planned, { said = it }, busy, failed)
            assertEquals("Skoing utført", said)
            val finished = kari.horseLogOrNull(11, true)!!.health.single()
            assertEquals(kari.today, finished.day)
            assertFalse(finished.isPlanned)
            calEntryDelete(kari, finished, { said = it }, failed, mutableStateOf(true))
            assertEquals("Slettet", said)
            assertTrue(kari.horseLogOrNull(11, true)!!.health.isEmpty())
        }
        assertFalse(failed.value)
        assertFalse(busy.value)
    }

    @Test
    fun equipeIsLinkedShownAndUnlinked() {
        val kari = signedIn()
        runBlocking { kari.loadEquipe() }
        val blesa = horse(kari, 11)
        show { EquipeCard(kari, blesa) }
        compose.waitUntil(WAIT) { shows("LOGG INN MED EQUIPE") }
        // The test is the browser: Kari logs in at Equipe as rider 48213.
        val url = runBlocking { kari.startEquipe() }!!
        val page = URL("$url&rider=48213").openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        runBlocking { kari.loadEquipe(true) }
        compose.waitUntil(WAIT) { shows("Vårstevnet Hamar") }
        show { }
        assertEquals("Kari Nordmann", kari.equipe!!.name)
        runBlocking { assertTrue(kari.unlinkEquipe()) }
        assertFalse(kari.equipe!!.linked)
    }

    @Test
    fun refusalsOfTheHorseCalls() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        runBlocking {
            // Another's horse's journal, a day that is no day, and a login state Equipe never gave.
            assertFalse(ola.saveCalendarEntry(11, null, "vaksine", false, "2026-01-02", "", "", "", "", false, false, "f2"))
            assertEquals("not_yours", ola.lastError)
            assertFalse(kari.saveCalendarEntry(11, null, "vaksine", false, "2. januar", "", "", "", "", false, false, "f3"))
            assertEquals("bad_day", kari.lastError)
        }
        assertEquals(400, (URL("https://online.equipe.com/oauth/authorize?state=feil").openConnection() as HttpURLConnection).responseCode)
        // No asking to help with one's own horse, and no plan for a round the stable doesn't have.
        kari.askToHelp(11)
        settle { kari.lastError == "own_horse" }
        kari.saveFeedPlan(11, "natt", mapOf(21 to 1.0), "")
        settle { kari.lastError == "unknown_meal" }
    }

    companion object {
        const val WAIT = 30_000L
    }
}
