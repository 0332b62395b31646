/*
 * Runs the horse screens and the store's horse calls against a local stub server under
 * Robolectric, in a sandbox of its own. The backend rule clears the saved preferences and starts
 * the stub, and it wraps the compose rule. Each test then launches the app through RunningApp,
 * signs in on the activity's own store and drives the screens. It checks results by polling the
 * stub's tables (served, hay, health) or the app's state. Some tests skip the screens and call a
 * FarmStore directly, with settle draining the main looper for launched actions. The @After step
 * logs out so no session reaches the next test.
 */
package no.dranefen.stallen

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import no.dranefen.stallen.ui.CalKind
import no.dranefen.stallen.ui.HorsePdf
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.StubServer
import stub.dbl
import stub.int
import stub.str
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The horse jobs (Min hest, wizard, plan, helpers, delete, PDF, health journal, Equipe) against the stub. */
@RunWith(RobolectricTestRunner::class)
// Native graphics give this class a sandbox apart from the earlier classes', whose leftovers kept
// Compose from going idle (as DutiesTest found).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HorsesTest {
    /**
     * Clears the app's preference file before each test, so no saved session carries over, and
     * then starts the stub. The rule chain makes it the outer rule, so the stub is up before the
     * compose rule runs and is closed only after it.
     */
    private val backend = object : ExternalResource() {
        lateinit var server: StubServer

        override fun before() {
            ApplicationProvider.getApplicationContext<Context>()
                .getSharedPreferences("elset", Context.MODE_PRIVATE).edit().clear().commit()
            server = startWhenFree()
        }

        // Runs after the compose rule's teardown, because the chain reverses the order on the way
        // out.
        override fun after() = server.close()

        /** Port 443 is shared with other runs on this machine: waits (up to 10 min) until it is free. */
        private fun startWhenFree(): StubServer {
            // The deadline is 600_000 ms (ten minutes). A BindException is retried once a second
            // until then, and rethrown after it. Any other exception from start() ends the test at
            // once.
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
    /**
     * An empty rule launches no activity; RunningApp.launch starts one.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(compose)

    /**
     * Every helper below goes through this one instance, so they all share the same launched
     * scenario and store.
     */
    private val app = RunningApp(compose)

    /**
     * A getter that reads the field each time: server is lateinit and is set only in before(), so
     * reading it when the class is built would throw UninitializedPropertyAccessException.
     */
    private val server get() = backend.server

    /**
     * The running app on its login screen. The activity's store reads the session an earlier test
     * in this sandbox left (not one a separate store saves), so that is ended first and its calls,
     * refused by this test's stub, are let come back.
     */
    private fun loggedOutApp() {
        app.launch()
        var left = false
        // Records whether this sandbox's store still held a session before it is ended. This is
        // the only case that waits below.
        app.scenario!!.onActivity { left = it.store.isLoggedIn; it.store.logout() }
        app.waitFor("Mobilnummer")
        // With a session left, the wait lasts 2 s of wall time. Otherwise t is the current time,
        // and the wait ends as soon as the clock passes it.
        val t = System.currentTimeMillis() + if (left) 2_000 else 0
        app.until("the left session's calls answered") { System.currentTimeMillis() > t }
    }

    /** [login] runs on the running app's own store, as a saved session would; then [shown] is awaited. */
    private fun signedInApp(shown: String? = "Slik bruker du appen", login: suspend (FarmStore) -> Unit) {
        loggedOutApp()
        // runBlocking blocks the main thread inside onActivity until login returns, so the store
        // is signed in before any wait starts.
        app.scenario!!.onActivity { runBlocking { login(it.store) } }
        // A null shown skips the wait, for callers that check the screen themselves.
        shown?.let { app.waitFor(it) }
    }

    @After
    fun stop() {
        // No session is left for the next test's activity.
        runCatching { app.scenario?.onActivity { it.store.logout() } }
        app.close()
    }

    /** A signed-in store of its own, for the calls tested below the screens. */
    private fun signedIn(phone: String = "91234567", password: String = "hesteliv"): FarmStore {
        // Built on the application context, apart from the activity's store. The screens never see
        // its state.
        val s = FarmStore(ApplicationProvider.getApplicationContext<Application>())
        // login returns null on success, and that is asserted here.
        runBlocking { assertNull(s.login(phone, password)) }
        return s
    }

    /** Waits for [done], running what launched store actions left on the main looper. */
    private fun settle(done: () -> Boolean) {
        // Each round runs the tasks posted to the main looper, then checks done. It polls every 20
        // ms and fails with IllegalStateException once WAIT (30 s) has passed.
        val end = System.currentTimeMillis() + WAIT
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "still waiting after $WAIT ms" }
            Thread.sleep(20)
        }
    }

    /**
     * Throws if the state is not loaded or if no user, or more than one, has this id.
     */
    private fun horse(store: FarmStore, id: Int) = store.state!!.users.single { it.id == id }

    /** Kari's horse [id] as the stub holds it. */
    private fun served(id: Int) = server.store.farm(10)!!.user(id)

    /** Kari opens Min hest from the tab bar, on [name] when she has more than one horse. */
    private fun kariOnMyHorse(name: String = "Blesa") {
        signedInApp { assertNull(it.login("91234567", "hesteliv")) }
        app.tab("Min hest")
        // Waiting for a second horse's name ensures the horse list has loaded before any chip is
        // picked.
        app.waitFor("Lyn")
        // The horse chips come first; the "Navn og plass" rows name the horses too.
        if (name != "Blesa") compose.onAllNodesWithText(name).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The delete button carries the chosen horse's name, so it marks the choice as done.
        app.until("$name chosen") { app.shows("Slett $name") }
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    @Test
    fun myHorseTabShowsMyHorsesAndSavesTheProfile() {
        kariOnMyHorse("Lyn")
        // The first ENDRE on the page opens the profile editor.
        compose.onAllNodesWithText("ENDRE").onFirst().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Hverdagsnavn")
        type("Fullt navn", "Lynet av Solbakken")
        type("Kjønn", "Vallak")
        app.tap("Lagre")
        // Polls the stub, since the save reaches it over the network after the tap.
        app.until("profile saved") { served(14)?.str("full_name") == "Lynet av Solbakken" }
        assertEquals("Vallak", served(14)!!.str("sex"))
        app.until("profile shown") { app.shows("Lynet av Solbakken") }
    }

    @Test
    fun awayAndHaySwitchesAreSaved() {
        kariOnMyHorse()
        // "Borte fra gården" and the hay round, the first switches on the page (the seed stable has
        // no mucking round, so no muck switch).
        val switches = compose.onAllNodes(isToggleable())
        for (i in 0..1) switches[i].performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Both flags must read 1 in the stub's row for horse 11.
        app.until("switches saved") { served(11)!!.int("away") == 1 && served(11)!!.int("hay_skip") == 1 }
        // The app's own copy must show the same flags once the save returns.
        app.until("switches kept") { horse(app.store, 11).let { it.isAway && it.skipsHay } }
        switches[0].assertIsOn()
        // The hay switch ends off while skipsHay is true, so its on state is the opposite of the
        // stored flag.
        switches[1].assertIsOff()
    }

    @Test
    fun managedHorsesNameSectionAndPaddockAreChanged() {
        kariOnMyHorse("Lyn")
        // The last row of "Navn og plass" is Lyn, the horse Kari manages.
        compose.onAllNodesWithText("ENDRE").onLast().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        type("Navn", "Lynet")
        // Picks the section chip by its text and click action, apart from any text field that
        // shows the same word.
        compose.onNode(hasText("Nord") and hasClickAction()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.tap("Lagre")
        app.until("name and section saved") { served(14)!!.let { it.str("horse_name") == "Lynet" && it.str("section") == "Nord" } }
        // The paddock is picked only after the save message shows.
        app.waitFor("Lagret")
        compose.onNode(hasText("Vinterhagen") and hasClickAction()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The paddock is saved on its tap alone, without Lagre.
        app.until("paddock saved") { served(14)!!.str("home_paddock") == "Vinterhagen" }
    }

    @Test
    fun photoAndCoverArePickedCroppedAndSaved() {
        kariOnMyHorse("Lyn")
        app.waitFor("Mangler: bilde")
        // A 600×400 PNG in the cache folder, for the mocked picker to return.
        val file = File(app.ctx.cacheDir, "lyn.png")
        file.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The system's picker answers with the PNG; the crop sheet's "Bruk bildet" saves it.
        for (slot in listOf("Legg til bilde", "Legg til toppbilde")) {
            app.tap(slot)
            app.scenario!!.onActivity { a ->
                val shadow = shadowOf(a)
                // Pulls the started-for-result intents until the GET_CONTENT request. If none is
                // left, the sequence ends and first throws NoSuchElementException.
                val ask = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
                // Answers that request as the picker would, with RESULT_OK and the file's URI.
                shadow.receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
            app.waitFor("Bruk bildet")
            compose.onNodeWithText("Bruk bildet").performClick()
        }
        // Both flags are 1 only after both the photo and the cover have been uploaded.
        app.until("photo and cover saved") { served(14)!!.let { it.int("has_horse_photo") == 1 && it.int("has_cover") == 1 } }
        app.until("photo no longer missing") { !app.shows("Mangler: bilde") }
        // Min hest's avatar draws the stored picture, not the letter.
        app.until("Lyn's picture shown") { compose.onAllNodes(hasContentDescription("Lyn")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun horseIsRegisteredStepByStep() {
        kariOnMyHorse()
        app.tap("Registrer en hest til")
        app.waitFor("Kallenavn")
        // A slow network: the stub answers nothing until step two is sent and the name blanked again.
        synchronized(server.store) {
            type("Kallenavn", "Kvikk")
            app.tap("Neste")
            app.waitFor("Rase")
            type("Kjønn", "Hoppe")
            type("Rase", "Fjording")
            app.tap("Neste")
            // Two back presses return from step three to step one.
            repeat(2) { compose.onNodeWithContentDescription("Tilbake").performClick() }
            type("Kallenavn", "")
            app.tap("Neste")
        }
        // Each save waits for the one before it: step two goes to the horse step one made, and the
        // blank name is refused on that horse, with the refusal left on screen.
        app.waitFor("Skriv navnet.")
        // Read under the same lock, so the stub's users are not changed mid-read.
        val kvikk = synchronized(server.store) { server.store.farm(10)!!.users.single { it.str("horse_name") == "Kvikk" } }
        // managed_by is the signed-in account's row, 11. Sex and breed come from step two, which
        // was saved on the horse that step one made.
        assertEquals(listOf("11", "Hoppe", "Fjording"), listOf(kvikk.int("managed_by").toString(), kvikk.str("sex"), kvikk.str("breed")))
    }

    @Test
    fun aStepStillSavingWhenTheWizardClosesIsSaved() {
        kariOnMyHorse()
        app.tap("Registrer en hest til")
        app.waitFor("Kallenavn")
        // The stub answers nothing until the wizard is closed on a step left untouched.
        synchronized(server.store) {
            type("Kallenavn", "Kvikk")
            app.tap("Neste")
            app.waitFor("Rase")
            type("Rase", "Fjording")
            app.tap("Neste")
            app.waitFor("Avdeling")
            // The wizard is closed on step three with nothing typed there.
            compose.onNodeWithContentDescription("Lukk").performClick()
        }
        // Passes only if the step-two save, still pending at close, was sent once the lock was
        // released.
        app.until("Kvikk saved with the breed") {
            synchronized(server.store) { server.store.farm(10)!!.users.any { it.str("horse_name") == "Kvikk" && it.str("breed") == "Fjording" } }
        }
    }

    @Test
    fun aCoverPickedFirstAndASecondSameNameAreHandled() {
        val kari = signedIn()
        runBlocking {
            // A null id makes a new horse, and null means no error.
            assertNull(kari.saveHorse(null, mapOf("horse_name" to "Kvikk", "full_name" to ""), false, null, null))
            val kvikk = kari.state!!.users.single { it.horse_name == "Kvikk" }
            // A cover picked before the horse had an id is put on it by the next save.
            val url = kari.uploadHorsePhoto(null, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).asImageBitmap(), true)!!
            // The URL is passed with the next save of the now known id, which puts the cover on
            // that horse.
            assertNull(kari.saveHorse(kvikk.id, mapOf("coat" to "Brunblakk"), false, null, url))
            assertNotNull(horse(kari, kvikk.id).coverUrl)
            // A second horse of the same name is not made: the save finds it.
            assertNull(kari.saveHorse(null, mapOf("horse_name" to "Kvikk"), false, null, null))
            // Exactly one horse named Kvikk remains after the second save.
            assertEquals(1, kari.state!!.users.count { it.horse_name == "Kvikk" })
        }
    }

    @Test
    fun feedPlanIsSavedPerMeal() {
        kariOnMyHorse()
        fun hay() = server.store.farm(10)!!.table("planItems")
            .find { it.int("user_id") == 11 && it.str("meal") == "frokost" && it.int("item_id") == 21 }?.dbl("amount") ?: 0.0
        val before = hay()
        // The first meal's first feed (Frokost, høy) a step up.
        compose.onAllNodesWithText("+").onFirst().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // A tap adds 0.5, e.g. 2.0 becomes 2.5. Half steps are exact in binary, so == holds.
        app.until("plan saved") { hay() == before + 0.5 }
    }

    @Test
    fun helpIsAskedAnsweredAndEnded() {
        val ola = signedIn("92345678", "tindra22")
        ola.askToHelp(11)
        // askToHelp returns before its call ends; settle runs the main looper until the stub's
        // answer shows as pending.
        settle { ola.myHelperStatus(11) == "pending" }
        ola.stopLive()
        // Kari says yes on Blesa's card in Min hest.
        kariOnMyHorse()
        app.waitFor("Vil hjelpe til")
        app.tap("Ja")
        // The stub holds exactly one helper row, and it must be approved.
        app.until("help approved") { server.store.farm(10)!!.table("helpers").single().str("status") == "approved" }
        app.waitFor("Hjelper til")
        ola.stopHelping(11)
        // Each poll refreshes first, because the status is read from the refreshed state.
        settle { runBlocking { ola.refresh() }; ola.myHelperStatus(11) == null }
    }

    @Test
    fun horseIsDeleted() {
        kariOnMyHorse("Lyn")
        app.tap("Slett Lyn")
        app.waitFor("Slette Lyn?")
        // The slide-to-delete control answers a click action, which stands in for the swipe here.
        compose.onNode(hasContentDescription("Skyv for å slette")).performSemanticsAction(SemanticsActions.OnClick)
        // Null once the stub has dropped Lyn's row.
        app.until("Lyn deleted") { served(14) == null }
        app.until("Lyn gone from the tab") { !app.shows("Lyn") }
    }

    // android.graphics.pdf.PdfDocument has no working natives under Robolectric ("document is
    // closed!" on its first page), so the export's rendering is not run here; its share is.
    @Test
    fun horseCardPdfIsSharedThroughTheFileProvider() {
        loggedOutApp()
        app.scenario!!.onActivity { activity ->
            val pdf = File(File(activity.cacheDir, "delt").apply { mkdirs() }, "Blesa.pdf").apply { writeText("%PDF-1.4") }
            HorsePdf.share(activity, pdf, "Blesa")
            val chooser = shadowOf(activity).nextStartedActivity
            // The started intent is a chooser wrapping the send intent. This getParcelableExtra
            // overload with a class needs API 33 or later.
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("application/pdf", send.type)
            val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
            // The stream URI's authority must be the package name plus ".fileprovider".
            assertEquals("${activity.packageName}.fileprovider", uri.authority)
        }
    }

    @Test
    fun healthJournalLogsEachKindTodayPlansOneFinishesAndDeletesIt() {
        kariOnMyHorse()
        // The stub keeps horse 11's journal under "_health". A missing or non-array value gives an
        // empty list.
        fun health() = (served(11)!!["_health"] as? JsonArray).orEmpty().map { it.jsonObject }
        // LOGG opens the Helse card's rows for logging today.
        app.tap("LOGG")
        // One tap each on the Helse card's today rows.
        CalKind.entries.forEach { k ->
            app.tap(k.todayTitle)
            app.waitFor("${k.label} logget")
        }
        val today = app.store.today
        // Compares sets, so every kind must have an unplanned entry dated today, in any order.
        assertEquals(CalKind.entries.map { it.key }.toSet(), health().filter { it.str("day") == today && it.int("planned") == 0 }.map { it.str("kind") }.toSet())
        app.tap("PLANLEGG ELLER ANNEN DAG")
        // A day in 2099 lies ahead, so the entry is saved as planned.
        type("Dato (åååå-mm-dd)", "2099-01-10")
        type("Hva", "Skoing")
        app.tap("Planlegg")
        app.waitFor("Skoing planlagt")
        assertEquals(1, health().count { it.str("day") == "2099-01-10" && it.int("planned") == 1 })
        // The list reloads after the message; the planned entry is listed first.
        app.tap("Utført")
        app.waitFor("Skoing utført")
        assertEquals(today, health().single { it.str("what") == "Skoing" }.str("day"))
        compose.onAllNodesWithText("Slett").onFirst().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Slettet")
        // Six entries for today plus Skoing make seven; one deletion leaves six.
        assertEquals(6, health().size)
    }

    @Test
    fun healthJournalFindsTheOldestThroughAllOpensAKindAndEditsAnEntry() {
        kariOnMyHorse()
        fun health() = (served(11)!!["_health"] as? JsonArray).orEmpty().map { it.jsonObject }
        app.tap("LOGG")
        CalKind.entries.forEach { k -> app.tap(k.todayTitle); app.waitFor("${k.label} logget") }
        // Two older farrier visits through the form; the card shows only the six of today.
        for ((day, what) in listOf("2024-03-01" to "Rasp", "2023-05-02" to "Skoing")) {
            // The form may close after a log, so LOGG is tapped again only when its link is gone.
            if (!app.shows("PLANLEGG ELLER ANNEN DAG")) app.tap("LOGG")
            app.tap("PLANLEGG ELLER ANNEN DAG")
            type("Dato (åååå-mm-dd)", day)
            type("Hva", what)
            type("Veterinær (valgfritt)", "Lie")
            app.tap("Logg")
            app.waitFor("$what logget")
        }
        // The id is kept to show that the edit changes this row and does not make a new one.
        val id = health().single { it.str("what") == "Skoing" }.str("id")
        // The older visit is not on the card until the full list is opened.
        assertFalse(app.shows("2023-05-02"))
        // The count 8 is the six entries of today plus the two older visits.
        app.tap("VIS ALLE (8)")
        app.waitFor("2023-05-02")
        // The farrier's line in the list of kinds (last done today) opens that kind alone.
        compose.onNode(hasText("Hovslager") and hasText("i dag")).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The list shows only the farrier's entries: its Rasp line is there and another kind is
        // not.
        app.until("the farrier's entries alone") { app.shows("Rasp · Lie") && !app.shows("Vaksine") }
        app.tap("Skoing · Lie")
        app.waitFor("Registrert av")
        assertTrue(app.shows("Veterinær: Lie"))
        app.tap("REDIGER")
        type("Dato (åååå-mm-dd)", "2023-06-01")
        type("Hva", "Skoing bak")
        app.tap("Lagre")
        app.waitFor("Skoing bak lagret")
        val edited = health().single { it.str("what") == "Skoing bak" }
        // The same id with the new day shows that the entry was edited in place.
        assertEquals(id to "2023-06-01", edited.str("id") to edited.str("day"))
        // The count stays at eight, so no new entry was added.
        assertEquals(8, health().size)
    }

    @Test
    fun equipeIsLinkedShownAndUnlinked() {
        kariOnMyHorse()
        app.waitFor("LOGG INN MED EQUIPE")
        // Clears earlier starts, so the next started activity is the login page.
        app.scenario!!.onActivity { shadowOf(it).clearNextStartedActivities() }
        app.tap("LOGG INN MED EQUIPE")
        var opened: Intent? = null
        // Polls, because the view intent is started after the tap is handled.
        app.until("Equipe's login opened") { app.scenario!!.onActivity { opened = shadowOf(it).nextStartedActivity }; opened != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The test is the browser: Kari logs in at Equipe as rider 48213.
        val page = URL("${opened!!.dataString}&rider=48213").openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        // Back from the browser, the card asks Equipe again and shows the newest start.
        app.scenario!!.moveToState(Lifecycle.State.CREATED)
        app.scenario!!.moveToState(Lifecycle.State.RESUMED)
        app.waitFor("Mjøscupen")
        assertFalse(app.shows("LOGG INN MED EQUIPE"))
        // The card takes the first result as the newest start.
        assertEquals("Mjøscupen", app.store.equipe!!.results!!.first().meeting)
        assertEquals("Kari Nordmann", app.store.equipe!!.name)
        app.tap("Koble fra")
        app.waitFor("Koble fra Equipe?")
        // The dialog's confirm button is the last node with this text; the card's own button comes
        // first.
        compose.onAllNodesWithText("Koble fra").onLast().performClick()
        // linked turns false once the unlink answer is back; null equipe would not pass.
        app.until("unlinked") { app.store.equipe?.linked == false }
    }

    @Test
    fun refusalsOfTheHorseCalls() {
        val kari = signedIn()
        val ola = signedIn("92345678", "tindra22")
        runBlocking {
            // Another's horse's journal, a day that is no day, and a login state Equipe never gave.
            assertFalse(ola.saveCalendarEntry(11, null, "vaksine", false, "2026-01-02", "", "", "", "", false, false, "f2"))
            assertEquals(errorText("not_yours"), ola.lastError)
            // A day that is not in the form yyyy-mm-dd is refused with bad_day.
            assertFalse(kari.saveCalendarEntry(11, null, "vaksine", false, "2. januar", "", "", "", "", false, false, "f3"))
            assertEquals(errorText("bad_day"), kari.lastError)
            // The same journal form sent again is saved once.
            repeat(2) { assertTrue(kari.saveCalendarEntry(11, null, "hovslager", true, "2099-01-10", "Skoing", "", "", "", true, false, "f1")) }
            assertEquals(1, kari.horseLogOrNull(11, true)!!.health.size)
        }
        // A direct request with a state value the stub never issued gets 400.
        assertEquals(400, (URL("https://online.equipe.com/oauth/authorize?state=feil").openConnection() as HttpURLConnection).responseCode)
        // No asking to help with one's own horse, and no plan for a round the stable doesn't have.
        kari.askToHelp(11)
        settle { kari.lastError == errorText("own_horse") }
        // "natt" is not one of the stable's meals, so the stub refuses it with unknown_meal.
        kari.saveFeedPlan(11, "natt", mapOf(21 to 1.0), "")
        settle { kari.lastError == errorText("unknown_meal") }
    }

    companion object {
        /**
         * The bound, in milliseconds, on each settle wait.
         */
        const val WAIT = 30_000L
    }
}
