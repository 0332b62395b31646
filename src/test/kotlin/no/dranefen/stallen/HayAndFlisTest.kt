/*
 * Checks the evening hay round and the monthly shavings sacks through MainActivity, against a
 * StubServer started fresh for each test. Hay tests open the Stallen tab, pick the KVELDSHØY round
 * and give hay through the sheet. The result is then checked both on the board and in the stub's
 * feedLogs rows for today. Admin tests go through Administrasjon to save the hay round's note and
 * weight, to mark a month's shavings invoiced, and to record a delivery. Every read of the stub's
 * farm 10 data holds the stub store's lock.
 */
package no.dranefen.stallen

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import stub.dbl
import stub.int
import stub.row
import stub.str
import java.time.YearMonth
import java.time.ZoneId

/**
 * The hay round and the shavings month, through MainActivity: hay given on the Stallen tab's
 * board and who gave it, the admin's hay round, and the admin's shavings month invoiced per owner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HayAndFlisTest {
    /**
     * An empty rule starts no activity; RunningApp launches MainActivity and drives it through
     * this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private val app = RunningApp(compose)
    /**
     * A getter, so every use reads farm 10 from the stub that is current for the test; callers
     * hold the store's lock around it.
     */
    private val farm get() = server.store.farm(10)!!

    @Before
    fun start() {
        // Each test gets a fresh stub, so the feed logs and shavings tables start from the seed.
        server = StubServer().start()
    }

    @After
    fun stop() {
        app.close()
        server.close()
    }

    /** The Stallen tab with the hay round picked on the feeding board. */
    private fun hayBoard() {
        app.signedIn()
        app.tab("Stallen")
        app.waitFor("Trykk når hesten er fôret")
        // Sign-in lands on Hjem; the board must be open and loaded before the round can be picked.
        pickHayRound()
    }

    private fun pickHayRound() {
        app.waitFor("KVELDSHØY")
        // Pressed through its semantics: a tap at its place could land on the tab bar drawn over the page.
        compose.onAllNodes(hasText("KVELDSHØY") and hasClickAction()).onLast().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The sheet heading is drawn in capitals, so the expected text is uppercased to match.
        app.waitFor("Hvem ga høy".uppercase())
    }

    /**
     * Each horse on the hay sheet carries the tag "hay:" followed by its name.
     */
    private fun pick(horse: String) = compose.onNodeWithTag("hay:$horse").performSemanticsAction(SemanticsActions.OnClick)

    private fun hayLogs() = synchronized(server.store) {
        // Only the evening hay round for the stub's today counts; other meals and days in feedLogs
        // are ignored.
        farm.table("feedLogs").filter { it.str("meal") == "kveldshoy" && it.str("day") == server.store.today() }
    }

    @Test
    fun giveAllHayAndSeeWhoGaveIt() {
        hayBoard()
        app.waitFor("Ingen har gitt høy ennå i dag.")
        app.tap("Jeg har gitt høy")
        app.tap("Alle har fått høy")
        // The seed stable has five horses, so all five must be registered before the board is
        // checked.
        app.until("the hay round given") { app.store.state!!.hayGiven.size == 5 }
        // In the evening the hay round is the next feeding, and once it is given the board follows
        // the one after it: the hay round is picked again to see who gave it.
        if (app.shows("Hvem ga høy".uppercase())) app.waitFor("Takk! Høyet er registrert.") else pickHayRound()
        // Five horses: three named, the rest counted; the signed-in giver is "Du".
        app.waitFor("Du ga Blesa, Tindra, Storm og 2 til")
        // One feedLogs row per horse, and every one records user 11, the signed-in user, as the
        // one who gave it.
        assertEquals(5, hayLogs().size)
        assertTrue(hayLogs().all { it.int("_by") == 11 })
        assertEquals(List(5) { 11 }, app.store.state!!.hayGiven.map { it.user_id })
    }

    @Test
    fun theHaySheetMarksThePickedHorsesAndTakesBackTheUnpicked() {
        hayBoard()
        app.tap("Jeg har gitt høy")
        pick("Blesa")
        app.tap("Lagre")
        app.waitFor("Du ga Blesa ")
        // The sheet reopens with Blesa already marked, so picking her again unmarks her while
        // Storm is marked.
        app.tap("Jeg har gitt høy")
        pick("Blesa")
        pick("Storm")
        app.tap("Lagre")
        app.waitFor("Du ga Storm ")
        // Saving drops the log of the horse that was unmarked and adds the new one, leaving a
        // single row.
        assertEquals(listOf(13), hayLogs().map { it.int("user_id") })
    }

    @Test
    fun theAdminSavesTheHayRound() {
        app.signedIn()
        app.tap("Administrasjon")
        app.tap("Fôringer og runder")
        app.waitFor("HØYRUNDE")
        app.tap("Kveldshøy")
        app.waitFor("Kilo per hest")
        // The first text field is not changed; the second is the hay note and the third the kilos
        // per horse.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[1].performTextReplacement("Timoteihøy fra låven")
        // Typed with a decimal comma as the screen expects; the stub is then checked for 2.5.
        fields[2].performTextReplacement("2,5")
        app.tap("Lagre")
        app.waitFor("2,5 kg per hest · Timoteihøy fra låven")
        synchronized(server.store) {
            assertEquals("Timoteihøy fra låven", farm.info.str("hay_note"))
            // A delta of 0.0 demands the exact value, which 2.5 holds in a double without
            // rounding.
            assertEquals(2.5, farm.info.dbl("hay_kg")!!, 0.0)
        }
    }

    @Test
    fun theAdminMarksTheMonthsShavingsInvoiced() {
        // Kari adds an extra sack for her horse on the Stallen tab's shavings card.
        app.signedIn()
        app.tab("Stallen")
        app.tap("+1 ekstra sekk")
        app.waitFor("Lagt til")
        app.tab("Hjem")
        app.tap("Administrasjon")
        app.tap("Flis")
        app.waitFor("Blesa · 1 sekk")
        // One extra sack at the price shown, 55 kr.
        app.waitFor("1 sekk · 55 kr")
        // The invoiced marker is a toggle whose label flips from "Ikke fakturert" to "Fakturert"
        // once saved.
        app.tap("Ikke fakturert")
        app.waitFor("Fakturert")
        synchronized(server.store) {
            // The one shavings row now has invoiced set to 1.
            assertEquals(listOf(1), farm.table("flis").map { it.int("invoiced") })
        }
    }

    @Test
    fun anEarlierUnbilledMonthOpensAndTheDeliveryDayIsSaved() {
        // Two months back in Oslo time keeps the seeded row out of the month the screen opens on,
        // whatever the machine's zone.
        val month = YearMonth.now(ZoneId.of("Europe/Oslo")).minusMonths(2)
        synchronized(server.store) {
            // The seeded row has invoiced 0, so it shows as an earlier month not yet billed.
            farm.table("flis") += row(
                "id" to "seed-flis-1", "user_id" to 12, "horse_id" to 12, "day" to "$month-10", "qty" to 2,
                "by_name" to "Ola Hansen", "by_id" to 12, "at" to 0.0, "invoiced" to 0, "price" to 55,
                "owner_name" to "Ola Hansen", "horse_name" to "Tindra",
            )
        }
        app.signedIn()
        app.tap("Administrasjon")
        app.tap("Flis")
        // The current month has no extra sacks; the unbilled earlier month is listed under its own
        // heading.
        app.waitFor("Ingen ekstra sekker i")
        app.waitFor("IKKE FAKTURERT FRA FØR")
        // Tapping the earlier month's total opens that month with its horse and owner.
        app.tap("2 sekker")
        app.waitFor("Tindra · 2 sekker")
        app.waitFor("Ola Hansen")

        app.tap("Flis levert i dag")
        app.waitFor("Sist levert:")
        // The delivery day is saved as the stub's today, in the same form its date strings use.
        synchronized(server.store) { assertEquals(server.store.today(), farm.info.str("flis_delivered")) }
    }
}
