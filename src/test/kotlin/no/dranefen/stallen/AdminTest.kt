package no.dranefen.stallen

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import no.dranefen.stallen.ui.AdminPage
import no.dranefen.stallen.ui.AdminScreen
import no.dranefen.stallen.ui.clearLogoSave
import no.dranefen.stallen.ui.pickLogo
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
import org.robolectric.shadows.ShadowLooper
import stub.StubServer

/** The admin overlay (J53): people, modules, the feed store with barcodes, the journal, biosecurity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdminTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: StubServer
    private lateinit var kari: FarmStore

    @Before
    fun start() {
        server = StubServer().start()
        kari = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        runBlocking { assertNull(kari.login("91234567", "hesteliv")) }
    }

    @After
    fun stop() = server.close()

    private fun show(page: AdminPage?) = compose.runOnUiThread {
        compose.activity.setContent(content = @Composable { AdminScreen(kari, page) {} })
    }

    /** Runs the main looper until [done]: the store's calls come back to it from the network. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    private fun stockUnits() = runBlocking { kari.stockReport()?.kinds?.single()?.stock_units }

    @Test
    fun peopleGetsANewPersonWithAJoinCode() {
        show(null)
        compose.onNodeWithText("Folk og hester").performClick()
        compose.onNodeWithText("Ny person").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Siri Dahl")
        compose.onNodeWithText("Lag person og kode").performScrollTo().performClick()
        until { compose.onAllNodesWithTag("joinCode").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, kari.state!!.users.single { it.name == "Siri Dahl" }.joined)
    }

    @Test
    fun farmPageRenamesTheBarnAndTheLogoComesAndGoes() {
        show(AdminPage.FARM)
        compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("Høyloftet")
        compose.onNodeWithText("Lagre").performClick()
        until { kari.state!!.farm!!.barn_name == "Høyloftet" }

        // The picker's answer (a host part): a PNG file handed to the logo card's save.
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        val file = java.io.File(ctx.cacheDir, "logo.png")
        file.outputStream().use { Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val busy = mutableStateOf(true)
        val feil = mutableStateOf<String?>(null)
        runBlocking { pickLogo(kari, ctx, Uri.fromFile(file), busy, feil) }
        assertNull(feil.value)
        assertTrue(kari.state!!.farm!!.hasLogo)
        runBlocking { assertNull(clearLogoSave(kari)) }
        assertFalse(kari.state!!.farm!!.hasLogo)
    }

    @Test
    fun modulesSwitchTheWeekendDutyOff() {
        show(AdminPage.MODULES)
        compose.onNodeWithTag("switch:Helgevakt").performClick()
        until { kari.state!!.farm!!.weekend_on == 0 }
        assertFalse(kari.state!!.farm!!.weekendOn)
    }

    @Test
    fun stockBuysAndLearnsABarcodeThatThenFillsTheStore() {
        show(AdminPage.STOCK)
        until { runCatching { compose.onNodeWithText("Kjøpt inn").assertExists() }.isSuccess }
        compose.onNodeWithText("Kjøpt inn").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("10")
        compose.onNodeWithText("Lagre").performClick()
        until { stockUnits() == 10.0 }

        // A package code the store doesn't know is taught once, then buys with one tap.
        compose.onNodeWithText("Skann en pakke").performScrollTo().performClick()
        until { runCatching { compose.onNodeWithTag("barcode").assertExists() }.isSuccess }
        compose.onNodeWithTag("barcode").performTextInput("7038010000010")
        compose.onNodeWithText("Slå opp").performClick()
        until { runCatching { compose.onNodeWithText("Hvilken vare er dette?").assertExists() }.isSuccess }
        compose.onAllNodesWithText("Rundball høy").onLast().performClick()
        until { runCatching { compose.onNodeWithTag("match").assertExists() }.isSuccess }
        compose.onNodeWithText("Legg på lageret").performClick()
        until { stockUnits() == 11.0 }
    }

    @Test
    fun journalRecordsAStayAndItsRegistration() {
        show(AdminPage.JOURNAL)
        until { runCatching { compose.onNodeWithTag("anleggsnr").assertExists() }.isSuccess }
        compose.onNodeWithTag("anleggsnr").performTextInput("123456")
        compose.onNodeWithText("Lagre anleggsnummeret").performClick()
        compose.onNodeWithText("Ny forflytning").performScrollTo().performClick()
        compose.onAllNodesWithText("Tindra").onLast().performClick()
        compose.onNodeWithText("Lagre").performScrollTo().performClick()
        val stay = { runBlocking { kari.journalReport()!! } }
        until { stay().open.isNotEmpty() }
        assertEquals("123456" to "Tindra", stay().anleggsnr to stay().open.single().horse_name)
        val id = stay().open.single().id
        until { compose.onAllNodesWithTag("registered:$id").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("registered:$id").performScrollTo().performClick()
        until { stay().open.single().registered == 1 }
    }

    @Test
    fun biosecurityLogsWhoWasActive() {
        runBlocking { assertNull(stockEventOnce(kari, 71, "purchase", 2.0, "c1")) }
        show(AdminPage.BIOSECURITY)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Kvarke i stallen")
        compose.onNodeWithTag("switch:Smittevern er på").performClick()
        until { kari.state!!.farm!!.biosecurity == 1 }
        assertEquals("Kvarke i stallen", kari.state!!.farm!!.biosecurity_note)
        until { runCatching { compose.onNodeWithTag("biosecLog").assertExists() }.isSuccess }
        compose.onNodeWithText("Kari Nordmann", substring = true).assertExists()
    }

    @Test
    fun registersAndStockKeepTheirRules() = runBlocking {
        val ola = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        assertNull(ola.login("92345678", "tindra22"))

        // The journal and the checks are for admins; the facility number is digits only.
        assertNull(ola.journalReport())
        assertEquals("not_admin", ola.lastError)
        assertEquals("bad_anleggsnr", kari.setAnleggsnr("12-34"))
        assertEquals("future_day", kari.addMovement(12, "inn", "2999-01-01", "", "", "", false))
        assertEquals("unknown_horse", kari.addMovement(999, "inn", kari.today, "", "", "", false))

        // Moving the horse out again closes its stay.
        assertNull(kari.addMovement(13, "inn", kari.today, "Innleie", "", "", false))
        assertNull(kari.addMovement(13, "ut", kari.today, "Hjem", "", "", false))
        assertTrue(kari.journalReport()!!.open.isEmpty())

        assertNull(kari.addFarmCheck("brann", kari.today, "Slokkeapparat sjekket"))
        assertEquals("brann", kari.farmChecks()!!.rows.single().kind)

        // A stock event counts once per client id; the setup only runs on an empty store.
        assertNull(stockEventOnce(kari, 71, "purchase", 3.0, "same"))
        assertNull(stockEventOnce(kari, 71, "purchase", 3.0, "same"))
        assertEquals(3.0, kari.stockReport()!!.kinds.single().stock_units)
        assertFalse(kari.stockSetupDefaults())
        assertEquals("already_set_up", kari.lastError)

        // A stock kind written under the editor's names reads back under StockKindRow's.
        assertNull(kari.stockKindWriteNow(null, "Kraftfôr", "feed", "square", 20.0, 0, 22, 1.0, 50.0, 350.0, 2))
        val feed = kari.stockReport()!!.kinds.single { it.name == "Kraftfôr" }
        assertEquals(listOf(20.0, 5.0, 350.0), listOf(feed.unit_kg, feed.mix_pct, feed.price_per_unit))

        // Only a demo stable may show another subscription status.
        assertEquals("not_demo", setDemoSubNow(kari, "active"))
    }
}
